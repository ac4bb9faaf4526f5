package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.DBTableId;

/**
 * <p>
 * 数字ID Mapper 接口
 * </p>
 *
 */
public interface DBTableIdMapper extends BaseMapper<DBTableId> {

}
