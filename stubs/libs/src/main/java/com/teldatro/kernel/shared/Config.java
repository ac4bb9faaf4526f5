package com.teldatro.kernel.shared;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's shared library (not available): a key-value source of settings.
 */
public interface Config {

    Object getObject(String key, Object defaultValue);

    default boolean contains(String key) {
        return getObject(key, null) != null;
    }

    default String getString(String key, String defaultValue) {
        return Util.convert2String(getObject(key, defaultValue), defaultValue);
    }

    /**
     * The settings of this process, by priority: system properties, then environment variables
     * (the key as it is, or upper case with '.' and '-' as '_'). A key that has no value of its
     * own but is the prefix of others ("a.b" of "a.b.c=1") reads as the map of those.
     */
    final class ConfigPriority implements Config {

        private static final ConfigPriority OPTION = new ConfigPriority();

        public static Config option() {
            return OPTION;
        }

        @Override
        public Object getObject(String key, Object defaultValue) {
            String value = System.getProperty(key);
            if (value == null) {
                value = System.getenv(key);
            }
            if (value == null) {
                value = System.getenv(key.toUpperCase().replace('.', '_').replace('-', '_'));
            }
            if (value != null) {
                return value;
            }
            Map<String, Object> map = new LinkedHashMap<>();
            String prefix = key + ".";
            System.getProperties().forEach((k, v) -> {
                if (String.valueOf(k).startsWith(prefix)) {
                    map.put(String.valueOf(k).substring(prefix.length()), v);
                }
            });
            return map.isEmpty() ? defaultValue : map;
        }
    }
}
