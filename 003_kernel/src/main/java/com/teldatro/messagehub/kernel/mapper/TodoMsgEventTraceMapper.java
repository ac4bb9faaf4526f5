package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.TodoMsgEventTrace;

/**
 * <p>
 * 待办消息轨迹 Mapper 接口
 * </p>
 *
 */
public interface TodoMsgEventTraceMapper extends BaseMapper<TodoMsgEventTrace> {

}
