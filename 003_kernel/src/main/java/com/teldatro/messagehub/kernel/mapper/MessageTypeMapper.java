package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.MessageType;

/**
 * <p>
 * 消息类型 Mapper 接口
 * </p>
 *
 */
public interface MessageTypeMapper extends BaseMapper<MessageType> {

    /**
     * The highest catalogue version among the message types; null when there are none.
     */
    Integer maxVer();
}
