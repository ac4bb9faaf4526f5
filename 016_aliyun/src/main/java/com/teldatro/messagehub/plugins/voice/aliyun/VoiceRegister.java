/*
 * On application startup, registers the injected PluginsService with the shared PluginsManager
 * under VOICE, which is the same manager that VoiceInStream later reports heartbeats to.
 */
package com.teldatro.messagehub.plugins.voice.aliyun;

import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;
import com.teldatro.messagehub.sdk.model.internal.PluginsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@ConditionOnSubs("VOICE")
@Component
public class VoiceRegister implements CommandLineRunner {

    @Autowired
    private PluginsService pluginsService;

    @Override
    public void run(String... args) throws Exception {
        //初始化插件，注册到插件管理器
        PluginsManager.getOrCreate().register(Subs.VOICE, pluginsService);
    }
}
