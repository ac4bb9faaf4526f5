package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.MessageTypeUserConfig;

/**
 * <p>
 * 用户消息类型配置 Mapper 接口
 * </p>
 *
 */
public interface MessageTypeUserConfigMapper extends BaseMapper<MessageTypeUserConfig> {

}
