/*
 * Reports this instance's host and sends node heartbeats through the injected internal API client.
 * A heartbeat whose result is flagged as an error is only logged at info level, and nothing is
 * thrown.
 */
package com.teldatro.messagehub.plugins.kernel.service.serviceImpl;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.messagehub.sdk.internal.MessageHubInternalApi;
import com.teldatro.messagehub.sdk.model.internal.Node;
import com.teldatro.messagehub.sdk.model.internal.PluginsService;
import com.teldatro.module.shared.BaseResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.stereotype.Component;

/**
 * @description: 基于feign的插件服务
 **/
@Component
public class PluginsServiceViaFeign implements PluginsService {

    private static final Logger log = LoggerFactory.getLogger(PluginsServiceViaFeign.class);

    @Autowired
    private ServiceInstance serviceInstance;

    @Autowired
    private MessageHubInternalApi messageHubInternalApi;

    @Override
    public String ip() {
        // The host comes from the injected ServiceInstance, with no lookup or caching here.
        return serviceInstance.getHost();
    }

    @Override
    public void heartbeat(Node node) {
        BaseResult<Boolean> baseResult = messageHubInternalApi.heartbeat(node);
        // A null result is passed over silently. Only a non-null result flagged as error is
        // logged, and the log shows the serialized node that was sent, not the response.
        if (baseResult != null && baseResult.getIsError())
            log.info("heartbeat error: " + JSONAccessor.impl().format(node));
    }
}
