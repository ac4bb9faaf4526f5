/*
 * Holds one row of the is_system_configure table: the settings that link a group to an outside
 * directory system, covering credentials, callback keys, sync switches, visibility lists and role
 * options. MyBatis-Plus maps the class to that table and leaves id to the database, while Jackson
 * reads and writes both Date fields as text in a fixed UTC+8 pattern. Getters and setters store
 * and return values with no checks or copying. equals, hashCode and toString each use every one of
 * the fifty instance fields, so two objects are equal only when all fields match. The three int
 * constants give the codes that systemType carries.
 */
package com.teldatro.messagehub.plugins.kernel.module;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * 外部系统同步表
 */
@TableName("is_system_configure")
public class SystemConfigure implements Serializable {

    /**
     * Fixed stream id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException, while adding or removing a field with this
     * value kept is treated as a compatible change.
     */
    private static final long serialVersionUID = 3860591739426397094L;

    /**
     * Code 0 for systemType, matching the list on that field; systemType is a boxed Integer, so
     * comparing getSystemType() == CONFIGURE_SYSTEM_TYPE_WECHART unboxes it and throws
     * NullPointerException when the field is still null.
     */
    public static final int CONFIGURE_SYSTEM_TYPE_WECHART = 0;

    /**
     * Code 1 for systemType; nothing in this class checks that systemType holds one of the three
     * codes, so any Integer, such as 3 or a negative number, is stored as given.
     */
    public static final int CONFIGURE_SYSTEM_TYPE_DINGDING = 1;

    /**
     * Code 2 for systemType, the highest of the three codes defined here; setSystemType accepts
     * values above it without complaint.
     */
    public static final int CONFIGURE_SYSTEM_TYPE_FEISHU = 2;

    /**
     * Primary key mapped to column id; IdType.AUTO tells MyBatis-Plus to leave the value to the
     * database's auto-increment, so an object built for insert carries a null id. Because equals
     * and hashCode include id, an instance whose id is still null never equals one read back with
     * its id set, even if every other field matches.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 集团id
     */
    private Integer groupId;

    /**
     * 钉钉:集团corpId
     * 企业微信：secret
     */
    private String groupCorpId;

    /**
     * 密钥
     */
    private String applicationSecret;

    /**
     * 应用ID
     */
    private String agentId;

    /**
     * 应用key
     */
    private String agentKey;

    /**
     * 应用access_token（企业微信secret应用的access_token）
     */
    private String agentSecret;

    /**
     * 创建人id
     */
    private Integer createId;

    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date createTime;

    /**
     * 同步系统 0微信 1钉钉 2飞书
     */
    private Integer systemType;

    /**
     * 配置token
     */
    private String configureToken;

    /**
     * 验证类型
     */
    private String checkType;

    /**
     * 自定义字段名称
     */
    private String customFieldName;

    /**
     * 是否同步部门 0同步 1不同步
     */
    private Integer departmentSyn;

    /**
     * 是否同步用户部门权限
     */
    private Integer userDepPrivilegeSyn;

    /**
     * 是否同步字段
     */
    private String fieldSyn;

    /**
     * 部门领导同步
     */
    private Integer departmentLeaderSyn;

    /**
     * 定时同步部门
     */
    private Integer scheduledDepartment;

    /**
     * 是否同步角色
     */
    private Integer roleSyn;

    /**
     * 角色字段名称 (逗号隔开)
     */
    private String roleField;

    /**
     * 是否删除
     */
    private Integer isDel;

    /**
     * 永久授权码
     */
    private String permanentCode;

    /**
     * 登录二维码URL
     */
    private String codeUrl;

    /**
     * 部门字段名称
     */
    private String departmentFieldName;

    /**
     * 授权加密的企业corpid
     */
    private String encryptionCorpid;

    /**
     * 授权方企业名称
     */
    private String corpName;

    /**
     * 授权企业应用id
     */
    private String authInfoAgentid;

    /**
     * 授权企业应用名称
     */
    private String authInfoName;

    /**
     * 应用图标地址
     */
    private String squareLogoUrl;

    /**
     * 用户更改回调
     */
    private Integer isUserChange;

    /**
     * 部门更改回调
     */
    private Integer isDepChange;

    /**
     * callback加密密钥	回调密钥
     */
    private String callBackKey;

    /**
     * callback加密token	验证token
     */
    private String callBackToken;

    /**
     * 可见部门配置
     */
    private String privilegeDep;

    /**
     * 可见人员配置
     */
    private String privilegeUser;

    /**
     * 可见标签配置
     */
    private String privilegeTag;

    /**
     * 更改用户所属部门是否更改用户权限
     */
    private Integer changPrivilegeUser;

    /**
     * 是否岗位作为角色
     */
    private Integer isPositionRoles;

    /**
     * 是否设为默认角色
     */
    private Integer isDefaultRoles;

    /**
     * 设置的角色id
     */
    private Integer roleId;

    /**
     * 是否已系统角色为优先角色
     */
    private Integer isSystemRolePriority;

    /**
     * 部门权限是否上下聚合
     */
    private Integer isDepPrivilegeAggregatedUp;

    /**
     * 是否同步职务字段
     */
    private Integer isSynDutiesId;

    /**
     * 是否同步员工编号字段
     */
    private Integer isSynEmployeeNumber;

    /**
     * 用户未分配部门时默认分配到主部门下
     */
    private Integer isUserSynDep;

    /**
     * 用户同步默认部门执行时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date isUserSynDepTime;

    /**
     * 用户后缀
     */
    private String userPhoneSuffix;

    /**
     * 是否同步数据权限
     */
    private Integer isScopeRole;

    /**
     * 是否同步用户部门排序
     */
    private Integer isSynUserOrganize;

    /**
     * 部门同步后是否发送消息
     */
    private Integer isSendMessage;

    /**
     * Returns the stored key, null until setId has been called with a value; unboxing it to int
     * while null throws NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Returns the group key as a boxed Integer; compare two group ids with equals, since == on
     * Integer objects compares identity and only values from -128 to 127 are guaranteed to share
     * cached instances.
     */
    public Integer getGroupId() {
        return groupId;
    }

    /**
     * Returns the raw text; per the field note its meaning depends on the system in use, and that
     * choice is held separately in systemType, so the two have to be read together.
     */
    public String getGroupCorpId() {
        return groupCorpId;
    }

    public String getApplicationSecret() {
        return applicationSecret;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAgentKey() {
        return agentKey;
    }

    public String getAgentSecret() {
        return agentSecret;
    }

    public Integer getCreateId() {
        return createId;
    }

    /**
     * Returns the same Date object held in the field, not a copy, so calling setTime on the result
     * changes this instance and with it the results of equals and hashCode.
     */
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Null when unset; the field note lists codes 0 to 2, but the class returns whatever
     * setSystemType last received, so callers branching on it need a case for null and for unknown
     * codes.
     */
    public Integer getSystemType() {
        return systemType;
    }

    public String getConfigureToken() {
        return configureToken;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getCustomFieldName() {
        return customFieldName;
    }

    /**
     * Per the field note, 0 turns department sync on and 1 turns it off, the reverse of a plain
     * boolean reading; a null here is neither, so callers have to choose how to treat it.
     */
    public Integer getDepartmentSyn() {
        return departmentSyn;
    }

    public Integer getUserDepPrivilegeSyn() {
        return userDepPrivilegeSyn;
    }

    public String getFieldSyn() {
        return fieldSyn;
    }

    public Integer getDepartmentLeaderSyn() {
        return departmentLeaderSyn;
    }

    public Integer getScheduledDepartment() {
        return scheduledDepartment;
    }

    public Integer getRoleSyn() {
        return roleSyn;
    }

    /**
     * Returns the raw text with no splitting or trimming, so after a split on commas a value such
     * as a, b leaves a leading space on the second name.
     */
    public String getRoleField() {
        return roleField;
    }

    /**
     * Boxed flag with no default value in this class, so a newly built instance reports null
     * rather than 0.
     */
    public Integer getIsDel() {
        return isDel;
    }

    public String getPermanentCode() {
        return permanentCode;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public String getDepartmentFieldName() {
        return departmentFieldName;
    }

    public String getEncryptionCorpid() {
        return encryptionCorpid;
    }

    public String getCorpName() {
        return corpName;
    }

    public String getAuthInfoAgentid() {
        return authInfoAgentid;
    }

    public String getAuthInfoName() {
        return authInfoName;
    }

    public String getSquareLogoUrl() {
        return squareLogoUrl;
    }

    public Integer getIsUserChange() {
        return isUserChange;
    }

    public Integer getIsDepChange() {
        return isDepChange;
    }

    public String getCallBackKey() {
        return callBackKey;
    }

    public String getCallBackToken() {
        return callBackToken;
    }

    public String getPrivilegeDep() {
        return privilegeDep;
    }

    public String getPrivilegeUser() {
        return privilegeUser;
    }

    public String getPrivilegeTag() {
        return privilegeTag;
    }

    public Integer getChangPrivilegeUser() {
        return changPrivilegeUser;
    }

    public Integer getIsPositionRoles() {
        return isPositionRoles;
    }

    public Integer getIsDefaultRoles() {
        return isDefaultRoles;
    }

    /**
     * Nothing in this class ties roleId to isDefaultRoles; either can be set while the other stays
     * null.
     */
    public Integer getRoleId() {
        return roleId;
    }

    public Integer getIsSystemRolePriority() {
        return isSystemRolePriority;
    }

    public Integer getIsDepPrivilegeAggregatedUp() {
        return isDepPrivilegeAggregatedUp;
    }

    public Integer getIsSynDutiesId() {
        return isSynDutiesId;
    }

    public Integer getIsSynEmployeeNumber() {
        return isSynEmployeeNumber;
    }

    public Integer getIsUserSynDep() {
        return isUserSynDep;
    }

    /**
     * Like getCreateTime, returns the stored Date object itself, so changes made to the result
     * alter this instance.
     */
    public Date getIsUserSynDepTime() {
        return isUserSynDepTime;
    }

    public String getUserPhoneSuffix() {
        return userPhoneSuffix;
    }

    public Integer getIsScopeRole() {
        return isScopeRole;
    }

    public Integer getIsSynUserOrganize() {
        return isSynUserOrganize;
    }

    public Integer getIsSendMessage() {
        return isSendMessage;
    }

    /**
     * Changing a field after the instance has been put in a HashSet or used as a HashMap key
     * alters its hashCode, so the collection can no longer find it; this holds for this and every
     * other setter, since all fields feed hashCode.
     */
    public void setId(final Integer id) {
        this.id = id;
    }

    public void setGroupId(final Integer groupId) {
        this.groupId = groupId;
    }

    /**
     * Stores the value as given, with no trimming; since it carries different data per system,
     * setting it without also setting systemType leaves the row ambiguous to readers.
     */
    public void setGroupCorpId(final String groupCorpId) {
        this.groupCorpId = groupCorpId;
    }

    public void setApplicationSecret(final String applicationSecret) {
        this.applicationSecret = applicationSecret;
    }

    public void setAgentId(final String agentId) {
        this.agentId = agentId;
    }

    public void setAgentKey(final String agentKey) {
        this.agentKey = agentKey;
    }

    public void setAgentSecret(final String agentSecret) {
        this.agentSecret = agentSecret;
    }

    public void setCreateId(final Integer createId) {
        this.createId = createId;
    }

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setCreateTime(final Date createTime) {
        // Keeps the caller's Date object itself, so later changes the caller makes to it show
        // through this instance.
        this.createTime = createTime;
    }

    /**
     * No range check: null, 3 or -1 are stored unchanged and take part in equals and hashCode like
     * any listed code.
     */
    public void setSystemType(final Integer systemType) {
        this.systemType = systemType;
    }

    public void setConfigureToken(final String configureToken) {
        this.configureToken = configureToken;
    }

    public void setCheckType(final String checkType) {
        this.checkType = checkType;
    }

    public void setCustomFieldName(final String customFieldName) {
        this.customFieldName = customFieldName;
    }

    /**
     * Stores the flag as given; 0 and 1 carry the inverted meaning noted on the field, and any
     * other Integer is accepted as well.
     */
    public void setDepartmentSyn(final Integer departmentSyn) {
        this.departmentSyn = departmentSyn;
    }

    public void setUserDepPrivilegeSyn(final Integer userDepPrivilegeSyn) {
        this.userDepPrivilegeSyn = userDepPrivilegeSyn;
    }

    public void setFieldSyn(final String fieldSyn) {
        this.fieldSyn = fieldSyn;
    }

    public void setDepartmentLeaderSyn(final Integer departmentLeaderSyn) {
        this.departmentLeaderSyn = departmentLeaderSyn;
    }

    public void setScheduledDepartment(final Integer scheduledDepartment) {
        this.scheduledDepartment = scheduledDepartment;
    }

    public void setRoleSyn(final Integer roleSyn) {
        this.roleSyn = roleSyn;
    }

    public void setRoleField(final String roleField) {
        this.roleField = roleField;
    }

    public void setIsDel(final Integer isDel) {
        this.isDel = isDel;
    }

    public void setPermanentCode(final String permanentCode) {
        this.permanentCode = permanentCode;
    }

    public void setCodeUrl(final String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public void setDepartmentFieldName(final String departmentFieldName) {
        this.departmentFieldName = departmentFieldName;
    }

    public void setEncryptionCorpid(final String encryptionCorpid) {
        this.encryptionCorpid = encryptionCorpid;
    }

    public void setCorpName(final String corpName) {
        this.corpName = corpName;
    }

    public void setAuthInfoAgentid(final String authInfoAgentid) {
        this.authInfoAgentid = authInfoAgentid;
    }

    public void setAuthInfoName(final String authInfoName) {
        this.authInfoName = authInfoName;
    }

    public void setSquareLogoUrl(final String squareLogoUrl) {
        this.squareLogoUrl = squareLogoUrl;
    }

    public void setIsUserChange(final Integer isUserChange) {
        this.isUserChange = isUserChange;
    }

    public void setIsDepChange(final Integer isDepChange) {
        this.isDepChange = isDepChange;
    }

    public void setCallBackKey(final String callBackKey) {
        this.callBackKey = callBackKey;
    }

    public void setCallBackToken(final String callBackToken) {
        this.callBackToken = callBackToken;
    }

    public void setPrivilegeDep(final String privilegeDep) {
        this.privilegeDep = privilegeDep;
    }

    public void setPrivilegeUser(final String privilegeUser) {
        this.privilegeUser = privilegeUser;
    }

    public void setPrivilegeTag(final String privilegeTag) {
        this.privilegeTag = privilegeTag;
    }

    public void setChangPrivilegeUser(final Integer changPrivilegeUser) {
        this.changPrivilegeUser = changPrivilegeUser;
    }

    public void setIsPositionRoles(final Integer isPositionRoles) {
        this.isPositionRoles = isPositionRoles;
    }

    public void setIsDefaultRoles(final Integer isDefaultRoles) {
        this.isDefaultRoles = isDefaultRoles;
    }

    public void setRoleId(final Integer roleId) {
        this.roleId = roleId;
    }

    public void setIsSystemRolePriority(final Integer isSystemRolePriority) {
        this.isSystemRolePriority = isSystemRolePriority;
    }

    public void setIsDepPrivilegeAggregatedUp(final Integer isDepPrivilegeAggregatedUp) {
        this.isDepPrivilegeAggregatedUp = isDepPrivilegeAggregatedUp;
    }

    public void setIsSynDutiesId(final Integer isSynDutiesId) {
        this.isSynDutiesId = isSynDutiesId;
    }

    public void setIsSynEmployeeNumber(final Integer isSynEmployeeNumber) {
        this.isSynEmployeeNumber = isSynEmployeeNumber;
    }

    public void setIsUserSynDep(final Integer isUserSynDep) {
        this.isUserSynDep = isUserSynDep;
    }

    /**
     * As with setCreateTime, JSON input for this field uses the same pattern and the UTC+8 zone
     * rather than the server's default zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setIsUserSynDepTime(final Date isUserSynDepTime) {
        this.isUserSynDepTime = isUserSynDepTime;
    }

    /**
     * Stores the suffix text unchanged; it is the last field equals checks, so once all other
     * fields have matched, this value alone decides the result.
     */
    public void setUserPhoneSuffix(final String userPhoneSuffix) {
        this.userPhoneSuffix = userPhoneSuffix;
    }

    public void setIsScopeRole(final Integer isScopeRole) {
        this.isScopeRole = isScopeRole;
    }

    public void setIsSynUserOrganize(final Integer isSynUserOrganize) {
        this.isSynUserOrganize = isSynUserOrganize;
    }

    public void setIsSendMessage(final Integer isSendMessage) {
        this.isSendMessage = isSendMessage;
    }

    /**
     * Compares field by field in a fixed order: first the 24 Integer fields, then the String and
     * Date fields, returning false at the first mismatch. A field counts as equal when both sides
     * are null or when this side's value equals the other's; a null on one side only is a
     * mismatch. Every instance field is checked, so two rows with the same id but a different
     * createTime are not equal.
     */
    @Override
    public boolean equals(final Object o) {
        // Same reference skips the fifty field checks.
        if (o == this) {
            return true;
        }
        // Rejects null and unrelated types; instanceof is false for null, so equals(null) returns
        // false without a NullPointerException.
        if (!(o instanceof SystemConfigure)) {
            return false;
        }
        final SystemConfigure other = (SystemConfigure) o;
        // Asks the other object, not this one, whether it accepts a SystemConfigure; a subclass
        // that overrides canEqual to demand its own type then makes both a.equals(b) and
        // b.equals(a) false, keeping equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Labeled block used for each field below: break leaves the block when the pair matches,
        // and falling through to return false ends the comparison. Trace: this id 7 and other id 7
        // gives 7.equals(7), break; this id 7 and other null gives false, return false; both null
        // breaks.
        idChecked: {
            if (this$id == null) {
                if (other$id == null) {
                    break idChecked;
                }
            }
            else if (this$id.equals(other$id)) {
                // Integer.equals compares values, so two separate Integer objects holding 1000
                // match here even though == between them would be false.
                break idChecked;
            }
            return false;
        }
        final Object this$groupId = this.getGroupId();
        final Object other$groupId = other.getGroupId();
        groupIdChecked: {
            if (this$groupId == null) {
                if (other$groupId == null) {
                    break groupIdChecked;
                }
            }
            else if (this$groupId.equals(other$groupId)) {
                break groupIdChecked;
            }
            return false;
        }
        final Object this$createId = this.getCreateId();
        final Object other$createId = other.getCreateId();
        createIdChecked: {
            if (this$createId == null) {
                if (other$createId == null) {
                    break createIdChecked;
                }
            }
            else if (this$createId.equals(other$createId)) {
                break createIdChecked;
            }
            return false;
        }
        // Compared by value, so a code-0 row and a code-1 row for the same group are unequal even
        // with identical credentials.
        final Object this$systemType = this.getSystemType();
        final Object other$systemType = other.getSystemType();
        systemTypeChecked: {
            if (this$systemType == null) {
                if (other$systemType == null) {
                    break systemTypeChecked;
                }
            }
            else if (this$systemType.equals(other$systemType)) {
                break systemTypeChecked;
            }
            return false;
        }
        final Object this$departmentSyn = this.getDepartmentSyn();
        final Object other$departmentSyn = other.getDepartmentSyn();
        // Because 0 and 1 are both plain values, a row with departmentSyn 0 and one with null are
        // unequal even if callers treat null as 0.
        departmentSynChecked: {
            if (this$departmentSyn == null) {
                if (other$departmentSyn == null) {
                    break departmentSynChecked;
                }
            }
            else if (this$departmentSyn.equals(other$departmentSyn)) {
                break departmentSynChecked;
            }
            return false;
        }
        final Object this$userDepPrivilegeSyn = this.getUserDepPrivilegeSyn();
        final Object other$userDepPrivilegeSyn = other.getUserDepPrivilegeSyn();
        userDepPrivilegeSynChecked: {
            if (this$userDepPrivilegeSyn == null) {
                if (other$userDepPrivilegeSyn == null) {
                    break userDepPrivilegeSynChecked;
                }
            }
            else if (this$userDepPrivilegeSyn.equals(other$userDepPrivilegeSyn)) {
                break userDepPrivilegeSynChecked;
            }
            return false;
        }
        final Object this$departmentLeaderSyn = this.getDepartmentLeaderSyn();
        final Object other$departmentLeaderSyn = other.getDepartmentLeaderSyn();
        departmentLeaderSynChecked: {
            if (this$departmentLeaderSyn == null) {
                if (other$departmentLeaderSyn == null) {
                    break departmentLeaderSynChecked;
                }
            }
            else if (this$departmentLeaderSyn.equals(other$departmentLeaderSyn)) {
                break departmentLeaderSynChecked;
            }
            return false;
        }
        final Object this$scheduledDepartment = this.getScheduledDepartment();
        final Object other$scheduledDepartment = other.getScheduledDepartment();
        scheduledDepartmentChecked: {
            if (this$scheduledDepartment == null) {
                if (other$scheduledDepartment == null) {
                    break scheduledDepartmentChecked;
                }
            }
            else if (this$scheduledDepartment.equals(other$scheduledDepartment)) {
                break scheduledDepartmentChecked;
            }
            return false;
        }
        final Object this$roleSyn = this.getRoleSyn();
        final Object other$roleSyn = other.getRoleSyn();
        roleSynChecked: {
            if (this$roleSyn == null) {
                if (other$roleSyn == null) {
                    break roleSynChecked;
                }
            }
            else if (this$roleSyn.equals(other$roleSyn)) {
                break roleSynChecked;
            }
            return false;
        }
        // isDel takes part in equality, so changing it on a copy makes that copy unequal to the
        // original.
        final Object this$isDel = this.getIsDel();
        final Object other$isDel = other.getIsDel();
        isDelChecked: {
            if (this$isDel == null) {
                if (other$isDel == null) {
                    break isDelChecked;
                }
            }
            else if (this$isDel.equals(other$isDel)) {
                break isDelChecked;
            }
            return false;
        }
        final Object this$isUserChange = this.getIsUserChange();
        final Object other$isUserChange = other.getIsUserChange();
        isUserChangeChecked: {
            if (this$isUserChange == null) {
                if (other$isUserChange == null) {
                    break isUserChangeChecked;
                }
            }
            else if (this$isUserChange.equals(other$isUserChange)) {
                break isUserChangeChecked;
            }
            return false;
        }
        final Object this$isDepChange = this.getIsDepChange();
        final Object other$isDepChange = other.getIsDepChange();
        isDepChangeChecked: {
            if (this$isDepChange == null) {
                if (other$isDepChange == null) {
                    break isDepChangeChecked;
                }
            }
            else if (this$isDepChange.equals(other$isDepChange)) {
                break isDepChangeChecked;
            }
            return false;
        }
        final Object this$changPrivilegeUser = this.getChangPrivilegeUser();
        final Object other$changPrivilegeUser = other.getChangPrivilegeUser();
        changPrivilegeUserChecked: {
            if (this$changPrivilegeUser == null) {
                if (other$changPrivilegeUser == null) {
                    break changPrivilegeUserChecked;
                }
            }
            else if (this$changPrivilegeUser.equals(other$changPrivilegeUser)) {
                break changPrivilegeUserChecked;
            }
            return false;
        }
        final Object this$isPositionRoles = this.getIsPositionRoles();
        final Object other$isPositionRoles = other.getIsPositionRoles();
        isPositionRolesChecked: {
            if (this$isPositionRoles == null) {
                if (other$isPositionRoles == null) {
                    break isPositionRolesChecked;
                }
            }
            else if (this$isPositionRoles.equals(other$isPositionRoles)) {
                break isPositionRolesChecked;
            }
            return false;
        }
        final Object this$isDefaultRoles = this.getIsDefaultRoles();
        final Object other$isDefaultRoles = other.getIsDefaultRoles();
        isDefaultRolesChecked: {
            if (this$isDefaultRoles == null) {
                if (other$isDefaultRoles == null) {
                    break isDefaultRolesChecked;
                }
            }
            else if (this$isDefaultRoles.equals(other$isDefaultRoles)) {
                break isDefaultRolesChecked;
            }
            return false;
        }
        // roleId is compared independently of isDefaultRoles, so two rows with the flag off but
        // different leftover role ids still differ.
        final Object this$roleId = this.getRoleId();
        final Object other$roleId = other.getRoleId();
        roleIdChecked: {
            if (this$roleId == null) {
                if (other$roleId == null) {
                    break roleIdChecked;
                }
            }
            else if (this$roleId.equals(other$roleId)) {
                break roleIdChecked;
            }
            return false;
        }
        final Object this$isSystemRolePriority = this.getIsSystemRolePriority();
        final Object other$isSystemRolePriority = other.getIsSystemRolePriority();
        isSystemRolePriorityChecked: {
            if (this$isSystemRolePriority == null) {
                if (other$isSystemRolePriority == null) {
                    break isSystemRolePriorityChecked;
                }
            }
            else if (this$isSystemRolePriority.equals(other$isSystemRolePriority)) {
                break isSystemRolePriorityChecked;
            }
            return false;
        }
        final Object this$isDepPrivilegeAggregatedUp = this.getIsDepPrivilegeAggregatedUp();
        final Object other$isDepPrivilegeAggregatedUp = other.getIsDepPrivilegeAggregatedUp();
        isDepPrivilegeAggregatedUpChecked: {
            if (this$isDepPrivilegeAggregatedUp == null) {
                if (other$isDepPrivilegeAggregatedUp == null) {
                    break isDepPrivilegeAggregatedUpChecked;
                }
            }
            else if (this$isDepPrivilegeAggregatedUp.equals(other$isDepPrivilegeAggregatedUp)) {
                break isDepPrivilegeAggregatedUpChecked;
            }
            return false;
        }
        final Object this$isSynDutiesId = this.getIsSynDutiesId();
        final Object other$isSynDutiesId = other.getIsSynDutiesId();
        isSynDutiesIdChecked: {
            if (this$isSynDutiesId == null) {
                if (other$isSynDutiesId == null) {
                    break isSynDutiesIdChecked;
                }
            }
            else if (this$isSynDutiesId.equals(other$isSynDutiesId)) {
                break isSynDutiesIdChecked;
            }
            return false;
        }
        final Object this$isSynEmployeeNumber = this.getIsSynEmployeeNumber();
        final Object other$isSynEmployeeNumber = other.getIsSynEmployeeNumber();
        isSynEmployeeNumberChecked: {
            if (this$isSynEmployeeNumber == null) {
                if (other$isSynEmployeeNumber == null) {
                    break isSynEmployeeNumberChecked;
                }
            }
            else if (this$isSynEmployeeNumber.equals(other$isSynEmployeeNumber)) {
                break isSynEmployeeNumberChecked;
            }
            return false;
        }
        final Object this$isUserSynDep = this.getIsUserSynDep();
        final Object other$isUserSynDep = other.getIsUserSynDep();
        isUserSynDepChecked: {
            if (this$isUserSynDep == null) {
                if (other$isUserSynDep == null) {
                    break isUserSynDepChecked;
                }
            }
            else if (this$isUserSynDep.equals(other$isUserSynDep)) {
                break isUserSynDepChecked;
            }
            return false;
        }
        final Object this$isScopeRole = this.getIsScopeRole();
        final Object other$isScopeRole = other.getIsScopeRole();
        isScopeRoleChecked: {
            if (this$isScopeRole == null) {
                if (other$isScopeRole == null) {
                    break isScopeRoleChecked;
                }
            }
            else if (this$isScopeRole.equals(other$isScopeRole)) {
                break isScopeRoleChecked;
            }
            return false;
        }
        final Object this$isSynUserOrganize = this.getIsSynUserOrganize();
        final Object other$isSynUserOrganize = other.getIsSynUserOrganize();
        isSynUserOrganizeChecked: {
            if (this$isSynUserOrganize == null) {
                if (other$isSynUserOrganize == null) {
                    break isSynUserOrganizeChecked;
                }
            }
            else if (this$isSynUserOrganize.equals(other$isSynUserOrganize)) {
                break isSynUserOrganizeChecked;
            }
            return false;
        }
        final Object this$isSendMessage = this.getIsSendMessage();
        final Object other$isSendMessage = other.getIsSendMessage();
        isSendMessageChecked: {
            if (this$isSendMessage == null) {
                if (other$isSendMessage == null) {
                    break isSendMessageChecked;
                }
            }
            else if (this$isSendMessage.equals(other$isSendMessage)) {
                break isSendMessageChecked;
            }
            return false;
        }
        // String fields start here; String.equals is exact and case-sensitive, so values differing
        // only in letter case or a trailing space are a mismatch.
        final Object this$groupCorpId = this.getGroupCorpId();
        final Object other$groupCorpId = other.getGroupCorpId();
        groupCorpIdChecked: {
            if (this$groupCorpId == null) {
                if (other$groupCorpId == null) {
                    break groupCorpIdChecked;
                }
            }
            else if (this$groupCorpId.equals(other$groupCorpId)) {
                break groupCorpIdChecked;
            }
            return false;
        }
        final Object this$applicationSecret = this.getApplicationSecret();
        final Object other$applicationSecret = other.getApplicationSecret();
        applicationSecretChecked: {
            if (this$applicationSecret == null) {
                if (other$applicationSecret == null) {
                    break applicationSecretChecked;
                }
            }
            else if (this$applicationSecret.equals(other$applicationSecret)) {
                break applicationSecretChecked;
            }
            return false;
        }
        final Object this$agentId = this.getAgentId();
        final Object other$agentId = other.getAgentId();
        agentIdChecked: {
            if (this$agentId == null) {
                if (other$agentId == null) {
                    break agentIdChecked;
                }
            }
            else if (this$agentId.equals(other$agentId)) {
                break agentIdChecked;
            }
            return false;
        }
        final Object this$agentKey = this.getAgentKey();
        final Object other$agentKey = other.getAgentKey();
        agentKeyChecked: {
            if (this$agentKey == null) {
                if (other$agentKey == null) {
                    break agentKeyChecked;
                }
            }
            else if (this$agentKey.equals(other$agentKey)) {
                break agentKeyChecked;
            }
            return false;
        }
        final Object this$agentSecret = this.getAgentSecret();
        final Object other$agentSecret = other.getAgentSecret();
        agentSecretChecked: {
            if (this$agentSecret == null) {
                if (other$agentSecret == null) {
                    break agentSecretChecked;
                }
            }
            else if (this$agentSecret.equals(other$agentSecret)) {
                break agentSecretChecked;
            }
            return false;
        }
        // Date.equals compares millisecond instants, so two dates that print the same to the
        // second under the JSON pattern can still differ by milliseconds and fail this check.
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        createTimeChecked: {
            if (this$createTime == null) {
                if (other$createTime == null) {
                    break createTimeChecked;
                }
            }
            else if (this$createTime.equals(other$createTime)) {
                break createTimeChecked;
            }
            return false;
        }
        final Object this$configureToken = this.getConfigureToken();
        final Object other$configureToken = other.getConfigureToken();
        configureTokenChecked: {
            if (this$configureToken == null) {
                if (other$configureToken == null) {
                    break configureTokenChecked;
                }
            }
            else if (this$configureToken.equals(other$configureToken)) {
                break configureTokenChecked;
            }
            return false;
        }
        final Object this$checkType = this.getCheckType();
        final Object other$checkType = other.getCheckType();
        checkTypeChecked: {
            if (this$checkType == null) {
                if (other$checkType == null) {
                    break checkTypeChecked;
                }
            }
            else if (this$checkType.equals(other$checkType)) {
                break checkTypeChecked;
            }
            return false;
        }
        final Object this$customFieldName = this.getCustomFieldName();
        final Object other$customFieldName = other.getCustomFieldName();
        customFieldNameChecked: {
            if (this$customFieldName == null) {
                if (other$customFieldName == null) {
                    break customFieldNameChecked;
                }
            }
            else if (this$customFieldName.equals(other$customFieldName)) {
                break customFieldNameChecked;
            }
            return false;
        }
        final Object this$fieldSyn = this.getFieldSyn();
        final Object other$fieldSyn = other.getFieldSyn();
        fieldSynChecked: {
            if (this$fieldSyn == null) {
                if (other$fieldSyn == null) {
                    break fieldSynChecked;
                }
            }
            else if (this$fieldSyn.equals(other$fieldSyn)) {
                break fieldSynChecked;
            }
            return false;
        }
        // Compared as one whole string, so a,b and b,a name the same roles yet count as different.
        final Object this$roleField = this.getRoleField();
        final Object other$roleField = other.getRoleField();
        roleFieldChecked: {
            if (this$roleField == null) {
                if (other$roleField == null) {
                    break roleFieldChecked;
                }
            }
            else if (this$roleField.equals(other$roleField)) {
                break roleFieldChecked;
            }
            return false;
        }
        final Object this$permanentCode = this.getPermanentCode();
        final Object other$permanentCode = other.getPermanentCode();
        permanentCodeChecked: {
            if (this$permanentCode == null) {
                if (other$permanentCode == null) {
                    break permanentCodeChecked;
                }
            }
            else if (this$permanentCode.equals(other$permanentCode)) {
                break permanentCodeChecked;
            }
            return false;
        }
        final Object this$codeUrl = this.getCodeUrl();
        final Object other$codeUrl = other.getCodeUrl();
        codeUrlChecked: {
            if (this$codeUrl == null) {
                if (other$codeUrl == null) {
                    break codeUrlChecked;
                }
            }
            else if (this$codeUrl.equals(other$codeUrl)) {
                break codeUrlChecked;
            }
            return false;
        }
        final Object this$departmentFieldName = this.getDepartmentFieldName();
        final Object other$departmentFieldName = other.getDepartmentFieldName();
        departmentFieldNameChecked: {
            if (this$departmentFieldName == null) {
                if (other$departmentFieldName == null) {
                    break departmentFieldNameChecked;
                }
            }
            else if (this$departmentFieldName.equals(other$departmentFieldName)) {
                break departmentFieldNameChecked;
            }
            return false;
        }
        final Object this$encryptionCorpid = this.getEncryptionCorpid();
        final Object other$encryptionCorpid = other.getEncryptionCorpid();
        encryptionCorpidChecked: {
            if (this$encryptionCorpid == null) {
                if (other$encryptionCorpid == null) {
                    break encryptionCorpidChecked;
                }
            }
            else if (this$encryptionCorpid.equals(other$encryptionCorpid)) {
                break encryptionCorpidChecked;
            }
            return false;
        }
        final Object this$corpName = this.getCorpName();
        final Object other$corpName = other.getCorpName();
        corpNameChecked: {
            if (this$corpName == null) {
                if (other$corpName == null) {
                    break corpNameChecked;
                }
            }
            else if (this$corpName.equals(other$corpName)) {
                break corpNameChecked;
            }
            return false;
        }
        final Object this$authInfoAgentid = this.getAuthInfoAgentid();
        final Object other$authInfoAgentid = other.getAuthInfoAgentid();
        authInfoAgentidChecked: {
            if (this$authInfoAgentid == null) {
                if (other$authInfoAgentid == null) {
                    break authInfoAgentidChecked;
                }
            }
            else if (this$authInfoAgentid.equals(other$authInfoAgentid)) {
                break authInfoAgentidChecked;
            }
            return false;
        }
        final Object this$authInfoName = this.getAuthInfoName();
        final Object other$authInfoName = other.getAuthInfoName();
        authInfoNameChecked: {
            if (this$authInfoName == null) {
                if (other$authInfoName == null) {
                    break authInfoNameChecked;
                }
            }
            else if (this$authInfoName.equals(other$authInfoName)) {
                break authInfoNameChecked;
            }
            return false;
        }
        final Object this$squareLogoUrl = this.getSquareLogoUrl();
        final Object other$squareLogoUrl = other.getSquareLogoUrl();
        squareLogoUrlChecked: {
            if (this$squareLogoUrl == null) {
                if (other$squareLogoUrl == null) {
                    break squareLogoUrlChecked;
                }
            }
            else if (this$squareLogoUrl.equals(other$squareLogoUrl)) {
                break squareLogoUrlChecked;
            }
            return false;
        }
        final Object this$callBackKey = this.getCallBackKey();
        final Object other$callBackKey = other.getCallBackKey();
        callBackKeyChecked: {
            if (this$callBackKey == null) {
                if (other$callBackKey == null) {
                    break callBackKeyChecked;
                }
            }
            else if (this$callBackKey.equals(other$callBackKey)) {
                break callBackKeyChecked;
            }
            return false;
        }
        final Object this$callBackToken = this.getCallBackToken();
        final Object other$callBackToken = other.getCallBackToken();
        callBackTokenChecked: {
            if (this$callBackToken == null) {
                if (other$callBackToken == null) {
                    break callBackTokenChecked;
                }
            }
            else if (this$callBackToken.equals(other$callBackToken)) {
                break callBackTokenChecked;
            }
            return false;
        }
        // Visibility settings are compared as whole strings too, so the same entries listed in
        // another order count as different.
        final Object this$privilegeDep = this.getPrivilegeDep();
        final Object other$privilegeDep = other.getPrivilegeDep();
        privilegeDepChecked: {
            if (this$privilegeDep == null) {
                if (other$privilegeDep == null) {
                    break privilegeDepChecked;
                }
            }
            else if (this$privilegeDep.equals(other$privilegeDep)) {
                break privilegeDepChecked;
            }
            return false;
        }
        final Object this$privilegeUser = this.getPrivilegeUser();
        final Object other$privilegeUser = other.getPrivilegeUser();
        privilegeUserChecked: {
            if (this$privilegeUser == null) {
                if (other$privilegeUser == null) {
                    break privilegeUserChecked;
                }
            }
            else if (this$privilegeUser.equals(other$privilegeUser)) {
                break privilegeUserChecked;
            }
            return false;
        }
        final Object this$privilegeTag = this.getPrivilegeTag();
        final Object other$privilegeTag = other.getPrivilegeTag();
        privilegeTagChecked: {
            if (this$privilegeTag == null) {
                if (other$privilegeTag == null) {
                    break privilegeTagChecked;
                }
            }
            else if (this$privilegeTag.equals(other$privilegeTag)) {
                break privilegeTagChecked;
            }
            return false;
        }
        // The second Date field, under the same millisecond rule as createTime.
        final Object this$isUserSynDepTime = this.getIsUserSynDepTime();
        final Object other$isUserSynDepTime = other.getIsUserSynDepTime();
        isUserSynDepTimeChecked: {
            if (this$isUserSynDepTime == null) {
                if (other$isUserSynDepTime == null) {
                    break isUserSynDepTimeChecked;
                }
            }
            else if (this$isUserSynDepTime.equals(other$isUserSynDepTime)) {
                break isUserSynDepTimeChecked;
            }
            return false;
        }
        // The final field has no labeled block: its outcome is returned directly, since reaching
        // this point means every earlier field matched.
        final Object this$userPhoneSuffix = this.getUserPhoneSuffix();
        final Object other$userPhoneSuffix = other.getUserPhoneSuffix();
        if (this$userPhoneSuffix == null) {
            if (other$userPhoneSuffix == null) {
                return true;
            }
        }
        else if (this$userPhoneSuffix.equals(other$userPhoneSuffix)) {
            return true;
        }
        // Reached when exactly one suffix is null or the two suffixes differ.
        return false;
    }

    /**
     * Hook used by equals; returns true for any SystemConfigure, including subclasses, and false
     * for null. A subclass that adds fields to equals has to override this to accept only its own
     * type, or its equality stops being symmetric with this class.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SystemConfigure;
    }

    /**
     * Combines the same fifty fields equals checks, in the same order, so equal objects get equal
     * hashes; a field added to equals must be added here too or that rule no longer holds.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds the field's hash, with 43 used for
        // null so that a null field still shifts the result.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // Example: with id 5 the first step gives 1 * 59 + 5 = 64, and a null groupId then gives
        // 64 * 59 + 43 = 3819; Integer.hashCode is the int value itself, so small ids feed
        // straight in.
        result = result * PRIME + (($id == null) ? 43 : $id.hashCode());
        final Object $groupId = this.getGroupId();
        result = result * PRIME + (($groupId == null) ? 43 : $groupId.hashCode());
        final Object $createId = this.getCreateId();
        result = result * PRIME + (($createId == null) ? 43 : $createId.hashCode());
        final Object $systemType = this.getSystemType();
        result = result * PRIME + (($systemType == null) ? 43 : $systemType.hashCode());
        final Object $departmentSyn = this.getDepartmentSyn();
        result = result * PRIME + (($departmentSyn == null) ? 43 : $departmentSyn.hashCode());
        final Object $userDepPrivilegeSyn = this.getUserDepPrivilegeSyn();
        result = result * PRIME + (($userDepPrivilegeSyn == null) ? 43 : $userDepPrivilegeSyn.hashCode());
        final Object $departmentLeaderSyn = this.getDepartmentLeaderSyn();
        result = result * PRIME + (($departmentLeaderSyn == null) ? 43 : $departmentLeaderSyn.hashCode());
        final Object $scheduledDepartment = this.getScheduledDepartment();
        result = result * PRIME + (($scheduledDepartment == null) ? 43 : $scheduledDepartment.hashCode());
        final Object $roleSyn = this.getRoleSyn();
        result = result * PRIME + (($roleSyn == null) ? 43 : $roleSyn.hashCode());
        final Object $isDel = this.getIsDel();
        result = result * PRIME + (($isDel == null) ? 43 : $isDel.hashCode());
        final Object $isUserChange = this.getIsUserChange();
        result = result * PRIME + (($isUserChange == null) ? 43 : $isUserChange.hashCode());
        final Object $isDepChange = this.getIsDepChange();
        result = result * PRIME + (($isDepChange == null) ? 43 : $isDepChange.hashCode());
        final Object $changPrivilegeUser = this.getChangPrivilegeUser();
        result = result * PRIME + (($changPrivilegeUser == null) ? 43 : $changPrivilegeUser.hashCode());
        final Object $isPositionRoles = this.getIsPositionRoles();
        result = result * PRIME + (($isPositionRoles == null) ? 43 : $isPositionRoles.hashCode());
        final Object $isDefaultRoles = this.getIsDefaultRoles();
        result = result * PRIME + (($isDefaultRoles == null) ? 43 : $isDefaultRoles.hashCode());
        final Object $roleId = this.getRoleId();
        result = result * PRIME + (($roleId == null) ? 43 : $roleId.hashCode());
        final Object $isSystemRolePriority = this.getIsSystemRolePriority();
        result = result * PRIME + (($isSystemRolePriority == null) ? 43 : $isSystemRolePriority.hashCode());
        final Object $isDepPrivilegeAggregatedUp = this.getIsDepPrivilegeAggregatedUp();
        result = result * PRIME + (($isDepPrivilegeAggregatedUp == null) ? 43 : $isDepPrivilegeAggregatedUp.hashCode());
        final Object $isSynDutiesId = this.getIsSynDutiesId();
        result = result * PRIME + (($isSynDutiesId == null) ? 43 : $isSynDutiesId.hashCode());
        final Object $isSynEmployeeNumber = this.getIsSynEmployeeNumber();
        result = result * PRIME + (($isSynEmployeeNumber == null) ? 43 : $isSynEmployeeNumber.hashCode());
        final Object $isUserSynDep = this.getIsUserSynDep();
        result = result * PRIME + (($isUserSynDep == null) ? 43 : $isUserSynDep.hashCode());
        final Object $isScopeRole = this.getIsScopeRole();
        result = result * PRIME + (($isScopeRole == null) ? 43 : $isScopeRole.hashCode());
        final Object $isSynUserOrganize = this.getIsSynUserOrganize();
        result = result * PRIME + (($isSynUserOrganize == null) ? 43 : $isSynUserOrganize.hashCode());
        final Object $isSendMessage = this.getIsSendMessage();
        result = result * PRIME + (($isSendMessage == null) ? 43 : $isSendMessage.hashCode());
        // String hashes depend only on the text, so two separate strings with the same characters
        // contribute the same amount.
        final Object $groupCorpId = this.getGroupCorpId();
        result = result * PRIME + (($groupCorpId == null) ? 43 : $groupCorpId.hashCode());
        final Object $applicationSecret = this.getApplicationSecret();
        result = result * PRIME + (($applicationSecret == null) ? 43 : $applicationSecret.hashCode());
        final Object $agentId = this.getAgentId();
        result = result * PRIME + (($agentId == null) ? 43 : $agentId.hashCode());
        final Object $agentKey = this.getAgentKey();
        result = result * PRIME + (($agentKey == null) ? 43 : $agentKey.hashCode());
        final Object $agentSecret = this.getAgentSecret();
        result = result * PRIME + (($agentSecret == null) ? 43 : $agentSecret.hashCode());
        // Date.hashCode is derived from the millisecond value, in line with the millisecond
        // comparison in equals.
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + (($createTime == null) ? 43 : $createTime.hashCode());
        final Object $configureToken = this.getConfigureToken();
        result = result * PRIME + (($configureToken == null) ? 43 : $configureToken.hashCode());
        final Object $checkType = this.getCheckType();
        result = result * PRIME + (($checkType == null) ? 43 : $checkType.hashCode());
        final Object $customFieldName = this.getCustomFieldName();
        result = result * PRIME + (($customFieldName == null) ? 43 : $customFieldName.hashCode());
        final Object $fieldSyn = this.getFieldSyn();
        result = result * PRIME + (($fieldSyn == null) ? 43 : $fieldSyn.hashCode());
        final Object $roleField = this.getRoleField();
        result = result * PRIME + (($roleField == null) ? 43 : $roleField.hashCode());
        final Object $permanentCode = this.getPermanentCode();
        result = result * PRIME + (($permanentCode == null) ? 43 : $permanentCode.hashCode());
        final Object $codeUrl = this.getCodeUrl();
        result = result * PRIME + (($codeUrl == null) ? 43 : $codeUrl.hashCode());
        final Object $departmentFieldName = this.getDepartmentFieldName();
        result = result * PRIME + (($departmentFieldName == null) ? 43 : $departmentFieldName.hashCode());
        final Object $encryptionCorpid = this.getEncryptionCorpid();
        result = result * PRIME + (($encryptionCorpid == null) ? 43 : $encryptionCorpid.hashCode());
        final Object $corpName = this.getCorpName();
        result = result * PRIME + (($corpName == null) ? 43 : $corpName.hashCode());
        final Object $authInfoAgentid = this.getAuthInfoAgentid();
        result = result * PRIME + (($authInfoAgentid == null) ? 43 : $authInfoAgentid.hashCode());
        final Object $authInfoName = this.getAuthInfoName();
        result = result * PRIME + (($authInfoName == null) ? 43 : $authInfoName.hashCode());
        final Object $squareLogoUrl = this.getSquareLogoUrl();
        result = result * PRIME + (($squareLogoUrl == null) ? 43 : $squareLogoUrl.hashCode());
        final Object $callBackKey = this.getCallBackKey();
        result = result * PRIME + (($callBackKey == null) ? 43 : $callBackKey.hashCode());
        final Object $callBackToken = this.getCallBackToken();
        result = result * PRIME + (($callBackToken == null) ? 43 : $callBackToken.hashCode());
        final Object $privilegeDep = this.getPrivilegeDep();
        result = result * PRIME + (($privilegeDep == null) ? 43 : $privilegeDep.hashCode());
        final Object $privilegeUser = this.getPrivilegeUser();
        result = result * PRIME + (($privilegeUser == null) ? 43 : $privilegeUser.hashCode());
        final Object $privilegeTag = this.getPrivilegeTag();
        result = result * PRIME + (($privilegeTag == null) ? 43 : $privilegeTag.hashCode());
        final Object $isUserSynDepTime = this.getIsUserSynDepTime();
        result = result * PRIME + (($isUserSynDepTime == null) ? 43 : $isUserSynDepTime.hashCode());
        final Object $userPhoneSuffix = this.getUserPhoneSuffix();
        result = result * PRIME + (($userPhoneSuffix == null) ? 43 : $userPhoneSuffix.hashCode());
        // int arithmetic wraps on overflow without error after a few fields, so the result can be
        // any int, negative included; only equal hashes for equal objects are guaranteed, not
        // distinct hashes for different ones.
        return result;
    }

    /**
     * Builds one line of name=value pairs for all fifty fields in declaration order, using string
     * concatenation, so a null field prints as the text null rather than failing.
     */
    @Override
    public String toString() {
        // Dates here print through Date.toString in the JVM's default zone, not the UTC+8 pattern
        // used for JSON, so the same instant can read differently in logs and in API output.
        return "SystemConfigure(id=" + this.getId() + ", groupId=" + this.getGroupId() + ", groupCorpId=" + this.getGroupCorpId() + ", applicationSecret=" + this.getApplicationSecret() + ", agentId=" + this.getAgentId() + ", agentKey=" + this.getAgentKey() + ", agentSecret=" + this.getAgentSecret() + ", createId=" + this.getCreateId() + ", createTime=" + this.getCreateTime() + ", systemType=" + this.getSystemType() + ", configureToken=" + this.getConfigureToken() + ", checkType=" + this.getCheckType() + ", customFieldName=" + this.getCustomFieldName() + ", departmentSyn=" + this.getDepartmentSyn() + ", userDepPrivilegeSyn=" + this.getUserDepPrivilegeSyn() + ", fieldSyn=" + this.getFieldSyn() + ", departmentLeaderSyn=" + this.getDepartmentLeaderSyn() + ", scheduledDepartment=" + this.getScheduledDepartment() + ", roleSyn=" + this.getRoleSyn() + ", roleField=" + this.getRoleField() + ", isDel=" + this.getIsDel() + ", permanentCode=" + this.getPermanentCode() + ", codeUrl=" + this.getCodeUrl() + ", departmentFieldName=" + this.getDepartmentFieldName() + ", encryptionCorpid=" + this.getEncryptionCorpid() + ", corpName=" + this.getCorpName() + ", authInfoAgentid=" + this.getAuthInfoAgentid() + ", authInfoName=" + this.getAuthInfoName() + ", squareLogoUrl=" + this.getSquareLogoUrl() + ", isUserChange=" + this.getIsUserChange() + ", isDepChange=" + this.getIsDepChange() + ", callBackKey=" + this.getCallBackKey() + ", callBackToken=" + this.getCallBackToken() + ", privilegeDep=" + this.getPrivilegeDep() + ", privilegeUser=" + this.getPrivilegeUser() + ", privilegeTag=" + this.getPrivilegeTag() + ", changPrivilegeUser=" + this.getChangPrivilegeUser() + ", isPositionRoles=" + this.getIsPositionRoles() + ", isDefaultRoles=" + this.getIsDefaultRoles() + ", roleId=" + this.getRoleId() + ", isSystemRolePriority=" + this.getIsSystemRolePriority() + ", isDepPrivilegeAggregatedUp=" + this.getIsDepPrivilegeAggregatedUp() + ", isSynDutiesId=" + this.getIsSynDutiesId() + ", isSynEmployeeNumber=" + this.getIsSynEmployeeNumber() + ", isUserSynDep=" + this.getIsUserSynDep() + ", isUserSynDepTime=" + this.getIsUserSynDepTime() + ", userPhoneSuffix=" + this.getUserPhoneSuffix() + ", isScopeRole=" + this.getIsScopeRole() + ", isSynUserOrganize=" + this.getIsSynUserOrganize() + ", isSendMessage=" + this.getIsSendMessage() + ")";
    }
}
