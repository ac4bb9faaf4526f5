package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.Cfg;

/**
 * <p>
 * 消息类型配置文件 Mapper 接口
 * </p>
 *
 */
public interface CfgMapper extends BaseMapper<Cfg> {

}
