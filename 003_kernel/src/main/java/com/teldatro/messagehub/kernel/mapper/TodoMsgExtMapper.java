package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.TodoMsgExt;

/**
 * <p>
 * 待办关联自定义数据 Mapper 接口
 * </p>
 *
 */
public interface TodoMsgExtMapper extends BaseMapper<TodoMsgExt> {

}
