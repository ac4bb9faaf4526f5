package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.kernel.model.entity.MessagePushTemplate;

/**
 * <p>
 * 推送模板 Mapper 接口
 * </p>
 *
 */
public interface MessagePushTemplateMapper extends BaseMapper<MessagePushTemplate> {

}
