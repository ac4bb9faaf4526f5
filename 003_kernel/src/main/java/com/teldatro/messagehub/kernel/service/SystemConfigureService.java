/*
 * Lookup contract returning a SystemConfigureMo selected by enterprise id, configuration key and
 * user id.
 */
package com.teldatro.messagehub.kernel.service;

import com.teldatro.organize.common.model.mo.SystemConfigureMo;

public interface SystemConfigureService {
    SystemConfigureMo getSystemConfigureByGroupId(Integer enterpriseId, String key, Integer userId);
}
