/*
 * Registers the VOICE plugin with the PluginsManager at application startup, when Spring runs
 * CommandLineRunner beans, passing the injected PluginsService. Like the sender and listener, the
 * bean is only created under the VOICE subscription condition.
 */
package com.teldatro.messagehub.plugins.voice;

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
		PluginsManager.getOrCreate().register(Subs.VOICE, pluginsService);
	}
}
