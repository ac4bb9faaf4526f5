/*
 * MyBatis-Plus mapper giving the inherited BaseMapper CRUD methods for DeptAggrTrace rows.
 */
package com.teldatro.messagehub.plugins.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.plugins.kernel.module.DeptAggrTrace;

public interface RefAggrTraceMapper extends BaseMapper<DeptAggrTrace> {
}
