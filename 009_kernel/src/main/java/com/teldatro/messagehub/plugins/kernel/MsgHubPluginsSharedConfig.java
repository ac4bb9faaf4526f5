/*
 * Binds properties under messagehub.plugins.shared into this bean; refresh scope rebuilds it on a
 * context refresh, so readers see updated group ID sets and flag.
 */
package com.teldatro.messagehub.plugins.kernel;

import java.util.Set;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

@Data
@RefreshScope
@Configuration
@ConfigurationProperties(value = "messagehub.plugins.shared")
public class MsgHubPluginsSharedConfig {

    private Set<Integer> limitDdRateGroupIdList;
    private Set<Integer> limitFsRateGroupIdList;
    private boolean testLimit;

}
