package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.DelayTask;

/**
 * <p>
 * 延迟任务 Mapper 接口
 * </p>
 *
 */
public interface DelayTaskMapper extends BaseMapper<DelayTask> {

}
