/*
 * Abstract base with per-channel push switches and audit fields, implementing Cf; Lombok generates
 * accessors, equals and hashCode.
 */
package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.teldatro.messagehub.kernel.Cf;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public  abstract class MessageTypePushConfig  implements Cf {
    /**
     * Primitive switches start at 0 on a new instance, unlike the nullable Integer audit ids.
     */
    private int useMail;
    private int useSms;
    private int useWeiXin;
    private int useQiWei;
    private int useDingDing;
    private int useJg;
    private int useWebSocket;
    private int useFeiShu;
    private int appSysNotify;
    private int pop;
    private Integer createBy;
    private Integer modifyBy;
    private LocalDateTime modifyAt;
    private LocalDateTime createAt;
    /**
     * MyBatis-Plus maps no column for this field; it starts at 1 and lives only in memory.
     */
    @TableField(exist = false)
    private int floatWindow = 1;
    @TableField(exist = false)
    private int topWindow = 1;

}
