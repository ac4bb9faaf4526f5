package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.MessageTypeVsPushTemplate;

/**
 * <p>
 * 消息类型与推送模板关系 Mapper 接口
 * </p>
 *
 */
public interface MessageTypeVsPushTemplateMapper extends BaseMapper<MessageTypeVsPushTemplate> {

}
