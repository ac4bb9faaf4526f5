/*
 * Runs the Kafka-based and memory-based CDC starters end to end against the MySQL-protocol
 * database and Kafka broker of the local test stack. capture() recreates a probe table, writes the
 * prefixed system properties, registers the prefix, builds the engine with queues as the schema
 * and data callbacks, and runs it on its own thread. It then checks the insert, update, delete and
 * ALTER events that arrive on those queues, and the masking of the logged password. The engine is
 * closed before the executor is shut down, so the thread can finish.
 */
package com.teldatro.messagehub.cdc.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

/**
 * Both engines against MariaDB (stubs/start): row changes of a captured table reach DataCapture,
 * a schema change reaches SchemaCapture. The Kafka-based one keeps its offsets in the broker.
 */
class CdcEngineTest {

    /**
     * JDBC URL of the local test database; every statement in this class opens its own connection
     * with it.
     */
    private static final String URL = "jdbc:mysql://127.0.0.1:3306/messagehub?user=messagehub&password=messagehub";

    /**
     * Writes the per-prefix "<prefix>.cdc.*" system properties that the starters read on register.
     * The nanoTime suffix gives each run new offset and history topics, so the Kafka-based engine
     * starts with no stored offset or schema history. It also keeps the name apart from any topic
     * a starter already holds.
     */
    private static void settings(String prefix, String table, String serverId) {
        System.setProperty(prefix + ".cdc.engine", "engine-" + prefix);
        System.setProperty(prefix + ".cdc.topic.prefix", "cdc-" + prefix);
        System.setProperty(prefix + ".cdc.mysql.serverId", serverId);
        System.setProperty(prefix + ".cdc.offset.storage.topic", "cdc-offset-" + prefix + "-" + System.nanoTime());
        System.setProperty(prefix + ".cdc.schema.history.topic", "cdc-history-" + prefix + "-" + System.nanoTime());
        System.setProperty(prefix + ".cdc.kafkaServer", "127.0.0.1:9092");
        System.setProperty(prefix + ".cdc.snapshot.mode", "no_data");
        System.setProperty(prefix + ".cdc.mysql.hostname", "127.0.0.1");
        System.setProperty(prefix + ".cdc.mysql.user", "messagehub");
        System.setProperty(prefix + ".cdc.mysql.password", "messagehub");
        System.setProperty(prefix + ".cdc.mysql.database.include.list", "messagehub");
        System.setProperty(prefix + ".cdc.mysql.table.include.list", "messagehub." + table);
    }

    /**
     * Runs one parameterised statement on a new connection. The session time zone is set to +08:00
     * first, so TIMESTAMP literals are read as +08:00 wall-clock time. Parameters are bound
     * 1-based in the order given.
     */
    private static void sql(String sql, Object... values) throws Exception {
        try (Connection connection = DriverManager.getConnection(URL); Statement zone = connection.createStatement();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            zone.execute("SET time_zone = '+08:00'");
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.execute();
        }
    }

    /**
     * The next change of row id; changes of the other rows written while waiting are passed over.
     */
    private static Map<String, Object> next(BlockingQueue<Map<String, Object>> queue, int id) throws InterruptedException {
        // Waits up to 60 s for each event and fails the test on a timeout. Deletes carry only
        // "before", so the id is read from "after" when it is present and from "before" otherwise.
        // Events for other ids are dropped, because the insert loop can leave several rows whose
        // captures arrive late.
        while (true) {
            Map<String, Object> data = queue.poll(60, TimeUnit.SECONDS);
            assertTrue(data != null, "no row change within 60 s");
            Map row = (Map) (data.get("after") != null ? data.get("after") : data.get("before"));
            if (((Number) row.get("id")).intValue() == id) {
                return data;
            }
        }
    }

    /**
     * Each prefix gets its own table, "cdc_probe_<prefix>", so the two tests capture different
     * tables.
     */
    private static void capture(String prefix, boolean kafka) throws Exception {
        String table = "cdc_probe_" + prefix;
        sql("DROP TABLE IF EXISTS " + table);
        sql("CREATE TABLE " + table + " (id INT PRIMARY KEY, name VARCHAR(32), at TIMESTAMP NULL)");
        // The two tests use different server ids, because a starter rejects a serverId that is
        // already registered.
        settings(prefix, table, kafka ? "5401" : "5402");
        BlockingQueue<Map<String, Object>> rows = new LinkedBlockingQueue<>();
        BlockingQueue<Map<String, Object>> schemas = new LinkedBlockingQueue<>();
        DebeziumEngine<ChangeEvent<String, String>> engine;
        ListAppender<ILoggingEvent> logged = new ListAppender<>();
        logged.start();
        ((Logger) LoggerFactory.getLogger(kafka ? KafkaBasedStarter.class : MemoryBasedStarter.class)).addAppender(logged);
        if (kafka) {
            KafkaBasedStarter.register(prefix);
            engine = KafkaBasedStarter.createEngine(prefix, schemas::add, rows::add);
        } else {
            MemoryBasedStarter.register(prefix);
            engine = MemoryBasedStarter.createEngine(prefix, schemas::add, rows::add);
        }
        // the settings are logged, the password masked
        assertTrue(logged.list.stream().anyMatch(e -> e.getFormattedMessage().startsWith("database.password = ")));
        // Passes only if some logged line shows the password key and none of them shows the
        // configured value in plain text.
        assertTrue(logged.list.stream().noneMatch(e -> e.getFormattedMessage().equals("database.password = messagehub")));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(engine);
        try {
            // rows written before the engine streams are not captured (no data snapshot): write
            // until the first one arrives
            Map<String, Object> inserted = null;
            // Rows inserted before streaming starts are not captured, so one row is inserted per
            // second, for up to 60 tries, until the first capture arrives. The captured id can be
            // lower than the last id inserted.
            for (int i = 1; i <= 60 && inserted == null; i++) {
                sql("INSERT INTO " + table + " VALUES (?, ?, ?)", i, "n" + i, "2024-01-01 08:00:00");
                inserted = rows.poll(1, TimeUnit.SECONDS);
            }
            assertTrue(inserted != null, "no insert captured");
            int id = ((Number) ((Map) inserted.get("after")).get("id")).intValue();
            assertNull(inserted.get("before"));
            // The literal is 08:00 at the +08:00 session zone, which is midnight UTC of that day.
            // The captured value is that instant in epoch milliseconds.
            assertEquals(1704067200000L, ((Number) ((Map) inserted.get("after")).get("at")).longValue());

            // a NULL timestamp converts to null
            ListAppender<ILoggingEvent> converted = new ListAppender<>();
            converted.start();
            ((Logger) LoggerFactory.getLogger("io.debezium.relational.TableSchemaBuilder")).addAppender(converted);
            sql("UPDATE " + table + " SET name = ?, at = ? WHERE id = ?", "changed", null, id);
            Map<String, Object> updated = next(rows, id);
            assertEquals("n" + id, ((Map) updated.get("before")).get("name"));
            assertEquals("changed", ((Map) updated.get("after")).get("name"));
            assertNull(((Map) updated.get("after")).get("at"));
            // Any line logged during the conversion fails the test; the supplier shows the first
            // message only on failure.
            assertTrue(converted.list.isEmpty(), () -> converted.list.getFirst().getFormattedMessage());

            sql("DELETE FROM " + table + " WHERE id = ?", id);
            Map<String, Object> deleted = next(rows, id);
            assertEquals("changed", ((Map) deleted.get("before")).get("name"));
            assertNull(deleted.get("after"));

            // Drops the schema events already queued, so the poll below does not return one from
            // before the ALTER.
            schemas.clear();
            sql("ALTER TABLE " + table + " ADD COLUMN extra INT");
            Map<String, Object> schema = schemas.poll(60, TimeUnit.SECONDS);
            assertTrue(schema != null && String.valueOf(schema.get("payload")).contains("ADD COLUMN extra"), "no schema change: " + schema);
        } finally {
            // Closing the engine makes its run() return; only then can awaitTermination finish
            // within 30 s.
            engine.close();
            executor.shutdown();
            executor.awaitTermination(30, TimeUnit.SECONDS);
        }
    }

    @Test
    void kafkaBasedEngineCapturesRowsAndSchemaChanges() throws Exception {
        capture("kafkait", true);
    }

    @Test
    void memoryBasedEngineCapturesRowsAndSchemaChanges() throws Exception {
        capture("memoryit", false);
    }
}
