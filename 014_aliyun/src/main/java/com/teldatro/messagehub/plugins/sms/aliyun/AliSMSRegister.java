/*
 * Registers the injected PluginsService with the PluginsManager singleton under the SMS
 * subscription as a CommandLineRunner, so registration happens once at application startup; the
 * controller and Kafka listener later report heartbeats through the same manager.
 */
package com.teldatro.messagehub.plugins.sms.aliyun;

import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;
import com.teldatro.messagehub.sdk.model.internal.PluginsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@ConditionOnSubs("SMS")
@Component
public class AliSMSRegister implements CommandLineRunner {

    @Autowired
    private PluginsService pluginsService;

    @Override
    public void run(String... args) throws Exception {
        PluginsManager.getOrCreate().register(Subs.SMS, pluginsService);
    }
}
