/*
 * Checks the registration rules of both starters using system properties alone. KafkaBasedStarter
 * refuses a prefix whose offset-storage topic is already held, including its own earlier
 * registration, and it refuses a prefix with no offset topic. It also refuses to build an engine
 * for a prefix that never registered. MemoryBasedStarter accepts shared offset and history topic
 * names but refuses a repeated serverId.
 */
package com.teldatro.messagehub.cdc.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;

import org.junit.jupiter.api.Test;

/**
 * The register and createEngine rules of both starters; settings come from system properties.
 */
class StarterRegisterTest {

    /**
     * Sets only the six keys these registration checks read; no database or Kafka address is
     * given.
     */
    private static void settings(String prefix, String engine, String topicPrefix, String serverId, String offsetTopic, String historyTopic) {
        System.setProperty(prefix + ".cdc.engine", engine);
        System.setProperty(prefix + ".cdc.topic.prefix", topicPrefix);
        System.setProperty(prefix + ".cdc.mysql.serverId", serverId);
        System.setProperty(prefix + ".cdc.offset.storage.topic", offsetTopic);
        System.setProperty(prefix + ".cdc.schema.history.topic", historyTopic);
        System.setProperty(prefix + ".cdc.snapshot.mode", "no_data");
    }

    @Test
    void kafkaStarterRegistersDistinctPrefixesAndBuildsEngine() throws Exception {
        // Every value differs between k1 and k2, so both register and an engine can be built for
        // k2.
        settings("k1", "e-k1", "t-k1", "101", "o-k1", "h-k1");
        settings("k2", "e-k2", "t-k2", "102", "o-k2", "h-k2");
        KafkaBasedStarter.register("k1");
        KafkaBasedStarter.register("k2");
        DebeziumEngine<ChangeEvent<String, String>> engine = KafkaBasedStarter.createEngine("k2", schema -> { }, data -> { });
        assertNotNull(engine);
        engine.close();
    }

    @Test
    void kafkaStarterRejectsSharedTopicMissingSettingAndUnregisteredPrefix() {
        settings("k3", "e-k3", "t-k3", "103", "o-k3", "h-k3");
        KafkaBasedStarter.register("k3");
        // k4 reuses k3's offset topic "o-k3"; all of its other values are distinct.
        settings("k4", "e-k4", "t-k4", "104", "o-k3", "h-k4");
        IllegalArgumentException dup = assertThrows(IllegalArgumentException.class, () -> KafkaBasedStarter.register("k4"));
        assertEquals("duplicate config: cdc.offset.storage.topic", dup.getMessage());
        // Registering k3 again fails with the same message, because its stored values now count as
        // taken.
        IllegalArgumentException self = assertThrows(IllegalArgumentException.class, () -> KafkaBasedStarter.register("k3"));
        assertEquals("duplicate config: cdc.offset.storage.topic", self.getMessage());
        // k5 has only an engine name, so register stops on the missing offset topic.
        System.setProperty("k5.cdc.engine", "e-k5");
        IllegalArgumentException missing = assertThrows(IllegalArgumentException.class, () -> KafkaBasedStarter.register("k5"));
        assertEquals("config is null: cdc.offset.storage.topic", missing.getMessage());
        // k4 never registered, because its register call threw, so createEngine rejects the
        // prefix.
        IllegalArgumentException unregistered = assertThrows(IllegalArgumentException.class,
                () -> KafkaBasedStarter.createEngine("k4", schema -> { }, data -> { }));
        assertEquals("prefix is not registered: k4", unregistered.getMessage());
    }

    @Test
    void memoryStarterChecksOnlyEngineTopicPrefixAndServerId() throws Exception {
        // Both memory prefixes use "shared" as offset and history topic, and both still register.
        settings("m1", "e-m1", "t-m1", "201", "shared", "shared");
        MemoryBasedStarter.register("m1");
        settings("m2", "e-m2", "t-m2", "202", "shared", "shared");
        MemoryBasedStarter.register("m2");
        // m3 repeats m2's serverId 202; its other values are new.
        settings("m3", "e-m3", "t-m3", "202", "o-m3", "h-m3");
        IllegalArgumentException dup = assertThrows(IllegalArgumentException.class, () -> MemoryBasedStarter.register("m3"));
        assertEquals("duplicate config: cdc.mysql.serverId", dup.getMessage());
        // m3's register failed, so createEngine throws for it too.
        assertThrows(IllegalArgumentException.class, () -> MemoryBasedStarter.createEngine("m3", schema -> { }, data -> { }));
        DebeziumEngine<ChangeEvent<String, String>> engine = MemoryBasedStarter.createEngine("m2", schema -> { }, data -> { });
        assertNotNull(engine);
        engine.close();
    }
}
