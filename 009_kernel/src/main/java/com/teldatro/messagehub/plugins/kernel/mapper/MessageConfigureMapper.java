/*
 * MyBatis-Plus mapper giving the inherited BaseMapper CRUD methods for MessageConfigure rows.
 */
package com.teldatro.messagehub.plugins.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.plugins.kernel.module.MessageConfigure;

public interface MessageConfigureMapper extends BaseMapper<MessageConfigure> {
}
