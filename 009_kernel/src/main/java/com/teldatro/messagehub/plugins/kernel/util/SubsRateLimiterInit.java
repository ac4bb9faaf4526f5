/*
 * Seeds rate-limit settings for the subscription channels once at startup, after the Spring
 * context is ready, through SubsRateLimiterClient.setIfAbsent. Channel-wide values come first.
 * Then each group id listed in the shared plugin config gets a value of 20 for the Subs.DD or
 * Subs.FS channel.
 */
package com.teldatro.messagehub.plugins.kernel.util;

import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.plugins.kernel.MsgHubPluginsSharedConfig;
import com.teldatro.messagehub.plugins.kernel.service.SubsRateLimiterClient;
import com.teldatro.messagehub.sdk.model.Subs;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Component
public class SubsRateLimiterInit implements CommandLineRunner {

    @Autowired
    SubsRateLimiterClient subsRateLimiterClient;

    @Autowired
    MsgHubPluginsSharedConfig msgHubPluginsSharedConfig;

    @Override
    public void run(String... args) throws Exception {
        // Subs.JG is seeded twice, first with 1000 here and again with 100 below.
        subsRateLimiterClient.setIfAbsent(Subs.JG, 1000);
        subsRateLimiterClient.setIfAbsent(Subs.MAIL, 20);
        subsRateLimiterClient.setIfAbsent(Subs.VOICE, 20);

        subsRateLimiterClient.setIfAbsent(Subs.SMS, 100);
        subsRateLimiterClient.setIfAbsent(Subs.JG, 100);
        subsRateLimiterClient.setIfAbsent(Subs.DD, 100);
        subsRateLimiterClient.setIfAbsent(Subs.QW, 100);
        subsRateLimiterClient.setIfAbsent(Subs.FS, 100);
        subsRateLimiterClient.setIfAbsent(Subs.GZH, 100);

        // 特定集团钉钉限流：20
        Set<Integer> limitDdRateGroupIdList = msgHubPluginsSharedConfig.getLimitDdRateGroupIdList();
        // A null or empty group set skips this loop, so no per-group value is set for this
        // channel.
        if (Util.isNotEmpty(limitDdRateGroupIdList)) {
            for (Integer groupId : limitDdRateGroupIdList) {
                // The group id is passed along with the channel, once per id; because the ids come
                // from a Set, no id is seeded twice.
                subsRateLimiterClient.setIfAbsent(Subs.DD, groupId, 20);
                Util.log.info("configure rate (" + Subs.DD + "), group id: " + groupId);
            }
        }

        // 特定集团飞书限流：20
        Set<Integer> limitFsRateGroupIdList = msgHubPluginsSharedConfig.getLimitFsRateGroupIdList();
        // Same rule for Subs.FS, using its own group set from the shared config.
        if (Util.isNotEmpty(limitFsRateGroupIdList)) {
            for (Integer groupId : limitFsRateGroupIdList) {
                subsRateLimiterClient.setIfAbsent(Subs.FS, groupId, 20);
                Util.log.info("configure rate (" + Subs.FS + "), group id: " + groupId);
            }
        }
    }
}
