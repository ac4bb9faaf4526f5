/*
 * Declares lookups of SystemConfigureMo for a group and system type. One lookup returns a single
 * result, keyed also by groupCorpId; the other returns a list, keyed also by encryptionCorpid.
 */
package com.teldatro.messagehub.plugins.kernel.service;

import com.teldatro.organize.common.model.mo.SystemConfigureMo;
import java.util.List;

/**
 * The service that SystemConfigureServiceImpl implements.
 */
public interface SystemConfigureService {

    SystemConfigureMo getSystemConfigureByGroupId(Integer groupId, String groupCorpId, Integer systemType);

    List<SystemConfigureMo> getSystemListByGroupIdOrEncryptionCorpid(Integer groupId, String encryptionCorpid, Integer systemType);
}
