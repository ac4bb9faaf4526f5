package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.MessageTypeHistory;

/**
 * <p>
 * 消息类型历史 Mapper 接口
 * </p>
 *
 */
public interface MessageTypeHistoryMapper extends BaseMapper<MessageTypeHistory> {

}
