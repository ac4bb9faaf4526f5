/*
 * Holds one user message as a search document with a string id, the delivery state of each send
 * channel, read and delete flags, and links to related business objects. The Lombok-generated
 * accessors and the `Document` id methods all read and write the same fields. Write, read and
 * prefix index names are built from the `ES_PREFIX` constant that this class inherits. A
 * fluent-named setter records which index the document was stored in.
 */
package com.teldatro.messagehub.kernel.model.es;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.teldatro.messagehub.sdk.model.Any;
import com.teldatro.messagehub.es7x.Document;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString. Transient fields are left out
 * of equals and hashCode, so `any`, `tagView` and `tagViewCount` never affect equality.
 */
@Data
public class UserMessage implements Document<String> {
    /**
     * Each name prepends the inherited `ES_PREFIX`. `PREFIX` is the shared start of both the write
     * name and the read name.
     */
    public final static String INDEX_WRITE = ES_PREFIX + "messagehub-user-message-write";
    public final static String INDEX_READ = ES_PREFIX + "messagehub-user-message-read";
    public final static String PREFIX = ES_PREFIX + "messagehub-user-message-";

    private String id;
    private String taskId;
    private String msgGroup;
    private Integer userId;
    private Long sendUserId;
    private String msgTypeCode;
    private LocalDateTime readTime;
    private String content;
    private String title;
    private String pic;
    private List<Attachment> attachmentList;
    /**
     * Each channel prefix repeats an OnOff, Status and Desc group. These are primitive ints, so an
     * unset value reads as 0, while the Integer and Long fields stay null.
     */
    private int jgOnOff;
    private int jgStatus;
    private String jgDesc;
    private int mailOnOff;
    private String mailAddress;
    private int mailStatus;
    private String mailDesc;
    private String mailRealFromAddress;
    private String smsPhone;
    private int smsOnOff;
    private int smsStatus;
    private String smsDesc;
    private String smsTemplateId;
    private int qwOnOff;
    private int qwStatus;
    private String qwDesc;
    private String qwMsgId;
    private int ddOnOff;
    private int ddStatus;
    private String ddDesc;
    private String ddMsgId;
    private int fsOnOff;
    private int fsStatus;
    private String fsDesc;
    private String fsMsgId;
    private int gzhOnOff;
    private int gzhStatus;
    private String gzhDesc;
    private int wbsOnOff;
    private int wbsStatus;
    private String wbsDesc;
    private int popOnOff;
    private int popStatus;
    private String popDesc;
    private POPAttr popAttr;
    private int appSysNotifyOnOff;
    private int appSysNotifyStatus;
    private String appSysNotifyDesc;
    private int floatOnOff;
    private int floatStatus;
    private String floatDesc;
    private FloatAttr floatAttr;
    private int topOnOff;
    private int topStatus;
    private String topDesc;
    private TopAttr topAttr;
    private int voiceOnOff;
    private String voiceCalledNumber;
    private int voiceStatus;
    private String voiceDesc;
    private long numId;
    private Integer createBy;
    private Integer modifyBy;
    private LocalDateTime modifyAt;
    private LocalDateTime createAt;
    private Integer groupId;
    private int delFlag;
    private int readFlag;
    private int stayTimeSec;
    private int importanceFlag;
    private String category;
    private String objectType;
    private String crmObjectType;
    private Long objectId;
    private String objectIds;
    private Long subId;
    private int hidden;
    private String i18nKey;
    private String i18nParam;
    private String description;
    private String refId;
    private String jsonData;
    private int receiveMessageFlag;
    private long todoMsgId;
    /**
     * `any` is transient and `anyJson` is a separate string field. Nothing in this class keeps the
     * two in step.
     */
    private transient Any any;
    private String anyJson;
    private int breakProcess;
    private String breakDesc;
    private int includeThird;
    private int approveFlag;
    private String jgNotifyImpl;
    private String linkUrl;
    private String tagCode;
    private String tagName;
    /**
     * 业务方标识tag是否展示
     */
    @JsonIgnore
    private transient boolean tagView;
    /**
     * 业务方标识tag待刷新数量
     */
    @JsonIgnore
    private transient int tagViewCount;
    /**
     * message存的indexName
     */
    private String docIndexName;

    /**
     * These satisfy `Document<String>` and share the `id` field with Lombok's `getId` and `setId`.
     */
    @Override
    public String id() {
        return id;
    }

    @Override
    public void id(String id) {
        this.id = id;
    }

    /**
     * This writes the same field as Lombok's `setDocIndexName`, under a fluent-style name.
     */
    public void docIndexName(String index) {
        this.docIndexName = index;
    }
}
