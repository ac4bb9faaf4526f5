/*
 * Plain Lombok data holder with generated getters, setters, equals and hashCode; the boolean flag
 * starts true and the other fields start null.
 */
package com.teldatro.messagehub.sdk.model;

import lombok.Data;

import java.util.List;

@Data
public class Any {
    private Integer     ecovacsDepartmentId;  // 直接指定cosmos部门id
    private Integer     ecovacsMainType;      // cosmos orderType
    private boolean ecovacsFlag = true;          //是否控制发送邮件的参数,这边需要传到cosmos
    private List<Integer> ecovacsUserIdList;//仅仅当ecovacsMainType=ALERT_TYPE时，可以为空
}
