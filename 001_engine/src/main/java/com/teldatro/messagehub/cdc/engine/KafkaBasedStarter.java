/*
 * Builds Debezium MySQL change-capture engines that keep offsets and schema history in Kafka, one
 * engine per configuration prefix. A prefix must first pass register, which compares its key
 * settings with every prefix already registered; createEngine refuses any other prefix. Settings
 * are read from ConfigPriority.option() under the prefix and turned into Debezium Properties. The
 * built engine passes each change event to a listener, or, in the three-argument form, splits
 * events between a data callback and a schema callback.
 */
package com.teldatro.messagehub.cdc.engine;

import com.teldatro.kernel.shared.Config;
import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.engine.format.Json;

import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class KafkaBasedStarter {
    private static final Logger log = LoggerFactory.getLogger(KafkaBasedStarter.class);

    /**
     * Prefixes accepted by register for the whole JVM; entries are only added. This set is
     * separate from MemoryBasedStarter's, so prefixes are not compared across the two starters.
     */
    private static final Set<String> prefixSet = new HashSet<>();

    /**
     * A failed check throws IllegalArgumentException and leaves the set unchanged. The first
     * prefix is added with no checks, since there is nothing to compare it with. Registering the
     * same prefix again fails, because its settings equal themselves.
     */
    public static void register(String prefix) {
        Config configProxy = constructConfig(prefix);
        for (String p : prefixSet) {
            Config preConfig = constructConfig(p);
            mustBeDiff("cdc.offset.storage.topic", configProxy, preConfig);
            mustBeDiff("cdc.schema.history.topic", configProxy, preConfig);
            mustBeDiff("cdc.engine", configProxy, preConfig);
            mustBeDiff("cdc.topic.prefix", configProxy, preConfig);
            mustBeDiff("cdc.mysql.serverId", configProxy, preConfig);
        }
        prefixSet.add(prefix);
    }

    /**
     * The text missing stands for an absent value, so a setting really equal to missing is
     * rejected too. Example: two prefixes that both set cdc.mysql.serverId to 5401 throw duplicate
     * config.
     */
    private static void mustBeDiff(String property, Config a, Config b) {
        String as = a.getString(property, "missing");
        String bs = b.getString(property, "missing");

        if ("missing".equals(as) || "missing".equals(bs)) {
            throw new IllegalArgumentException("config is null: " + property);
        }

        if (as.equals(bs)) {
            throw new IllegalArgumentException("duplicate config: " + property);
        }
    }

    /**
     * Each key gets the prefix and a dot in front, e.g. prefix order and key cdc.engine read
     * order.cdc.engine.
     */
    private static Config constructConfig(String prefix) {
        return new Config() {
            public boolean contains(String key) {
                return ConfigPriority.option().contains(prefix + "." + key);
            }

            @Override
            public Object getObject(String key, Object defaultValue) {
                return ConfigPriority.option().getObject(prefix + "." + key, defaultValue);
            }
        };
    }

    /**
     * An empty value is logged by key and skipped. Otherwise the JSON is parsed: a payload map
     * with both before and after keys goes to dataCapture, even when one of them holds null, and
     * any other event goes whole to schemaCapture. Parse or callback exceptions are logged and
     * rethrown as runtime exceptions from the engine's notification.
     */
    public static DebeziumEngine<ChangeEvent<String, String>> createEngine(String prefix, SchemaCapture schemaCapture, DataCapture dataCapture) {
        return createEngine(prefix, new ChangeEventListener() {
            @Override
            public void onChangeEvent(ChangeEvent<String, String> changeEvent) {
                try {
                    String value = changeEvent.value();
                    if (Util.isEmpty(value)) {
                        log.info("delete mark: " + changeEvent.key());
                        return;
                    }
                    Map map = JSONAccessor.impl().read(value);
                    Object payload = map.get("payload");
                    if (payload instanceof Map && ((Map) payload).containsKey("before") && ((Map) payload).containsKey("after")) {
                        dataCapture.onData((Map<String, Object>) payload);
                    } else {
                        schemaCapture.onSchema(map);
                        log.info("ignore schema??? : " + JSONAccessor.impl().format(payload));
                    }
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                    throw Util.convert2RuntimeException(e);
                }
            }
        });
    }

    /**
     * Absent settings fall back to the defaults given below.
     */
    public static DebeziumEngine<ChangeEvent<String, String>> createEngine(String prefix, ChangeEventListener changeEventListener) {
        if (!prefixSet.contains(prefix)) {
            throw new IllegalArgumentException("prefix is not registered: " + prefix);
        }

        Config configProxy = constructConfig(prefix);

        // When present, this must be a Map. Its entries are copied first, so any fixed setting
        // below with the same name replaces them, and other keys pass straight to Debezium.
        Object extendProps = configProxy.getObject("cdc.extendProps", Map.of());

        String kafkaServer = configProxy.getString("cdc.kafkaServer", "localhost:9092");

        String offsetFlushIntervalMs = configProxy.getString("cdc.offset.flushIntervalMs", "5000");

        String mysqlHost = configProxy.getString("cdc.mysql.hostname", "localhost");
        String mysqlPort = configProxy.getString("cdc.mysql.port", "3306");
        String mysqlUser = configProxy.getString("cdc.mysql.user", "root");
        String mysqlPassword = configProxy.getString("cdc.mysql.password", "123456");
        String mysqlServerId = configProxy.getString("cdc.mysql.serverId", "missing");
        String mysqlConnectionTimeZone = configProxy.getString("cdc.mysql.connectionTimeZone", "GMT+8");
        String mysqlIncludeDatabase = configProxy.getString("cdc.mysql.database.include.list", "local");
        String mysqlIncludeTable = configProxy.getString("cdc.mysql.table.include.list", "local");

        String offsetTopic = configProxy.getString("cdc.offset.storage.topic", "messagehub-connect-offset-local");
        String schemaHistoryTopic = configProxy.getString("cdc.schema.history.topic", "messagehub-schema-history-local");
        String topicPrefix = configProxy.getString("cdc.topic.prefix", "my-app-connector-local");

        Properties props = new Properties();

        if (extendProps != null) {
            Map<Object, Object> map = (Map<Object, Object>) extendProps;
            map.forEach((k, v) -> {
                props.setProperty(String.valueOf(k), Util.convert2String(v, null));
            });
        }

        // cdc.engine is one of the settings register requires to differ between prefixes.
        props.setProperty("name", configProxy.getString("cdc.engine", "engine"));
        props.setProperty("connector.class", "io.debezium.connector.mysql.MySqlConnector");
        props.setProperty("snapshot.mode", configProxy.getString("cdc.snapshot.mode", "missing"));
        props.setProperty("snapshot.locking.mode", configProxy.getString("cdc.snapshot.locking.mode", "none"));

        // The same server list is reused below for the offset store and the schema history.
        props.setProperty("bootstrap.servers", kafkaServer);

        // The topic from cdc.offset.storage.topic must differ per prefix, so engines don't share
        // stored positions.
        props.setProperty("offset.storage", "org.apache.kafka.connect.storage.KafkaOffsetBackingStore");
        props.setProperty("offset.storage.kafka.bootstrap.servers", kafkaServer);
        props.setProperty("offset.storage.topic", offsetTopic);
        props.setProperty("offset.storage.partitions", "1");
        props.setProperty("offset.storage.replication.factor", "1");
        props.setProperty("offset.flush.interval.ms", offsetFlushIntervalMs);

        props.setProperty("database.hostname", mysqlHost);
        props.setProperty("database.port", mysqlPort);
        props.setProperty("database.user", mysqlUser);
        props.setProperty("database.password", mysqlPassword);
        // This value is also required by register to differ between prefixes.
        props.setProperty("database.server.id", mysqlServerId);
        props.setProperty("topic.prefix", topicPrefix);
        props.setProperty("database.include.list", mysqlIncludeDatabase);
        props.setProperty("database.connectionTimeZone", mysqlConnectionTimeZone);
        props.setProperty("table.include.list", mysqlIncludeTable);
        props.setProperty("schema.history.internal.store.only.captured.tables.ddl", "false");
        props.setProperty("schema.history.internal.retention.ms", "2592000000");// 30 day
        props.setProperty("schema.history.internal.kafka.bootstrap.servers", kafkaServer);
        props.setProperty("schema.history.internal.kafka.topic", schemaHistoryTopic);

        props.setProperty("transforms", "tz");
        props.setProperty("transforms.tz.type", "io.debezium.transforms.TimezoneConverter");
        props.setProperty("transforms.tz.converted.timezone", "Asia/Shanghai");

        // temporal time support
        props.setProperty("converters", "timestamp2UnixMsConverter");
        props.setProperty("timestamp2UnixMsConverter.type", Timestamp2UnixMsConverter.class.getName());
        // The converter gets the same database include list as the connector.
        props.setProperty("timestamp2UnixMsConverter.database", mysqlIncludeDatabase);

        // Logs each property in effect with the password masked.
        props.forEach((k, v) -> log.info(k + " = " + ("database.password".equals(k) ? "******" : v)));

        return DebeziumEngine.create(Json.class)
                .using(props)
                .notifying(changeEventListener::onChangeEvent)
                .build();
    }

    public interface SchemaCapture {
        void onSchema(Map<String, Object> schema);
    }

    public interface DataCapture {
        void onData(Map<String, Object> data);
    }

    public interface ChangeEventListener {
        void onChangeEvent(ChangeEvent<String, String> changeEvent);
    }
}
