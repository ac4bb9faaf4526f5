/*
 * Row of table tb_sync_conf as a MyBatis-Plus entity; Lombok generates getters, setters, equals,
 * hashCode and toString.
 */
package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.kernel.shared.Model;
import lombok.Data;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

@Data
@Accessors(chain = true)
@TableName("tb_sync_conf")
public class SyncConf implements Model {

    @TableId(type = IdType.AUTO, value = "sync_id")
    private String syncId;
    private String syncTime;
    private String syncPk;
    private LocalDateTime taskTime;
    private String syncText;
    private Integer syncCount;
    private String syncStatus;
    /**
     * Primitive field, so a new instance holds 0 rather than null.
     */
    private long ver;
}
