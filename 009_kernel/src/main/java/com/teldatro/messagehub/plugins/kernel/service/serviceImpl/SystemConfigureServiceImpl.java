/*
 * Fetches system configuration through the organize SysApi for a group, a corp id and a system
 * type, either as one record or as a list. Unlike the lookup in RPCServiceImpl, neither method
 * reads the envelope's error flag. They only check that the envelope and its data are non-null,
 * then return null for the single record and an empty list for the list.
 */
package com.teldatro.messagehub.plugins.kernel.service.serviceImpl;

import com.teldatro.messagehub.plugins.kernel.service.SystemConfigureService;
import com.teldatro.organize.common.base.BaseResult;
import com.teldatro.organize.common.model.mo.SystemConfigureMo;
import com.teldatro.organize.sdk.api.SysApi;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SystemConfigureServiceImpl implements SystemConfigureService {

    @Autowired
    private com.teldatro.organize.sdk.api.SysApi sysApi;

    @Override
    public SystemConfigureMo getSystemConfigureByGroupId(Integer groupId, String groupCorpId, Integer systemType) {
        BaseResult<SystemConfigureMo> moBaseResult = sysApi.getSystemConfigureByGroupId(groupId, groupCorpId, systemType);
        SystemConfigureMo mo = null;
        // Data is returned whenever it is present, even if the envelope is flagged as an error.
        if (moBaseResult != null && moBaseResult.getData() != null) {
            mo = moBaseResult.getData();
        }
        return mo;
    }

    @Override
    public List<SystemConfigureMo> getSystemListByGroupIdOrEncryptionCorpid(Integer groupId, String encryptionCorpid, Integer systemType) {
        BaseResult<List<SystemConfigureMo>> molist = sysApi.getSystemListByGroupIdOrEncryptionCorpid(groupId, encryptionCorpid, systemType);
        if (molist != null && molist.getData() != null) {
            return molist.getData();
        }
        // A new mutable empty list, so callers can iterate or add without a null check.
        return new ArrayList<>();
    }
}
