/*
 * Declares lookups of MessageConfigure entries, either all of them or one picked by category,
 * object type, main type and a JSON text. It also declares building a message URL string from a
 * chosen entry and the group's system configuration.
 */
package com.teldatro.messagehub.plugins.kernel.service;

import com.teldatro.messagehub.plugins.kernel.module.MessageConfigure;
import com.teldatro.organize.common.model.mo.SystemConfigureMo;
import com.teldatro.organize.common.model.pojo.DepartmentPojo;
import com.teldatro.organize.common.model.pojo.UsersPojo;
import java.util.List;

/**
 * The service that MessageConfigureServiceImpl implements.
 */
public interface MessageConfigureService {

    List<MessageConfigure> getAllMessage();

    MessageConfigure getMessageConfigure(String category, String objectType, Integer mainType, String jsonText);

    String getWechartMessageUrl(MessageConfigure thisConfigure, SystemConfigureMo configure, Object mo, UsersPojo users, Integer oauthType, String depName, DepartmentPojo dep, Integer typeNewUrl, String msgTraceId);

    /**
     * Returns strings rather than MessageConfigure entries, unlike getAllMessage.
     */
    List<String> getAllMessageNotDelete();
}
