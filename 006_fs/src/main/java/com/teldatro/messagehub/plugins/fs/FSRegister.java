/*
 * Registers the FS plugin with the PluginsManager singleton at startup.
 */
package com.teldatro.messagehub.plugins.fs;

import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;
import com.teldatro.messagehub.sdk.model.internal.PluginsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Component
@ConditionOnSubs("FS")
public class FSRegister implements CommandLineRunner {

    @Autowired
    private PluginsService pluginsService;

    /**
     * As a CommandLineRunner this runs once after the Spring context has started, so the injected
     * PluginsService is ready before registration under Subs.FS.
     */
    @Override
    public void run(String... args) throws Exception {
        PluginsManager.getOrCreate().register(Subs.FS, pluginsService);
    }
}
