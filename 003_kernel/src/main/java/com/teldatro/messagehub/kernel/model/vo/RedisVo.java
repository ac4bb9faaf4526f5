/*
 * Holds the key strings that kernel code builds keys from, as public static String fields of a
 * class with no methods. Most values end in a separator such as ':', '-' or '_', so a value
 * appended to them forms a distinct key, while a few have no trailing separator. None of the
 * fields is final, so any code can reassign one and change the key seen by every other user of
 * that field in the same JVM.
 */
package com.teldatro.messagehub.kernel.model.vo;

public class RedisVo {
    /**
     * Has no initializer, so this field holds null until some code assigns it.
     */
    public static String getDepIdByEntegerId;

    public static String saveUsuallyRoles="saveUsuallyRoles";

    /**
     * Ends with '_', so appending a value such as 12 gives the key isSuperAdmin_12.
     */
    public static String IS_SUPER_ADMIN="isSuperAdmin_";

    /**
     * Has no trailing separator, so anything appended joins the name directly.
     */
    public static String IS_USER_ORGANIZE_PERMISSION_CONTAIN_CHILDREN="isUserOrganizePermissionContainChildren";

    /**
     * The value differs from the field name by a trailing _V01. A key is matched by its full text,
     * so editing that suffix leaves entries stored under the old string unreachable through this
     * field.
     */
    public static String CERTIFICATE_MANAGEMENT_IS_REMIND_FOURE="CERTIFICATE_MANAGEMENT_IS_REMIND_FOURE_V01";

    public static String CERTIFICATE_MANAGEMENT_IS_REMIND_CONFIGURE_USER="CERTIFICATE_MANAGEMENT_IS_REMIND_CONFIGURE_USER_V01";

    public static String CERTIFICATE_MANAGEMENT_DUE_NUMBER="CERTIFICATE_MANAGEMENT_DUE_NUMBER_V01";

    public static String CERTIFICATE_MANAGEMENT_IS_REMIND_CONFIGURE="CERTIFICATE_MANAGEMENT_IS_REMIND_CONFIGURE";

    public static String SEND_MESSAGE_TO_SUPPER="SEND_MESSAGE_TO_SUPPER_V01";

    public static String UPDATE_TO_USER_VALIDATE_STATUS="UPDATE_TO_USER_VALIDATE_STATUS_V01";

    public static String SEND_MESSAGE_TO_USER="SEND_MESSAGE_TO_USER_V01";

    public static String CERTIFICATE_MANAGEMENT_IS_FREEZE_USER_ALL="CERTIFICATE_MANAGEMENT_IS_FREEZE_USER_ALL_V01";

    public static String getDepartmentById="getDepartmentById:";

    public static String getEnterpriseAndDepNumber="getEnterpriseAndDepNumber:";

    public static String getPrivilegeDepIdByUserIdAndGroupId="getPrivilegeDepIdByUserIdAndGroupId:";

    public static String getPrivilegeDepBeanByUserIdAndGroupId="getPrivilegeDepBeanByUserIdAndGroupId:";

    /**
     * Uses '-' instead of ':' as the separator, so appending 7 gives getUserById-7.
     */
    public static String getUserById="getUserById-";

    /**
     * The -3 is part of the key text. Changing it moves readers and writers to a new key, while
     * entries already stored stay under the previous string.
     */
    public static String getDepartmentAndConfigureList="getDepartmentAndConfigureList-3:";
    //获取用户机构树
    public static String getUserOrganizeByLevel="getUserOrganizeByLevel:";

    public static String getSalespersonRole="getSalespersonRole:";

    public static String getMessageType = "getMessageType-4:";

    public static String deleteExpireFile = "deleteExpireFile:";

    public static String isNotSendJPush = "isNotSendJPush:";
    public static String getNullDataFieldByGroupId="getNullDataFieldByGroupId_2:";

    public static String getDepTypeContainDefaultDataByGroupId="getDepTypeContainDefaultDataByGroupId_1:";
    public static String getTimeDataByDepIdRedis="getTimeDataByDepIdRedis-1:";
    public static String getMultipleTimeDataByDepIdRedis="getMultipleTimeDataByDepIdRedis:";
    public static String getCertificateUserPage="getCertificateUserPage:";
    public static String examineVerifyData="examineVerifyData:";

    /**
     * Has no trailing separator, so appending 5 gives findAllOrganizeByUserIdAndGroupId5, and a
     * longer id can run into the digits of a shorter one.
     */
    public static String findAllOrganizeByUserIdAndGroupId="findAllOrganizeByUserIdAndGroupId";

    public static String checkHasUserTypeByGroupId="checkHasUserTypeByGroupId";

    public static String getUserPrivilegeDepByOrganizeIds="getUserPrivilegeDepByOrganizeIds_1:";

    public static String getDepartmentTypeByDepId = "getDepartmentTypeByDepId:";
    public static String getUserMapByOrganizeId = "getUserMapByOrganizeId:";

    /**
     * The -6 is plain key text, like the other numbered prefixes in this class.
     */
    public static String getAbnormalCertificate = "getAbnormalCertificate-6:";

    public static String getUserNumMapByOrganizeIdsRoot = "getUserNumMapByOrganizeIdsRoot-2:";

    public static String DEP_BUSINESS_TIME = "DEP_BUSINESS_TIME:";

    public static String getUserAllCertificate = "getUserAllCertificate-2:";

    public static String KWS_TOKEN = "KWS_TOKEN:";

    public static String getUnDeleteWechatObjectType = "getUnDeleteWechatObjectType-3:";

    public static String getUserNumberByTime = "getUserNumberByTime-1:";

    public static String getDepartmentNumberByTime = "getDepartmentNumberByTime:";

    public static String getAbnormalByDepIds = "getAbnormalByDepIds-0:";

    public static String getDepIdsCheckOpenStatus = "getDepIdsCheckOpenStatus:";

    public static String getFileLevelByGroupId = "getFileLevelByGroupId:";

    /**
     * As with the other numbered values, the -3 only alters the key text; nothing parses it.
     */
    public static String getCategoryTree = "getCategoryTree-3:";
}
