/*
 * Supplies this node's host address and forwards heartbeats to the message hub's internal API. ip
 * reads the injected ServiceInstance. heartbeat sends the node and logs only when the remote
 * result flags an error.
 */
package com.teldatro.messagehub.plugins.kernel;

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

@Component
public class PluginsServiceViaFeign implements PluginsService {


    private static final Logger log = LoggerFactory.getLogger(PluginsServiceViaFeign.class);
    @Autowired
    private ServiceInstance serviceInstance;

    @Autowired
    private MessageHubInternalApi messageHubInternalApi;


    @Override
    public String ip() {
        return serviceInstance.getHost();
    }

    @Override
    public void heartbeat(Node node) {
        BaseResult<Boolean> baseResult = messageHubInternalApi.heartbeat(node);
        // A null result is ignored silently; an error result is logged at info level with the node
        // as JSON, and nothing is thrown to the caller.
        if (baseResult != null && baseResult.getIsError()) {
            log.info("heartbeat error: " + JSONAccessor.impl().format(node));
        }
    }

}
