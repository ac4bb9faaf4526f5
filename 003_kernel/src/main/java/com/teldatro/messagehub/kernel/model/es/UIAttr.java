/*
 * Carries the message type code, group code and current message id that UI operations work with.
 */
package com.teldatro.messagehub.kernel.model.es;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for these fields.
 */
@Data
public class UIAttr implements Model {

    /************** UI相关操作属性 **************/
    /**
     * 消息类型
     */
    private String msgTypeCode;

    /**
     * 消息组别
     */
    private String msgGroupCode;

    /**
     * 当前消息Id
     */
    private String msgId;
}
