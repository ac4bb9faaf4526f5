/*
 * A mutable request model for one outgoing message. It holds addressing (rule id, target user ids,
 * user group, tags, routing), scheduling (delay seconds, a delay-at time, a cron string) and at
 * most one attachment object per channel. Each attachment is a nested Lombok @Data class with its
 * own targets, template keys or parameter contexts. Lombok generates getters, setters, equals,
 * hashCode and toString for every @Data class here, so callers fill a request through setters. The
 * flightWBS factory presets a rule id, and GroupPath turns a base name plus sub-paths into
 * "name/sub" strings.
 */
package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;
import com.teldatro.kernel.shared.OnlyPrivate;
import lombok.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Data
public class MessageRequest implements Model {
    private String ruleId;
    private String from;
    private List<Integer> toUserIdList;
    private String toUserGroup;
    private Long sendUserId;
    private List<String> tagList;
    private String routing;
    private Locale locale;
    /**
     * The no-arg constructor sets this to an empty array, so a fresh request can be iterated
     * without a null check; a later setExplicitSubs(null) undoes that.
     */
    private Subs[] explicitSubs;
    private String group;
    /**
     * These primitive scheduling fields default to 0, so an unset delay cannot be told apart from
     * an explicit zero; delayAtCron stays null until set.
     */
    private int delaySec;
    private long delayAtTime;
    private String delayAtCron;
    private Any any;
    /**
     * Primitive flags like sync, tdr, openApi and inst start as false, and approveFlag starts as
     * 0.
     */
    private boolean sync;
    private Map<Integer, Long> todoMsgIdMap;

    private JGAttach jgAttach;
    private MailAttach mailAttach;
    private WBSAttach wbsAttach;
    private SMSAttach smsAttach;
    private ThirdAttach thirdAttach;
    private GZHAttach gzhAttach;
    private String gzhAttachStr;
    private POPAttach popAttach;
    private FloatAttach floatAttach;
    private TopAttach topAttach;
    private MCAttach mcAttach;
    private VoiceAttach voiceAttach;

    private boolean tdr;
    private boolean openApi;
    private boolean inst;
    private int approveFlag;
    @OnlyPrivate
    private boolean breakDd;
    @OnlyPrivate
    private String linkUrl;

    public MessageRequest() {
        this.explicitSubs = new Subs[0];
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the lists, map, array and
     * attachment objects with the original. Object.clone throws CloneNotSupportedException unless
     * the class is Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Only ruleId is set here. Every other field keeps its constructor default, including the
     * empty explicitSubs array.
     */
    public static MessageRequest flightWBS() {
        MessageRequest messageRequest = new MessageRequest();
        messageRequest.setRuleId("FLIGHT_WBS");
        return messageRequest;
    }

    @Data
    public static class JGAttach implements Model {
        private List<Integer> toUserIdList;
        private String titleTemplateKey;
        private String contentTemplateKey;
        private ParamContext title;
        private ParamContext content;
        private MessageBody messageBody;
    }

    @Data
    public static class MailAttach implements Model {
        private List<String> toMailAddressList;
        private List<String> ccMailAddressList;
        private String fromAddress;
        private String titleTemplateKey;
        private String contentTemplateKey;
        private ParamContext title;
        private ParamContext content;
        private List<String> attachUrls;
        ContentType contentType;
        private List<AttachFile> attachFileList;

        public enum ContentType {
            html, text
        }
    }

    @Data
    public static class WBSAttach implements Model {

        /**
         * Name constants that callers can put into the clients list below.
         */
        public static final String CLIENT_IOS = "iOS";
        public static final String CLIENT_ANDROID = "Android";
        public static final String CLIENT_WEB = "web";
        public static final String CLIENT_HARMONY = "Harmony";

        private String templateKey;
        private ParamContext content;
        /**
         * Starts as an empty list, so a new WBSAttach never has null clients until a setter
         * replaces it.
         */
        private List<String> clients = new ArrayList<>();
        private String messageType;
        private List<String> toList;
        private String connection;

        /**
         * toList must be non-null before mac, user or group are called, because each of them
         * appends to it.
         */
        public WBSAttach() {
            super();
            this.toList = new ArrayList<>();
        }

        /**
         * Every call adds exactly one element, built by WebsocketGroup from all the arguments
         * together. For example, mac("a", "b") grows toList by one entry, not two.
         */
        public void mac(String... macList) {
            this.toList.add(WebsocketGroup.mac(macList));
        }

        public void user(Integer... userList) {
            this.toList.add(WebsocketGroup.user(userList));
        }

        public void group(String... groupList) {
            this.toList.add(WebsocketGroup.group(groupList));
        }
    }

    @Data
    public static class SMSAttach implements Model {
        private String appId;
        private List<String> phoneList;
        private String templateId;
        private String[] args;
        private ParamContext kvArgs;
    }

    @Data
    public static class ThirdAttach implements Model {
        private List<Integer> toUserIdList;
        private ThirdMessage thirdMessage;
    }

    @Data
    public static class GZHAttach implements Model {
        private String gzhTemplateId;
        private ParamContext paramContext;
        private String url;
    }

    @Data
    public static class POPAttach implements Model {

        private List<Window> windowList;

        /**
         * Starts empty so windows can be added through getWindowList().add without first setting a
         * list.
         */
        public POPAttach() {
            this.windowList = new ArrayList<>();
        }

        @Data
        public static class Window {
            private String titleTemplateKey;
            private String contentTemplateKey;
            private ParamContext title;
            private ParamContext content;
            private String pic;
        }
    }

    @Data
    public static class FloatAttach implements Model {
        private String titleTemplateKey;
        private String contentTemplateKey;
        private ParamContext title;
        private ParamContext content;
    }

    @Data
    public static class TopAttach implements Model {
        private String contentTemplateKey;
        private ParamContext content;
        private boolean autoClosed;
        private boolean flight;
    }

    @Data
    public static class MCAttach implements Model {
        private String titleTemplateKey;
        private String contentTemplateKey;
        private ParamContext title;
        private ParamContext content;
        private String pic;
        private String refId;
        private String jsonData;
        private int hidden;
        private Integer groupId;

        @Deprecated private String category;
        @Deprecated private String objectType;
        @Deprecated private Long objectId;
        @Deprecated private String objectIds;
        @Deprecated private Long subId;
        @Deprecated private String i18nKey;
        @Deprecated private String i18nParam;
        @Deprecated private String description;
        private String tagCode;
        private String tagName;
    }

    @Data
    public static class VoiceAttach implements Model {

        private int volume;
        private int speed;
        private List<String> calledNumberList;
        private String calledShowNumber;
        private int playTimes;
        ParamContext ttsParam;
    }

    @Data
    public static class AttachFile implements Model {
        private String name;
        private String url;
    }

    public static class GroupPath {

        private final String name;
        private List<String> subList;

        public GroupPath(String name) {
            super();
            this.name = name;
            this.subList = new ArrayList<>();
        }

        /**
         * Appends the literal "*" as one more sub-path and returns this, so calls can be chained.
         */
        public GroupPath matchAll() {
            subList.add("*");
            return this;
        }

        /**
         * Appends the given values in order and keeps duplicates. An empty call adds nothing, and
         * passing a null array makes Arrays.asList throw NullPointerException.
         */
        public GroupPath add(String... path) {
            subList.addAll(Arrays.asList(path));
            return this;
        }

        List<String> build() {
            List<String> pathList = new ArrayList<>();
            for (String path : subList) {
                pathList.add(name + "/" + path);
            }
            return pathList;
        }

    }
}
