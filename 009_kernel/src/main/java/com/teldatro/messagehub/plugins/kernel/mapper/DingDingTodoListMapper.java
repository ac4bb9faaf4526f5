/*
 * MyBatis-Plus mapper giving the inherited BaseMapper CRUD methods for DingDingTodoList rows.
 */
package com.teldatro.messagehub.plugins.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.plugins.kernel.module.DingDingTodoList;

public interface DingDingTodoListMapper extends BaseMapper<DingDingTodoList> {
}
