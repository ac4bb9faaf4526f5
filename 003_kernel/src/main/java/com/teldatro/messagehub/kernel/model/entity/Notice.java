package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.annotation.Version;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * (TbNotice)实体类
 *
 */
@Data
@TableName(value = "tb_notice")
public class Notice {
    /**
     * 公告id
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    /**
     * 公告内容
     */
    private String content;

    /**
     * 结束时间
     */
    private LocalDateTime endTime;

    /**
     * 删除标志 1删除 -1未删除
     */
    private int delFlag;
    /**
     * 定时任务id
     */
    private long cronTaskId;
    /**
     * 乐观锁
     */
    @Version
    private int version;
    /**
     * 创建者
     */
    private Integer createBy;
    /**
     * 更新者
     */
    private Integer modifyBy;
    /**
     * 更新时间
     */
    private LocalDateTime modifyAt;
    /**
     * 创建时间
     */
    private LocalDateTime createAt;


}
