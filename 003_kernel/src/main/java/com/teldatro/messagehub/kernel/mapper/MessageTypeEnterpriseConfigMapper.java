package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.MessageTypeEnterpriseConfig;

/**
 * <p>
 * 企业消息类型配置 Mapper 接口
 * </p>
 *
 */
public interface MessageTypeEnterpriseConfigMapper extends BaseMapper<MessageTypeEnterpriseConfig> {

}
