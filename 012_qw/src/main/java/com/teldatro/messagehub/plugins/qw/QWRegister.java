/*
 * Registers the QW plugin service with PluginsManager at startup, because Spring Boot calls
 * CommandLineRunner beans once the application context is ready. The heartbeats sent later by
 * QWInStream and TestQwController go through PluginsManager.getOrCreate() under the same Subs.QW
 * key.
 */
package com.teldatro.messagehub.plugins.qw;

import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;
import com.teldatro.messagehub.sdk.model.internal.PluginsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Component
@ConditionOnSubs("QW")
public class QWRegister implements CommandLineRunner {

    @Autowired
    private PluginsService pluginsService;

    /**
     * Registers the QW plugin service upon system startup.
     *
     */
    @Override
    public void run(String... args) throws Exception {
        PluginsManager.getOrCreate().register(Subs.QW, pluginsService);
    }

}
