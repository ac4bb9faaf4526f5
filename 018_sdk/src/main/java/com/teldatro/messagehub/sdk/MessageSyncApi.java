/*
 * Feign client that POSTs a list of SyncModel entries as one JSON array to the messagehub-control
 * migrate sync endpoint, returning a String.
 */
package com.teldatro.messagehub.sdk;

import com.teldatro.messagehub.sdk.model.SyncModel;
import com.teldatro.module.shared.BaseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "messagehub-control", contextId = "messageSyncApi")
public interface MessageSyncApi {

    /**
     * 触发信息同步
     */
    @PostMapping(value = "/messagehub-control/feign/message/migrate/sync")
    BaseResult<String> sync(@RequestBody List<SyncModel> modelList);
}
