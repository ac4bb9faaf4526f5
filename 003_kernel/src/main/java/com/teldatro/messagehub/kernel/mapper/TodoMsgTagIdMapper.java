package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.TodoMsgTagId;

/**
 * <p>
 * 待办消息对应自定义标签 Mapper 接口
 * </p>
 *
 */
public interface TodoMsgTagIdMapper extends BaseMapper<TodoMsgTagId> {

}
