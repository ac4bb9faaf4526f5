package com.teldatro.messagehub.plugins.jg;

import com.getui.push.v2.sdk.api.PushApi;
import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.stream.CoreSubscriber;
import com.teldatro.messagehub.plugins.bridge.JGMsg;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.jg.JGMessage;
import com.teldatro.messagehub.plugins.bridge.jg.JGResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.sdk.model.MessageBody;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.direct.jg.PushNotificationParameter;
import com.teldatro.organize.common.base.BaseResult;
import com.teldatro.organize.common.model.mo.JpushMo;
import com.teldatro.organize.sdk.api.JpushApi;

import io.micrometer.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Holds only its two collaborators; JGInStream creates a new instance for each Kafka record.
 */
public class JGSubscriber extends CoreSubscriber<MsgContext<JGMsg>> {

    private static final Logger log = LoggerFactory.getLogger(JGSubscriber.class);

    private final JpushApi jpushApi;

    private final KafkaReply kafkaReply;

    public JGSubscriber(JpushApi jpushApi, KafkaReply kafkaReply) {
        this.jpushApi = jpushApi;
        this.kafkaReply = kafkaReply;
    }

    @Override
    public void onNext(MsgContext<JGMsg> msgContext) {

        JGMsg msg = msgContext.msg();
        JGMessage payload = msg.getBody();
        List<Integer> userIds = payload.getUserIds();

        Integer messageType = payload.getMessageType();
        String channelId = payload.getChannelId();
        MessageBody body = payload.getMessageBody();
        if (body != null) {
            int type = body.getType();
            // A body type that maps to a channel overrides the payload's channelId. For example,
            // type 37 gives "110137", while an unmapped type returns null and the payload's value
            // is kept.
            channelId = Optional.ofNullable(determineChannelId(type)).orElse(channelId);
        }

        JGResponse jgResponse = new JGResponse();

        // Both replies share one JGResponse, so the provider name set later via setJgNotifyImpl
        // shows in each. When several app keys use different push types, the last name set wins.
        MessageReply<JGResponse> success = MessageReply.<JGResponse>success(Subs.JG, msg.getMsgTraceId(), msg.getTaskId());
        success.setResponse(jgResponse);

        MessageReply<JGResponse> fail = MessageReply.<JGResponse>fail(Subs.JG, msg.getMsgTraceId(), msg.getTaskId());
        fail.setResponse(jgResponse);

        // This copy of the requested ids tracks who has not been reported yet; ids are removed as
        // users land in either reply. Removal uses remove(Object) because the argument is an
        // Integer, so it drops the first matching id rather than an index.
        List<Integer> sumUserIds = new ArrayList<>(userIds);

        try {
            BaseResult<List<JpushMo>> pushesData = jpushApi.getPushesByUserIds(userIds);
            // On a null or error result the method returns, but the finally block still sends both
            // replies, so every requested user ends up in the fail reply.
            if (pushesData == null || pushesData.getIsError()) {
                return;
            }
            List<JpushMo> pushes = pushesData.getData();

            // 按照 appKey 分组
            Map<String, List<JpushMo>> pushMap = pushes.stream().collect(Collectors.groupingBy(JpushMo::getAppKey));

            for (Map.Entry<String, List<JpushMo>> pushEntry : pushMap.entrySet()) {
                List<JpushMo> pushList = pushEntry.getValue();
                if (CollectionUtils.isEmpty(pushList)) {
                    continue;
                }
                // The push type of the first registration stands for the whole app-key group.
                String pushType = pushList.get(0).getPushType();

                // 判断：返回不同的推送
                String masterSecret = null;
                PushApi pushApi = null;
                // A continue inside this switch continues the outer loop and skips the whole
                // app-key group; its users stay pending and are reported as failures in the
                // finally block. A jpush group needs a non-blank master secret, a getui group
                // needs a PushApi client, and APNs needs neither.
                switch (pushType) {
                    case "jpush":
                        masterSecret = JPushAccount.getMasterSecret(pushEntry.getKey());
                        if (StringUtils.isBlank(masterSecret)) {
                            log.info("jpush is null, appKey:{}", pushEntry.getKey());
                            continue;
                        }
                        break;
                    case "getui":
                        pushApi = GetuiPushAccount.getPushApi(pushEntry.getKey());
                        if (pushApi == null) {
                            log.info("pushApi is null, appKey:{}", pushEntry.getKey());
                            continue;
                        }
                        break;
                    case "APNs":
                        break;
                    default:
                        continue;
                }

                // 多语言
                Map<String, List<JpushMo>> langPushMap = pushEntry.getValue().stream().collect(Collectors.groupingBy(JpushMo::getLang));
                // Within an app key, registrations are split by language so that each group gets a
                // send with text in its own language.
                for (Map.Entry<String, List<JpushMo>> langPushEntry : langPushMap.entrySet()) {
                    // Each registration contributes one alias, so a user with several
                    // registrations contributes several aliases.
                    List<String> alias = langPushEntry.getValue().stream().map(JpushMo::getPushAlias).collect(Collectors.toList());


                    // The language string is turned into a Locale, the key type of the message's
                    // lcMap; blank or unknown languages fall back to simplified Chinese.
                    Locale locale = getLocaleFromLang(langPushEntry.getKey());
                    JGMessage.LC lc = payload.getLcMap().get(locale);
                    if (lc == null) { // no title or content in the users' language
                        for (JpushMo jpushMo : langPushEntry.getValue()) {
                            // These users are marked failed at once rather than being sent text in
                            // another language.
                            fail.append(msg.msgIdByUser(jpushMo.getUserId()));
                            sumUserIds.remove(jpushMo.getUserId());
                        }
                        continue;
                    }
                    String titleStr = lc.getTitle();
                    String messageStr = lc.getContent();
                    if ("getui".equals(pushType)) { //个推方式
                        log.info("getui active");
                        jgResponse.setJgNotifyImpl("getui");
                        // 找到 OPPO
                        Map<String, List<JpushMo>> aliasPushMap = pushEntry.getValue().stream().collect(Collectors.groupingBy(JpushMo::getPushAlias));
                        List<String> groupAliasList = new ArrayList<>();
                        for (String a : alias) {
                            // Aliases whose registration matches an OPPO-family device are pushed
                            // one at a time with the flag set to true; all other aliases are
                            // collected and sent in one batch below.
                            JpushMo oppo = oppoRef(a, aliasPushMap);
                            if (oppo != null) {
                                PushNotificationParameter pushParam = new PushNotificationParameter();
                                pushParam.setAppKey(pushEntry.getKey());
                                pushParam.setSecret(masterSecret);
                                pushParam.setBody(body);
                                pushParam.setMessage(messageStr);
                                pushParam.setTitle(titleStr);
                                pushParam.setPushAlias(List.of(a));
                                pushParam.setMessageType(messageType);
                                pushParam.setChannelId(channelId);
                                try {
                                    GetuiPushUtil.push(pushApi, pushParam, true);
                                    log.info("send to oppo: " + a + ", user id: " + oppo.getUserId());
                                    success.append(msg.msgIdByUser(oppo.getUserId()));
                                    // Only the user of the matched registration is recorded for
                                    // this alias, whether the send succeeds or fails.
                                    sumUserIds.remove(oppo.getUserId());
                                } catch (Exception e) {
                                    log.error(e.getMessage(), e);
                                    fail.append(msg.msgIdByUser(oppo.getUserId()));
                                    sumUserIds.remove(oppo.getUserId());
                                }
                            } else {
                                groupAliasList.add(a);
                            }
                        }
                        // 非 OPPO
                        if (Util.isNotEmpty(groupAliasList)) {
                            log.info("send to others, alias count: " + groupAliasList.size());
                            PushNotificationParameter pushParam = new PushNotificationParameter();
                            pushParam.setAppKey(pushEntry.getKey());
                            pushParam.setSecret(masterSecret);
                            pushParam.setBody(body);
                            pushParam.setMessage(messageStr);
                            pushParam.setTitle(titleStr);
                            pushParam.setPushAlias(groupAliasList);
                            pushParam.setMessageType(messageType);
                            pushParam.setChannelId(channelId);
                            try {
                                // The batch succeeds or fails as a whole: every user registered
                                // under any alias in the list is marked the same way, e.g. three
                                // aliases covering four registrations give four entries.
                                GetuiPushUtil.push(pushApi, pushParam, false);
                                for (String a : groupAliasList) {
                                    List<JpushMo> jpushMoList = aliasPushMap.get(a);
                                    if (Util.isEmpty(jpushMoList)) {
                                        continue;
                                    }
                                    for (JpushMo jpushMo : jpushMoList) {
                                        success.append(msg.msgIdByUser(jpushMo.getUserId()));
                                        sumUserIds.remove(jpushMo.getUserId());
                                    }
                                }
                            } catch (Exception e) {
                                log.error(e.getMessage(), e);
                                for (String a : groupAliasList) {
                                    List<JpushMo> jpushMoList = aliasPushMap.get(a);
                                    if (Util.isEmpty(jpushMoList)) {
                                        continue;
                                    }
                                    for (JpushMo jpushMo : jpushMoList) {
                                        fail.append(msg.msgIdByUser(jpushMo.getUserId()));
                                        sumUserIds.remove(jpushMo.getUserId());
                                    }
                                }
                            }
                        }
                        log.info("getui SDK ,OK");
                        // Skips the jpush and APNs code below for getui groups.
                        continue;
                    }

                    try {
                        // 极光 / APNs
                        PushNotificationParameter pushParam = new PushNotificationParameter();
                        pushParam.setAppKey(pushEntry.getKey());
                        pushParam.setSecret(masterSecret);
                        pushParam.setBody(body);
                        pushParam.setMessage(messageStr);
                        pushParam.setTitle(titleStr);
                        // Unlike the getui path, jpush and APNs receive all aliases of the
                        // language group in one call.
                        pushParam.setPushAlias(alias);
                        pushParam.setMessageType(messageType);
                        pushParam.setChannelId(channelId);
                        switch (pushType) {
                            case "jpush":
                                jgResponse.setJgNotifyImpl("jpush");
                                JiguangPushUtil.sendPush(pushParam, false);
                                break;
                            case "APNs":
                                jgResponse.setJgNotifyImpl("apns");
                                ApnsPushUtil.push(pushParam);
                                break;
                            default:
                                // Only jpush and APNs reach this switch, because getui continues
                                // above and other types were skipped by the first switch.
                                continue;
                        }
                        // Reached only if the provider call did not throw, so every user in the
                        // language group counts as delivered.
                        for(JpushMo jpushMo : langPushEntry.getValue()) {
                            Integer userId = jpushMo.getUserId();
                            success.append(msg.msgIdByUser(userId));
                            sumUserIds.remove(userId);
                        }
                        log.info("JG SDK ,OK");
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);

                        for(JpushMo jpushMo : langPushEntry.getValue()) {
                            Integer userId = jpushMo.getUserId();
                            fail.append(msg.msgIdByUser(userId));
                            sumUserIds.remove(userId);
                        }
                    }
                }
            }
        } finally {
            // The success reply is always sent first, even when empty; the fail reply follows
            // after pending users are added to it.
            kafkaReply.reply("messagehub-plugins-reply", success, msgContext);

            // Users never reached in the loop are failed here, for example those with no
            // registration, an unconfigured app key or an unknown push type. For userIds [1,2,3]
            // with only 1 and 2 handled, user 3 is appended and the description gains the
            // no-process suffix.
            if (Util.isNotEmpty(sumUserIds)) {
                sumUserIds.forEach(u -> fail.append(msg.msgIdByUser(u)));
                fail.setDesc(fail.getDesc() + ", no process, no app key?");
            }
            kafkaReply.reply("messagehub-plugins-reply", fail, msgContext);
        }
    }

    /**
     * Returns the first registration under the alias whose device name contains one of the listed
     * markers in the exact spellings checked. Returns null when the alias is absent or nothing
     * matches. Matching is case-sensitive, so "Oppo" does not match.
     */
    private JpushMo oppoRef(String alias, Map<String, List<JpushMo>> map) {
        List<JpushMo> jpushMoList = map.get(alias);
        if (Util.isEmpty(jpushMoList)) {
            return null;
        }
        for (JpushMo jpushMo : jpushMoList) {
            String deviceName = jpushMo.getDeviceName();
            // OPPO
            if (Util.isNotEmpty(deviceName)) {
                if (deviceName.contains("OPPO") ||
                        deviceName.contains("oppo") ||
                        deviceName.contains("REALME") ||
                        deviceName.contains("realme") ||
                        deviceName.contains("OnePlus") ||
                        deviceName.contains("oneplus") ||
                        deviceName.contains("ONEPLUS")) {
                    return jpushMo;
                }
            }
        }
        return null;
    }

    // 按消息类型映射推送通道 ID
    public static String determineChannelId(Integer type) {
        // Maps a message body type to a push channel id; each listed type returns one fixed id,
        // e.g. 2 gives "110139" and 110143 gives "110142". Any other type returns null, so the
        // caller keeps its own channel id.
        switch (type) {
            case 2: case 3: case 4: case 5: case 10: case 34:
            case 35: case 36: case 38: case 56: case 70: case 72:
            case 82: case 93: case 94: case 97: case 104: case 105:
            case 122:
                return "110139";
            case 8: case 12: case 13: case 75: case 76:
            case 77: case 78: case 92: case 100:
                return "110140";
            case 7: case 21: case 31: case 121:
                return "110143";
            case 18: case 63: case 64: case 85: case 95:
            case 98: case 99: case 106: case 107: case 108:
            case 109: case 111: case 112: case 115: case 124:
            case 125:
                return "110141";
            case 37: case 49:
                return "110137";
            case 87: case 88: case 89:
                return "110138";
            case 110143:
                return "110142";
            default:
                return null;
        }
    }

    /**
     * Converts a stored language name to a Locale. Null or empty input, and "SIMPLIFIED_CHINESE"
     * in any case, give simplified Chinese. Other names are upper-cased first, so "english" gives
     * Locale.US, and any name not listed also falls back to simplified Chinese.
     */
    public static Locale getLocaleFromLang(String lang) {
        if (StringUtils.isEmpty(lang)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        if ("SIMPLIFIED_CHINESE".equalsIgnoreCase(lang)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        lang = lang.toUpperCase();
        return switch (lang) {
            case "ENGLISH" -> Locale.US;
            case "FRENCH" -> Locale.FRANCE;
            case "GERMAN" -> Locale.GERMANY;
            case "KOREAN" -> Locale.KOREA;
            case "ITALIAN" -> Locale.ITALY;
            case "JAPANESE" -> Locale.JAPAN;
            case "TRADITIONAL_CHINESE" -> Locale.TRADITIONAL_CHINESE;
            case "TAIWAN" -> Locale.TAIWAN;
            default -> Locale.SIMPLIFIED_CHINESE;
        };
    }
}
