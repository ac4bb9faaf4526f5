/*
 * Describes this process as a cluster node for NodeManager, taking the IP and port from shared
 * config, the service-discovery instance or the local network. Once injection finishes it
 * registers itself with the process-wide SimpleNodeManager, so node() calls there are delegated
 * here. Each call builds a fresh Node stamped with the current time.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.NetUtil;
import com.teldatro.kernel.shared.Util;

import jakarta.annotation.PostConstruct;

import java.net.InetAddress;
import java.net.URI;
import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.stereotype.Component;

@Component
public class NacosNodeProvider implements NodeManager.NodeProvider {

    @Autowired
    private ServiceInstance serviceInstance;

    @Autowired
    private MsgHubSharedConfig msgHubSharedConfig;

    /**
     * Defaults to -1 when server.port is unset; it is read only when useNacosIp is off and the
     * configured port is 0.
     */
    @Value("${server.port:-1}")
    private int port;

    @PostConstruct
    private void post() {
        SimpleNodeManager.getOrCreate().register(this);
    }

    @Override
    public NodeManager.Node node() {
        URI uri = serviceInstance.getUri();
        String registerIp = msgHubSharedConfig.getIp();
        // A configured IP always wins; only when it is empty does the flag choose between the
        // discovery URI host and the local address.
        if (Util.isEmpty(registerIp)) {
            if (msgHubSharedConfig.isUseNacosIp()) {
                registerIp = uri.getHost();
            } else {
                InetAddress localAddress = NetUtil.getLocalAddress();
                registerIp = localAddress.getHostAddress();
            }
        }
        // If no IP can be found, the JVM exits with status -1 instead of registering a node with
        // no address.
        if (Util.isEmpty(registerIp)) {
            Util.log.error("cannot find right IP , exit JVM.");
            Runtime.getRuntime().exit(-1);
        }

        NodeManager.Node node = new NodeManager.Node();
        node.setId(serviceInstance.getServiceId() + ":" + NodeManager.UUID_STR);
        node.setNodeId(NodeManager.UUID_STR);
        node.setIp(registerIp);
        // The port follows the flag, not the IP source: with useNacosIp on, the discovery URI port
        // is used even when an IP was configured; otherwise the configured port, or server.port
        // when that is 0 (config 0 and server.port 8080 give 8080).
        node.setPort(msgHubSharedConfig.isUseNacosIp() ? uri.getPort() :
                (msgHubSharedConfig.getPort() == 0 ? port : msgHubSharedConfig.getPort()));
        node.setType("control");
        node.setTime(LocalDateTime.now());
        return node;
    }
}
