/*
 * Extends the Message entity with a UserBo and a newObjectType string; Lombok generates the
 * accessors.
 */
package com.teldatro.messagehub.kernel.model.pojo;

import com.teldatro.messagehub.kernel.model.entity.Message;
import com.teldatro.shopweb.po.UserBo;
import lombok.Data;

@Data
public class StorePlanMessageBo extends Message {

    private static final long serialVersionUID = 4178835234911948280L;

    private UserBo userBo;

    private String newObjectType;

}
