/*
 * Builds Debezium MySQL change-capture engines whose offsets and schema history stay in process
 * memory instead of Kafka, one per configuration prefix. register checks a new prefix against
 * those already registered, and createEngine accepts only registered prefixes. Settings are read
 * under the prefix from ConfigPriority.option(), and event handling uses KafkaBasedStarter's
 * callback types. Registered prefixes sit in a static set belonging to this class alone.
 */
package com.teldatro.messagehub.cdc.engine;

import com.teldatro.kernel.shared.Config;
import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.engine.format.Json;
import io.debezium.relational.history.MemorySchemaHistory;

import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.kafka.connect.storage.MemoryOffsetBackingStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemoryBasedStarter {
    private static final Logger log = LoggerFactory.getLogger(MemoryBasedStarter.class);

    /**
     * Grows only through register.
     */
    private static final Set<String> prefixSet = new HashSet<>();

    /**
     * Only the engine name, topic prefix and server id must differ here, since no Kafka topics are
     * configured. A failed check throws and keeps the prefix out. The first prefix is added
     * unchecked, and a second register of the same prefix throws.
     */
    public static void register(String prefix) {
        Config configProxy = constructConfig(prefix);
        for (String p : prefixSet) {
            Config preConfig = constructConfig(p);
            mustBeDiff("cdc.engine", configProxy, preConfig);
            mustBeDiff("cdc.topic.prefix", configProxy, preConfig);
            mustBeDiff("cdc.mysql.serverId", configProxy, preConfig);
        }
        prefixSet.add(prefix);
    }

    /**
     * Both values must be present, meaning not the text missing, and unequal; otherwise
     * IllegalArgumentException.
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
     * Lookups go to ConfigPriority.option() under the prefix plus a dot, e.g. cdc.topic.prefix
     * under prefix audit reads audit.cdc.topic.prefix.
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
     * Empty values are logged and skipped. Payloads that hold both before and after keys go to
     * dataCapture, and every other parsed event goes whole to schemaCapture. Failures are logged
     * and rethrown as runtime exceptions.
     */
    public static DebeziumEngine<ChangeEvent<String, String>> createEngine(String prefix, KafkaBasedStarter.SchemaCapture schemaCapture, KafkaBasedStarter.DataCapture dataCapture) {
        return createEngine(prefix, new KafkaBasedStarter.ChangeEventListener() {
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
     * Unlike the Kafka starter, this reads no Kafka server, flush interval or topic names.
     * Extended properties are applied first and are overridden by the fixed ones below.
     */
    public static DebeziumEngine<ChangeEvent<String, String>> createEngine(String prefix, KafkaBasedStarter.ChangeEventListener changeEventListener) {
        if (!prefixSet.contains(prefix)) {
            throw new IllegalArgumentException("prefix is not registered: " + prefix);
        }

        Config configProxy = constructConfig(prefix);

        Object extendProps = configProxy.getObject("cdc.extendProps", Map.of());

        String mysqlHost = configProxy.getString("cdc.mysql.hostname", "localhost");
        String mysqlPort = configProxy.getString("cdc.mysql.port", "3306");
        String mysqlUser = configProxy.getString("cdc.mysql.user", "root");
        String mysqlPassword = configProxy.getString("cdc.mysql.password", "123456");
        String mysqlServerId = configProxy.getString("cdc.mysql.serverId", "missing");
        String mysqlConnectionTimeZone = configProxy.getString("cdc.mysql.connectionTimeZone", "GMT+8");
        String mysqlIncludeDatabase = configProxy.getString("cdc.mysql.database.include.list", "local");
        String mysqlIncludeTable = configProxy.getString("cdc.mysql.table.include.list", "local");

        String topicPrefix = configProxy.getString("cdc.topic.prefix", "my-app-connector-local");

        Properties props = new Properties();

        if (extendProps != null) {
            Map<Object, Object> map = (Map<Object, Object>) extendProps;
            map.forEach((k, v) -> {
                props.setProperty(String.valueOf(k), Util.convert2String(v, null));
            });
        }

        props.setProperty("name", configProxy.getString("cdc.engine", "engine"));
        props.setProperty("connector.class", "io.debezium.connector.mysql.MySqlConnector");
        props.setProperty("snapshot.mode", configProxy.getString("cdc.snapshot.mode", "missing"));
        props.setProperty("snapshot.locking.mode", configProxy.getString("cdc.snapshot.locking.mode", "none"));

        // Offsets live only in this process, so an engine built later has no saved position from
        // an earlier process.
        props.setProperty("offset.storage", MemoryOffsetBackingStore.class.getName());
        props.setProperty("database.hostname", mysqlHost);
        props.setProperty("database.port", mysqlPort);
        props.setProperty("database.user", mysqlUser);
        props.setProperty("database.password", mysqlPassword);
        props.setProperty("database.server.id", mysqlServerId);
        props.setProperty("topic.prefix", topicPrefix);
        props.setProperty("database.include.list", mysqlIncludeDatabase);
        props.setProperty("database.connectionTimeZone", mysqlConnectionTimeZone);
        props.setProperty("table.include.list", mysqlIncludeTable);
        props.setProperty("schema.history.internal.store.only.captured.tables.ddl", "false");

        // Schema history is likewise held in memory and ends with the process.
        props.setProperty("schema.history.internal", MemorySchemaHistory.class.getName());

        props.setProperty("transforms", "tz");
        props.setProperty("transforms.tz.type", "io.debezium.transforms.TimezoneConverter");
        props.setProperty("transforms.tz.converted.timezone", "Asia/Shanghai");

        // temporal time support
        props.setProperty("converters", "timestamp2UnixMsConverter");
        props.setProperty("timestamp2UnixMsConverter.type", Timestamp2UnixMsConverter.class.getName());
        // The converter gets the same database include list as the connector.
        props.setProperty("timestamp2UnixMsConverter.database", mysqlIncludeDatabase);

        // Logs each property with the password masked.
        props.forEach((k, v) -> log.info(k + " = " + ("database.password".equals(k) ? "******" : v)));

        return DebeziumEngine.create(Json.class)
                .using(props)
                .notifying(changeEventListener::onChangeEvent)
                .build();
    }

    /**
     * Same shape as KafkaBasedStarter.SchemaCapture but a distinct type; createEngine here takes
     * the KafkaBasedStarter types.
     */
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
