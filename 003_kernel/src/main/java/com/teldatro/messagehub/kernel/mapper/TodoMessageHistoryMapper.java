package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.TodoMessageHistory;

/**
 * <p>
 * 已完成待办消息 Mapper 接口
 * </p>
 *
 */
public interface TodoMessageHistoryMapper extends BaseMapper<TodoMessageHistory> {

}
