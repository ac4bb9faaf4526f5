/*
 * Looks up the master secret for an application key in a fixed in-memory table. The table is
 * filled once when the class initializes, and after that only the lookup method reads it. Callers
 * need no setup and no call order: they pass an app key and get back the matching secret.
 */
package com.teldatro.messagehub.plugins.jg;

import java.util.HashMap;
import java.util.Map;

public class JPushAccount {

	/**
	 * Keyed by app key, with the master secret as the value. It is private and static, so all
	 * callers share one table and nothing outside this class can change it.
	 */
	private static Map<String, String> map = new HashMap<String, String>();
	
	static {
		// Entries are added in order. Putting a key that already exists replaces its value, so for
		// a repeated key the later line wins.
		map.put("YOURAPPKEY00000000000001", "YOURMASTERSECRET00000001");
		map.put("YOURAPPKEY00000000000002", "YOURMASTERSECRET00000002");
		map.put("YOUR_APP_KEY_3", "YOUR_MASTER_SECRET_3");
		map.put("YOUR_APP_KEY_4", "YOUR_MASTER_SECRET_4");
		map.put("YOUR_APP_KEY_5", "YOUR_MASTER_SECRET_5");
		map.put("YOUR_APP_KEY_6", "YOUR_MASTER_SECRET_6");
		map.put("YOUR_APP_KEY_7", "YOUR_MASTER_SECRET_7");
		map.put("YOUR_APP_KEY_8", "YOUR_MASTER_SECRET_8");
		map.put("YOUR_APP_KEY_9", "YOUR_MASTER_SECRET_9");
		map.put("YOUR_APP_KEY_10", "YOUR_MASTER_SECRET_10");
		map.put("YOUR_APP_KEY_11", "YOUR_MASTER_SECRET_11");
		map.put("YOUR_APP_KEY_12", "YOUR_MASTER_SECRET_12");
		map.put("YOUR_APP_KEY_13", "YOUR_MASTER_SECRET_13");
		map.put("YOUR_APP_KEY_14", "YOUR_MASTER_SECRET_14");
		map.put("YOUR_APP_KEY_15", "YOUR_MASTER_SECRET_15");
		map.put("YOUR_APP_KEY_16", "YOUR_MASTER_SECRET_16");

		map.put("YOUR_APP_KEY_17", "YOUR_MASTER_SECRET_17");
		map.put("YOUR_APP_KEY_18", "YOUR_MASTER_SECRET_18");
		map.put("YOUR_APP_KEY_19", "YOUR_MASTER_SECRET_19");
		map.put("YOUR_APP_KEY_20", "YOUR_MASTER_SECRET_20");
		map.put("YOUR_APP_KEY_21", "YOUR_MASTER_SECRET_21");
		map.put("YOUR_APP_KEY_22", "YOUR_MASTER_SECRET_22");
		map.put("YOUR_APP_KEY_23", "YOUR_MASTER_SECRET_23");
		map.put("YOUR_APP_KEY_24", "YOUR_MASTER_SECRET_24");
		map.put("YOUR_APP_KEY_5", "YOUR_MASTER_SECRET_5");
		map.put("YOUR_APP_KEY_25", "YOUR_MASTER_SECRET_25");


		map.put("YOUR_APP_KEY_26", "YOUR_MASTER_SECRET_26");
		map.put("YOUR_APP_KEY_27", "YOUR_MASTER_SECRET_27");
		map.put("YOUR_APP_KEY_28", "YOUR_MASTER_SECRET_28");
		map.put("YOUR_APP_KEY_29", "YOUR_MASTER_SECRET_29");
		map.put("YOUR_APP_KEY_30", "YOUR_MASTER_SECRET_30");
		map.put("YOUR_APP_KEY_31", "YOUR_MASTER_SECRET_31");
		map.put("YOUR_APP_KEY_32", "YOUR_MASTER_SECRET_32");
		map.put("YOUR_APP_KEY_33", "YOUR_MASTER_SECRET_33");
		map.put("YOUR_APP_KEY_34", "YOUR_MASTER_SECRET_34");
		map.put("YOUR_APP_KEY_35", "YOUR_MASTER_SECRET_35");
		map.put("YOUR_APP_KEY_36", "YOUR_MASTER_SECRET_36");
		map.put("YOUR_APP_KEY_37", "YOUR_MASTER_SECRET_37");
		map.put("YOUR_APP_KEY_38", "YOUR_MASTER_SECRET_38");
		map.put("YOUR_APP_KEY_39", "YOUR_MASTER_SECRET_39");
		map.put("YOUR_APP_KEY_40", "YOUR_MASTER_SECRET_40");
		map.put("YOUR_APP_KEY_41", "YOUR_MASTER_SECRET_41");
		map.put("YOUR_APP_KEY_42", "YOUR_MASTER_SECRET_42");
		map.put("YOUR_APP_KEY_43", "YOUR_MASTER_SECRET_43");
		map.put("YOUR_APP_KEY_44", "YOUR_MASTER_SECRET_44");
		map.put("YOUR_APP_KEY_45", "YOUR_MASTER_SECRET_45");
		map.put("YOUR_APP_KEY_46", "YOUR_MASTER_SECRET_46");
		map.put("YOUR_APP_KEY_47", "YOUR_MASTER_SECRET_47");
		map.put("YOUR_APP_KEY_48", "YOUR_MASTER_SECRET_48");



	}

	
	/**
	 * There are three outcomes: the empty string for a null or empty key, the mapped secret for a
	 * known key, and null for a non-empty key the table lacks, because HashMap.get returns null on
	 * a miss.
	 */
	public static String getMasterSecret(String appKey) {
		String secret = "";
		// This branch does nothing, so secret keeps its initial empty string and no lookup runs.
		if (appKey == null || "".equals(appKey)) {

		} else {
			//根据appKey获取masterSecret
			secret = map.get(appKey);
		}
		// Callers must treat both the empty string and null as no secret; for example, an unknown
		// key such as "abc" returns null here, not an empty string.
		return secret;
	}

}
