/*
 * Builds one Getui PushApi client per app id when the class loads and hands them out by app id.
 * Each client points at the domain held in JiguangPushUtil, and lookups only read the static map
 * filled once in the static initializer.
 */
package com.teldatro.messagehub.plugins.jg;

import com.getui.push.v2.sdk.ApiHelper;
import com.getui.push.v2.sdk.GtApiConfiguration;
import com.getui.push.v2.sdk.api.PushApi;

import java.util.HashMap;
import java.util.Map;

public class GetuiPushAccount {
	/**
	 * Keyed by app id and written only during class initialization, so later calls read it without
	 * changing it.
	 */
	private static Map<String, PushApi> map = new HashMap<>();

	static {
		map.put("YOUR_APP_ID_1", createPushAPi("YOUR_APP_ID_1", "YOUR_APP_KEY_1", "YOUR_MASTER_SECRET_1"));
		map.put("YOUR_APP_ID_2", createPushAPi("YOUR_APP_ID_2", "YOUR_APP_KEY_2", "YOUR_MASTER_SECRET_2"));
		map.put("YOUR_APP_ID_3", createPushAPi("YOUR_APP_ID_3", "YOUR_APP_KEY_3", "YOUR_MASTER_SECRET_3"));
		map.put("YOUR_APP_ID_4", createPushAPi("YOUR_APP_ID_4", "YOUR_APP_KEY_4", "YOUR_MASTER_SECRET_4"));
		map.put("YOUR_APP_ID_5", createPushAPi("YOUR_APP_ID_5", "YOUR_APP_KEY_5", "YOUR_MASTER_SECRET_5"));
		map.put("YOUR_APP_ID_6", createPushAPi("YOUR_APP_ID_6", "YOUR_APP_KEY_6", "YOUR_MASTER_SECRET_6"));
		map.put("YOUR_APP_ID_7", createPushAPi("YOUR_APP_ID_7", "YOUR_APP_KEY_7", "YOUR_MASTER_SECRET_7"));
		map.put("YOUR_APP_ID_8",
				createPushAPi("YOUR_APP_ID_8", "YOUR_APP_KEY_8", "YOUR_MASTER_SECRET_8"));
	}

	/**
	 * Returns null for any app id that the static initializer did not register.
	 */
	public static PushApi getPushApi(String appId) {
		return map.get(appId);

	}

	private static PushApi createPushAPi(String appId, String appKey, String masterSecret) {
		// This is a JVM-wide system property, so each of the eight calls rewrites the same value
		// for the whole process.
		System.setProperty("http.maxConnections", "200");
		GtApiConfiguration apiConfiguration = new GtApiConfiguration();
		apiConfiguration.setAppId(appId);
		apiConfiguration.setAppKey(appKey);
		apiConfiguration.setMasterSecret(masterSecret);
		apiConfiguration.setDomain(JiguangPushUtil.getuiDomain);

		ApiHelper apiHelper = ApiHelper.build(apiConfiguration);

		// The returned client is bound to the app id, key, secret and domain set in the
		// configuration above.
		return apiHelper.creatApi(PushApi.class);
	}
}
