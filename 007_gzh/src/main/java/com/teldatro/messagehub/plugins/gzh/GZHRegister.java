/*
 * Registers the GZH plugin with PluginsManager once, at application startup through Spring Boot's
 * CommandLineRunner, and only where the GZH subscription condition enables this bean.
 */
package com.teldatro.messagehub.plugins.gzh;

import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;
import com.teldatro.messagehub.sdk.model.internal.PluginsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@ConditionOnSubs("GZH")
@Component
public class GZHRegister implements CommandLineRunner {

    @Autowired
    private PluginsService pluginsService;

    /**
     * 向 MessageHub 注册场景插件
     *
     * @param args incoming main method arguments
     */
    @Override
    public void run(String... args) throws Exception {
        // Binds the injected PluginsService to Subs.GZH in the manager returned by getOrCreate().
        PluginsManager.getOrCreate().register(Subs.GZH, pluginsService);
    }


}
