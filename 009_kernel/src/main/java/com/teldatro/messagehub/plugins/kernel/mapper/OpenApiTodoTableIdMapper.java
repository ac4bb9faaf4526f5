/*
 * MyBatis-Plus mapper giving the inherited BaseMapper CRUD methods for OpenApiTodoTableId rows.
 */
package com.teldatro.messagehub.plugins.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.plugins.kernel.module.OpenApiTodoTableId;

public interface OpenApiTodoTableIdMapper extends BaseMapper<OpenApiTodoTableId> {
}
