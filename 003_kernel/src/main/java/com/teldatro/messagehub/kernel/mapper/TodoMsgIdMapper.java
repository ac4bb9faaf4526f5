package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.TodoMsgId;

/**
 * <p>
 * 待办消息ID Mapper 接口
 * </p>
 *
 */
public interface TodoMsgIdMapper extends BaseMapper<TodoMsgId> {

}
