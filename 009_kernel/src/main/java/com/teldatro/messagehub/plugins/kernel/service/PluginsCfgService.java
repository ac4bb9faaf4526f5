/*
 * Looks up plugin settings by key, with a separate existence check.
 */
package com.teldatro.messagehub.plugins.kernel.service;

public interface PluginsCfgService {

    String cfg(final String key);

    boolean exists(String key);
}
