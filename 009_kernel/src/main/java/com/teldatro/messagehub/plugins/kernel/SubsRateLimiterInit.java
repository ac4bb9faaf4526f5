/*
 * At application start-up, once the context is ready, seeds a per-second rate for the JG, MAIL,
 * VOICE and SMS channels. Using setIfAbsent keeps any rate already stored for a channel, so a
 * restart does not overwrite rates that were changed later.
 */
package com.teldatro.messagehub.plugins.kernel;

import com.teldatro.messagehub.sdk.model.Subs;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Component
public class SubsRateLimiterInit implements CommandLineRunner {

    @Autowired
    SubsRateLimiterClient subsRateLimiterClient;

    @Override
    public void run(String... args) throws Exception {
        subsRateLimiterClient.setIfAbsent(Subs.JG, 10);
        subsRateLimiterClient.setIfAbsent(Subs.MAIL, 20);
        subsRateLimiterClient.setIfAbsent(Subs.VOICE, 20);
        subsRateLimiterClient.setIfAbsent(Subs.SMS, 100);
        subsRateLimiterClient.setIfAbsent(Subs.JG, 100);
    }
}
