/*
 * Turns one template message for a WeChat official account into one HTTP post per recipient and
 * reports each outcome back over Kafka. onNext gets an access token once through getToken, which
 * reads Redis first and falls back to WechatServerApi. It then builds one WxMsgMo request body,
 * fills in each user's bound openId from plugin config, and posts that JSON to the configured URL
 * with the token appended. Every recipient ends up with exactly one success or fail MessageReply,
 * and all of them are sent after the loop finishes.
 */
package com.teldatro.messagehub.plugins.gzh;

import cn.hutool.http.HttpUtil;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.stream.CoreSubscriber;
import com.teldatro.messagehub.plugins.bridge.GZHMsg;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.gzh.GZHMessage;
import com.teldatro.messagehub.plugins.bridge.gzh.GZHResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.gzh.api.WechatServerApi;
import com.teldatro.messagehub.plugins.kernel.service.PluginsCfgService;
import com.teldatro.messagehub.sdk.model.ParamContext;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.module.shared.BaseResult;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.StringRedisTemplate;

public class GZHSubscriber extends CoreSubscriber<MsgContext<GZHMsg>> {

    private static final Logger log = LoggerFactory.getLogger(GZHSubscriber.class);

    /**
     * The default of the setting messagehub.plugins.gzh.send-message-url, that the callers pass in.
     */
    static final String SEND_MESSAGE_URL = "https://api.weixin.qq.com/cgi-bin/message/template/send?access_token=";

    private final KafkaReply kafkaReply;
    private final PluginsCfgService pluginsCfgService;
    private final StringRedisTemplate stringRedisTemplate;
    private final WechatServerApi wechatServerApi;
    /**
     * Prefix that the token is appended to as is. The default ends in "access_token=", so the
     * token becomes that query parameter's value.
     */
    private final String sendMessageUrl;

    public GZHSubscriber(KafkaReply kafkaReply,
                         PluginsCfgService pluginsCfgService,
                         StringRedisTemplate stringRedisTemplate,
                         WechatServerApi wechatServerApi,
                         String sendMessageUrl) {
        this.sendMessageUrl = sendMessageUrl;
        this.kafkaReply = kafkaReply;
        this.pluginsCfgService = pluginsCfgService;
        this.stringRedisTemplate = stringRedisTemplate;
        this.wechatServerApi = wechatServerApi;
    }


    @Override
    public void onNext(MsgContext<GZHMsg> msgContext) {
        GZHMsg msg = msgContext.msg();
        GZHMessage gzhMessage = msg.getBody();
        String gzhTemplateId = gzhMessage.getGzhTemplateId();
        ParamContext paramContext = gzhMessage.getParamContext();
        // A single request object is shared by all recipients. The template id, data and url stay
        // fixed, and only touser is changed inside the loop.
        WxMsgMo wxMsgMo = new WxMsgMo();
        wxMsgMo.setTemplate_id(gzhTemplateId);
        wxMsgMo.setData(paramContext);
        wxMsgMo.setUrl(gzhMessage.getUrl());
        List<Integer> toUserIdList = gzhMessage.getToUserIdList();
        List<MessageReply<?>> messageReplyList = new ArrayList<>();
        // The token is fetched once per message, not once per user, so every post for this message
        // uses the same URL.
        String token = getToken();
        // With no token, nothing is posted, and every recipient gets a fail reply with the same
        // fixed description.
        if (Util.isEmpty(token)) {
            for (Integer userId : toUserIdList) {
                String userMsgId = msg.msgIdByUser(userId);
                MessageReply<?> fail = MessageReply.fail(Subs.GZH, msg.getMsgTraceId(), msg.getTaskId(),
                    new String[]{userMsgId});
                fail.setDesc("获取token异常");
                messageReplyList.add(fail);
            }
        } else {
            String url = sendMessageUrl + token;
            for (Integer userId : toUserIdList) {
                String userMsgId = msg.msgIdByUser(userId);
                // Looks up the recipient's openId in plugin config under "gzh_user:" plus the id,
                // so user 42 is looked up as "gzh_user:42". An empty value counts as not bound.
                String openId = pluginsCfgService.cfg("gzh_user:" + userId);
                if (Util.isEmpty(openId)) {
                    MessageReply<?> fail = MessageReply.fail(Subs.GZH, msg.getMsgTraceId(), msg.getTaskId(),
                        new String[]{userMsgId});
                    fail.setDesc("用户未绑定公众号");
                    messageReplyList.add(fail);
                } else {
                    // This must run before format, because the shared object is serialized right
                    // after it. That way each body carries the current recipient's openId, not the
                    // previous one's.
                    wxMsgMo.setTouser(openId);
                    String userMessage = JSONAccessor.impl().format(wxMsgMo);
                    try {
                        // The try covers only one recipient. A network or parse error fails that
                        // user, and the loop goes on with the rest.
                        String result = HttpUtil.post(url, userMessage);
                        log.info("发送消息 message = {} , result = {}", userMessage, result);
                        if (Util.isEmpty(result)) {
                            MessageReply<?> fail = MessageReply.fail(Subs.GZH, msg.getMsgTraceId(), msg.getTaskId(),
                                new String[]{userMsgId});
                            fail.setDesc("返回为空");
                            messageReplyList.add(fail);
                        } else {
                            GZHResponse response = JSONAccessor.impl().read(result, GZHResponse.class);
                            // Success needs a parsed response with errcode 0 and errmsg exactly
                            // "ok". A body with errcode 0 but any other errmsg is still a failure.
                            if (response != null && response.getErrcode() == 0 && "ok".equals(response.getErrmsg())) {
                                MessageReply<?> success = MessageReply.success(Subs.GZH, msg.getMsgTraceId(),
                                    msg.getTaskId(), new String[]{userMsgId});
                                success.setDesc("ok");
                                messageReplyList.add(success);
                            } else {
                                MessageReply<?> fail = MessageReply.fail(Subs.GZH, msg.getMsgTraceId(), msg.getTaskId(),
                                    new String[]{userMsgId});
                                // The raw response body becomes the failure description, so the
                                // server's error code and message reach the reply unchanged.
                                fail.setDesc(result);
                                messageReplyList.add(fail);
                            }
                        }
                    } catch (Exception e) {
                        log.error("发送消息失败 message = {} , exception = {}", userMessage, e);
                        MessageReply<?> fail = MessageReply.fail(Subs.GZH, msg.getMsgTraceId(), msg.getTaskId(),
                            new String[]{userMsgId});
                        // The exception message is used as the description, so the reply shows why
                        // the post itself failed.
                        fail.setDesc(e.getMessage());
                        messageReplyList.add(fail);
                    }
                }
            }
        }
        // Replies go to the "messagehub-plugins-reply" topic only after every post has been tried.
        // Each reply is passed along with the original context.
        for (MessageReply<?> messageReply : messageReplyList) {
            this.kafkaReply.reply("messagehub-plugins-reply", messageReply, msgContext);
        }
    }


    /**
     * Returns a token or null. onNext treats null and empty the same way, as having no token.
     */
    private String getToken() {
        // A non-empty value cached under "wx:token" is used directly, without calling the token
        // API.
        String token = stringRedisTemplate.opsForValue().get("wx:token");
        if (Util.isNotEmpty(token)) {
            return token;
        } else {
            try {
                BaseResult<String> baseResult = wechatServerApi.getToken();
                // only the outcome is logged, the result carries the access token
                log.info("获取token结果：{}", baseResult == null ? null : baseResult.getIsError());
                // A null result or an error flag yields null rather than partial data.
                if (baseResult == null || baseResult.getIsError()) {
                    return null;
                } else {
                    return baseResult.getData();
                }
            } catch (Exception e) {
                log.error("获取token异常：{}", e.getMessage());
                return null;
            }
        }
    }


    @Data
    private class GZHRequest {
        private String requestId;
        private String message;
        private List<Integer> userIds;
    }

    /**
     * Request body that is serialized as JSON in onNext. Its field names use the underscore
     * spelling of the request keys, such as template_id.
     */
    public class WxMsgMo {
        /**
         * This initial value is always replaced in onNext before serialization, because only users
         * with a non-empty openId are posted.
         */
        private String touser = "{{WDZ_OPENID}}";
        private String template_id;
        private String url;
        private MiniprogramBean miniprogram;
        private String client_msg_id;
        private Object data;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public String getTouser() {
            return touser;
        }

        public void setTouser(String touser) {
            this.touser = touser;
        }

        public String getTemplate_id() {
            return template_id;
        }

        public void setTemplate_id(String template_id) {
            this.template_id = template_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public MiniprogramBean getMiniprogram() {
            return miniprogram;
        }

        public void setMiniprogram(MiniprogramBean miniprogram) {
            this.miniprogram = miniprogram;
        }

        public String getClient_msg_id() {
            return client_msg_id;
        }

        public void setClient_msg_id(String client_msg_id) {
            this.client_msg_id = client_msg_id;
        }


        public class MiniprogramBean {
            private String appid;
            private String pagepath;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getPagepath() {
                return pagepath;
            }

            public void setPagepath(String pagepath) {
                this.pagepath = pagepath;
            }
        }


    }


}
