/*
 * Turns an FSMessage into the content string for one outbound chat message, shaped by the message
 * type. getContentText first builds a plain body from the current time, the message description
 * and a status line from NewMessageUtil. It then wraps that body as a text JSON object, blanks it
 * for file messages, or embeds it in an interactive card JSON with an optional image, a link and a
 * title header. Any other type gets the plain body back unchanged.
 */
package com.teldatro.messagehub.plugins.kernel.util;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.teldatro.messagehub.plugins.bridge.fs.FSMessage;
import com.teldatro.messagehub.plugins.kernel.module.feishu.MessageContentVo;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FsMessageUtil {

    private static final Logger log = LoggerFactory.getLogger(FsMessageUtil.class);

    /**
     * fsMessage must be non-null, and so must messageType, since a switch on a null String throws
     * NullPointerException.
     */
    public static String getContentText(String messageType, String url, FSMessage fsMessage,String imageKey) {
        // A new formatter is made on each call because SimpleDateFormat keeps internal state and
        // cannot be shared across threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String content = format.format(new Date());

        if (StringUtils.isNotBlank(fsMessage.getDescription())) {
            content = content + "\n" + fsMessage.getDescription();
        }
        String key = "状态";
        String value = NewMessageUtil.changeStatusAdd(fsMessage.getObjectType(), fsMessage.getWStatus(), fsMessage.getCategory());
		if (!org.springframework.util.StringUtils.isEmpty(value)) {
            // The status line goes in front of the timestamp, so with status S and description D
            // the body reads label:S, CRLF, timestamp, newline, D.
            content = key + ":" + value + "\r\n" + content;
        }
        log.info("content=="+content.trim());


        NewMessageUtil.getImageByType(fsMessage.getObjectType());
        switch (messageType) {
            case "text":
                if(StringUtils.isNotBlank(fsMessage.getTitleName())){
                    // Only the text type puts the title inline; the card carries the title in its
                    // header instead.
                    content = fsMessage.getTitleName() + "\n" + content;
                }
                content = JSONObject.toJSONString(Map.of("text", content));
                break;
            case "file_key":
                // File messages carry no text body, so the body built above is discarded.
                content = "";
                break;
            case "interactive":
                HashMap<String, Object> messageText = new HashMap<String, Object>();
                Map<String, Object> messageWide = new HashMap<String, Object>();
                messageWide.put("wide_screen_mode", true);
                messageText.put("config", messageWide);


                List<Object> elements = new ArrayList<>();
                if (StringUtils.isNotEmpty(imageKey)) {
                    Map<String,Object> pictureVo = new HashMap<>();
                    Map<String,String> alt = new HashMap<>();
                    alt.put("content","");
                    alt.put("tag","plain_text");
                    pictureVo.put("alt",alt);
                    pictureVo.put("tag","img");
                    pictureVo.put("img_key",imageKey);
                    elements.add(pictureVo);
                }
                Map<String,Object> messageContent = new HashMap<>();
                messageContent.put("tag","div");
                MessageContentVo contentVo = new MessageContentVo();
                // A link prompt is appended only when a url exists and the body does not already
                // contain one of the listed prompt phrases, so a caller that wrote its own prompt
                // does not get a second one.
                if (StringUtils.isNotEmpty(url)&&!((StringUtils.isNotEmpty(content)&&content.contains("点击查看"))||content.contains("点击查看详情")||content.contains("点击学习")||content.contains("点击去批阅"))) {
                    content = content+"\n点击查看详情!";
                }
                contentVo.setContent(content);
                contentVo.setTag("lark_md");
                messageContent.put("text",contentVo);
                elements.add(messageContent);

                if (StringUtils.isNotEmpty(url)) {
                    Map<String,String> linkMap = new HashMap<>();
                    linkMap.put("url",url);
                    try {
                        // The single-argument encode uses the platform default charset; the
                        // encoded url becomes a query parameter of the app-link opener under
                        // pc_url, while the raw url stays under url.
                        String pcUrl = URLEncoder.encode(url);
                        linkMap.put("pc_url","https://applink.feishu.cn/client/web_url/open?mode=window&url="+pcUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    messageText.put("card_link",linkMap);
                }
                Map<String,Object> messageHead = new HashMap<>();
                messageHead.put("template","turquoise");
                MessageContentVo contentVoHead = new MessageContentVo();
                contentVoHead.setTag("plain_text");
                contentVoHead.setContent(fsMessage.getTitleName());
                messageHead.put("title",contentVoHead);



                messageText.put("elements",elements);
                messageText.put("header",messageHead);
                content = JSONObject.toJSONString(messageText);
                log.info("content==="+content);
                break;
            // Any other type falls through and returns the unwrapped plain body.
            default:
        }
        return content;
    }
}
