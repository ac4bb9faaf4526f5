package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.TodoMsgTag;

/**
 * <p>
 * 待办自定义标签 Mapper 接口
 * </p>
 *
 */
public interface TodoMsgTagMapper extends BaseMapper<TodoMsgTag> {

}
