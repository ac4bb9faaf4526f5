/*
 * Defines the record for one to-do message, stored in the is_todo_message table through
 * MyBatis-Plus, with a database auto-increment primary key. Lombok @Data generates any accessor
 * written out below only where it is missing, along with equals, hashCode and toString over every
 * instance field, persisted or not. Fields marked @TableField(exist = false) are never read from
 * or written to the table; they live only on the object and are filled by calling code for display
 * or JSON output. Several flags start with defaults from field initializers: isExecutor 1, status
 * 0, canComplete 1, isRecommend 0, canDelete 0 and canDel 1. Date-time fields are written to and
 * read from JSON as text in the form yyyy-MM-dd HH:mm:ss.
 */
package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * The type Todo message.
 *
 */
@Data
@TableName("is_todo_message")
public class TodoMessage {

    /**
     * 主键id.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    /**
     * 消息发起人 (0为system身份).
     */
    private Integer srcUserId;
    /**
     * 当前消息的接收人（业务定义，一般为被审批人/被订单处理人/被通知人）
     */
    private Integer targetUserId;
    /**
     * 是否是审核人 1 审核角色  0 非审核角色.
     */
    private Integer isExecutor = 1;
    /**
     * 企业id.
     */
    private Integer enterpriseId;
    /**
     * 业务类型  APPROVAL(审批module),-->如调薪DIMISSION,CARE,FLOW_REPEAT_TEST_ORDER,STORE_SUMMERY
     * ORDER(工单module),-->如QUESTION,QUESTION_REPLY,PATROL
     * ACTIVE(门店活动module),-->如STORE_WEEKLY_SET,MONTH_SET
     * REPORT(汇报module),-->如REPORT_WEEKLY
     * COOPERATIVE(协作module),-->如WORKFLOW
     */
    private String category;
    /**
     * 业务类型 ,具体根据Category存值，规定.
     */
    private String objectType;
    /**
     * 业务id
     */
    private Integer objectId;
    /**
     * 业务ids.
     */
    private String objectIds;
    /**
     * 子业务Id 避免多人发送同一类型的消息，待办消息推送时可以合并消息，消息待办消除时也可以联动操作.
     */
    private Integer subId;
    /**
     * 创建时间.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime createTime;
    /**
     * 待办截止时间 .
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;
    /**
     * 待办消息内容 .
     */
    private String content;
    /**
     * url地址 .
     */
    private String objectUrl;
    /**
     * 当前状态  0 未处理 1 同意审核 2 拒绝审核    .
     */
    private Integer status = 0;
    /**
     * 消息文本国际化key.
     */
    private String i18nKey;
    /**
     * 消息文本国际化占位符参数 ，规定为，分隔的String，例：a,b,c.
     */
    private String i18nParam;
    /**
     * 具体执行内容 ， 如审核的表格数据等 usedFor向外部推送消息时的body 业务内部显示不需要设置该字段 .
     */
    private String details;
    /**
     * 是否可以完成 0 不可以 需要其他操作消除    1  可以直接消除  用前端消除.
     */
    private Integer canComplete = 1;
    /**
     * 是否推荐 0 不是 1 是 默认0  推荐项展示   要填充t_department的department_name.
     */
    private Integer isRecommend = 0;
    /**
     * 不需要入库  流程待办待阅可否删除 0 否 1 可删除  默认为0;.
     */
    @TableField(exist = false)
    private Integer canDelete = 0;
    /**
     * 不需要入库  流程待办待阅完成时间.
     */
    @TableField(exist = false)
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime completeTime;
    /**
     * 不需要入库  流程待办待阅已删除待办时间.
     */
    @TableField(exist = false)
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime deleteTime;
    /**
     * 数据关联id  存工作流待办的流程节点id.
     */
    private Long linkId;
    /**
     * 是否可以删除 0 不可以  1 可以 默认可以删除.
     */
    private Integer canDel = 1;
    /**
     * 不需要入库 是否因失效而删除 默认否.
     */
    @TableField(exist = false)
    private boolean deleteWhenExpired;
    /**
     * 不需要入库 排序.
     */
    @TableField(exist = false)
    private Integer sort;
    /**
     * 待办标题 被点击事项的 标题.
     */
    private String title;
    /**
     * 是否是驳回待办 1驳回待办标记，用于工作流待办待阅前端展示的不同.
     */
    private Integer approveFlag;
    /**
     * 目标id,用户标记关联对象是谁.
     */
    private Long tag;
    /**
     * 不需要入库 由目标id关联的对象名字.
     */
    @TableField(exist = false)
    private String tagContent;
    /**
     * 不需要入库 是否显示目标id关联的对象名字.
     */
    @TableField(exist = false)
    private boolean tagFlag;
    /**
     * 不需要入库 需要显示 @ 消息数量 默认否.
     */
    @TableField(exist = false)
    private boolean tagView;
    /**
     * 不需要入库 @ 消息数量.
     */
    @TableField(exist = false)
    private int tagViewCount;
    /**
     * ---------------------以下字段仅作为页面展示使用，不存入数据库------------------------------------.
     */
    /**
     * 不需要入库 链接地址跳转使用,使用前先进行域名的拼接.
     */
    @TableField(exist = false)
    private String linkUrl;

    /**
     * 用于前端展示已经读消息信息的分组键，如时间 m-d，待办标题 title等.
     */
    @TableField(exist = false)
    String groupKey;

    /**
     * 分组的title，传入的是翻译后的String值.
     */
    @TableField(exist = false)
    String groupTitle;

    /**
     * 字段作用：通过前端进行判断 展示的分组视图， 日期视图或者分类视图这两种形式.
     */
    @TableField(exist = false)
    String viewType;
    /**
     * 标记tagId涉及到的对象是否是虚拟tagid.
     */
    @TableField(exist = false)
    boolean tagIdIsVirtual;
    /**
     * 待办查询是否使用旧逻辑.
     */
    @TableField(exist = false)
    private boolean todoViewUseOldLogic;

    /**
     * 得到产生该消息的用户id .
     * @return integer src user id
     */
    public Integer getSrcUserId() {
        // Written by hand, so Lombok does not generate this getter; it returns the field as
        // stored, which is null until setSrcUserId is called or a row value is loaded.
        return this.srcUserId;
    }

    /**
     * 得到该消息要发送给的用户id .
     * @return integer target user id
     */
    public Integer getTargetUserId() {
        return this.targetUserId;
    }

    /**
     * 得到该消息发送给的用户是否有消除权 .
     * @return integer is executor
     */
    public Integer getIsExecutor() {
        // Starts at 1 from the field initializer, so a newly built message counts as an executor
        // unless setIsExecutor changes it; the type is boxed, so a caller can still set it to
        // null.
        return this.isExecutor;

    }

    /**
     * 得到该消息是属于那个企业 .
     * @return integer enterprise id
     */
    public Integer getEnterpriseId() {
        // Boxed Integer, so a missing enterprise reads as null rather than 0; unboxing that null
        // into an int throws a NullPointerException.
        return this.enterpriseId;
    }

    /**
     * 得到该消息的业务类型 --模块 如审批module,工单module,汇报module .
     * @return string category
     */
    public String getCategory() {
        // Returns the module string with no check against the values listed in the field comment;
        // any string set is returned unchanged.
        return this.category;
    }

    /**
     * 得到该消息的业务类型  如调薪,离职
     * @return string object type
     */
    public String getObjectType() {
        // The meaning of this value depends on getCategory, but nothing in this class checks that
        // the two form a valid pair.
        return this.objectType;
    }

    /**
     * Null unless set; the field comment describes it as the key used to merge or clear related
     * messages together.
     */
    public Integer getSubId() {
        return this.subId;
    }

    /**
     * Nothing in this class stamps the creation time, so it stays null until a caller or a loaded
     * row supplies it.
     */
    public LocalDateTime getCreateTime() {

        return this.createTime;
    }

    /**
     * No check here that the deadline falls after createTime; either field may be null
     * independently.
     */
    public LocalDateTime getEndTime() {
        return this.endTime;
    }

    public String getContent() {
        return this.content;
    }

    public String getObjectUrl() {
        return this.objectUrl;
    }

    /**
     * Defaults to 0 from the field initializer; setStatus accepts any Integer, so values outside
     * the documented codes are not rejected here.
     */
    public Integer getStatus() {
        return this.status;
    }

    /**
     * Defaults to 1, so a new message can be cleared directly unless a caller sets 0.
     */
    public Integer getCanComplete() {
        return this.canComplete;
    }

    public Integer getIsRecommend() {
        return this.isRecommend;
    }

    /**
     * Not a table column, so its value is never loaded from a row; it stays 0 unless code sets it.
     * Unlike canDel, which is stored and defaults to 1.
     */
    public Integer getCanDelete() {
        return this.canDelete;
    }

    /**
     * Not persisted; it holds only what calling code sets on this object and is lost when the row
     * is saved and read back.
     */
    public LocalDateTime getCompleteTime() {
        return this.completeTime;
    }

    public LocalDateTime getDeleteTime() {
        return this.deleteTime;
    }

    public Long getLinkId() {
        return this.linkId;
    }

    /**
     * Stored column that defaults to 1 on a new object; kept separate from the non-persistent
     * canDelete flag.
     */
    public Integer getCanDel() {
        return this.canDel;
    }

    /**
     * Primitive boolean, so it is never null and reads false until set; it is not persisted.
     */
    public boolean isDeleteWhenExpired() {
        return this.deleteWhenExpired;
    }

    /**
     * Not persisted and boxed, so it is null unless calling code assigns an order value.
     */
    public Integer getSort() {
        return this.sort;
    }

    public Integer getApproveFlag() {
        return this.approveFlag;
    }

    /**
     * Long, unlike the Integer user and object ids, so values beyond the int range fit here.
     */
    public Long getTag() {
        return this.tag;
    }

    public String getTagContent() {
        return this.tagContent;
    }

    public boolean isTagFlag() {
        return this.tagFlag;
    }

    public boolean isTagView() {
        return this.tagView;
    }

    /**
     * Primitive int defaulting to 0; not persisted, so it must be set on every object where a
     * count is shown.
     */
    public int getTagViewCount() {
        return this.tagViewCount;
    }

    /**
     * With IdType.AUTO, MyBatis-Plus leaves the id to the database on insert and writes the
     * generated key back through this setter, so callers normally leave it null before inserting.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setSrcUserId(final Integer srcUserId) {
        this.srcUserId = srcUserId;
    }

    public void setTargetUserId(final Integer targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setIsExecutor(final Integer isExecutor) {
        this.isExecutor = isExecutor;
    }

    public void setEnterpriseId(final Integer enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setObjectType(final String objectType) {
        this.objectType = objectType;
    }

    public Integer getObjectId() {
        return this.objectId;
    }

    public void setObjectId(final Integer objectId) {
        this.objectId = objectId;
    }

    public String getObjectIds() {
        return this.objectIds;
    }

    public void setObjectIds(final String objectIds) {
        this.objectIds = objectIds;
    }

    public void setSubId(final Integer subId) {
        this.subId = subId;
    }

    /**
     * The annotation on the setter makes Jackson parse incoming JSON text with the same pattern
     * the field uses for output; text in another shape, such as one with fractional seconds, fails
     * to deserialize.
     */
    @JsonFormat(
            pattern = "yyyy-MM-dd HH:mm:ss",
            timezone = "GMT+8"
    )
    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    @JsonFormat(
            pattern = "yyyy-MM-dd HH:mm:ss",
            timezone = "GMT+8"
    )
    public void setEndTime(final LocalDateTime endTime) {
        this.endTime = endTime;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setObjectUrl(final String objectUrl) {
        this.objectUrl = objectUrl;
    }

    /**
     * Plain assignment with no range check; null is accepted and replaces the default 0.
     */
    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setCanComplete(final Integer canComplete) {
        this.canComplete = canComplete;
    }

    public void setIsRecommend(final Integer isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setCanDelete(final Integer canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Same JSON pattern as createTime; the value is stored only on the object, since completeTime
     * is not a table column.
     */
    @JsonFormat(
            pattern = "yyyy-MM-dd HH:mm:ss",
            timezone = "GMT+8"
    )
    public void setCompleteTime(final LocalDateTime completeTime) {
        this.completeTime = completeTime;
    }

    @JsonFormat(
            pattern = "yyyy-MM-dd HH:mm:ss",
            timezone = "GMT+8"
    )
    public void setDeleteTime(final LocalDateTime deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setLinkId(final Long linkId) {
        this.linkId = linkId;
    }

    public void setCanDel(final Integer canDel) {
        this.canDel = canDel;
    }

    /**
     * Sets a flag that is kept only on this object; it has no column behind it.
     */
    public void setDeleteWhenExpired(final boolean deleteWhenExpired) {
        this.deleteWhenExpired = deleteWhenExpired;
    }

    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    public void setApproveFlag(final Integer approveFlag) {
        this.approveFlag = approveFlag;
    }

    public void setTag(final Long tag) {
        this.tag = tag;
    }

    public void setTagContent(final String tagContent) {
        this.tagContent = tagContent;
    }

    public void setTagFlag(final boolean tagFlag) {
        this.tagFlag = tagFlag;
    }

    public void setTagView(final boolean tagView) {
        this.tagView = tagView;
    }

    public void setTagViewCount(final int tagViewCount) {
        this.tagViewCount = tagViewCount;
    }

    /**
     * Not persisted; the stored address is objectUrl, while this field holds what calling code
     * builds for link navigation.
     */
    public String getLinkUrl() {
        return this.linkUrl;
    }

    public void setLinkUrl(final String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getI18nKey() {
        return this.i18nKey;
    }

    /**
     * Returns the raw comma-joined text; splitting it into placeholder arguments is left to the
     * caller.
     */
    public String getI18nParam() {
        return this.i18nParam;
    }

    public String getDetails() {
        return this.details;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Not persisted; it is filled per response to group already-read messages, so a freshly loaded
     * row has null here.
     */
    public String getGroupKey() {
        return this.groupKey;
    }

    public void setGroupKey(final String groupKey) {
        this.groupKey = groupKey;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Holds already-translated text supplied by the caller; no translation happens in this class.
     */
    public String getGroupTitle() {
        return this.groupTitle;
    }

    public void setGroupTitle(final String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getViewType() {
        return this.viewType;
    }

    public void setViewType(final String viewType) {
        this.viewType = viewType;
    }

    public void setI18nKey(final String i18nKey) {
        this.i18nKey = i18nKey;
    }

    public void setI18nParam(final String i18nParam) {
        this.i18nParam = i18nParam;
    }

    public void setDetails(final String details) {
        this.details = details;
    }

    /**
     * Named by the JavaBean rule for a boolean field, so Jackson exposes this property as
     * tagIdIsVirtual.
     */
    public boolean isTagIdIsVirtual() {
        return this.tagIdIsVirtual;
    }

    public void setTagIdIsVirtual(final boolean tagIdIsVirtual) {
        this.tagIdIsVirtual = tagIdIsVirtual;
    }

    /**
     * Not persisted and false by default, so the older query path is chosen only when a caller
     * sets it to true.
     */
    public boolean isTodoViewUseOldLogic() {
        return this.todoViewUseOldLogic;
    }

    public void setTodoViewUseOldLogic(final boolean todoViewUseOldLogic) {
        this.todoViewUseOldLogic = todoViewUseOldLogic;
    }
}
