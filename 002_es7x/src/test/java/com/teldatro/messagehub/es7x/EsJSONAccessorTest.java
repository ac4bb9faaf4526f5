/*
 * Checks the Elasticsearch JSON accessor's date handling. A LocalDateTime is written as epoch
 * milliseconds at GMT+8, so 08:00 becomes midnight UTC. LocalDate and LocalTime are written as ISO
 * strings. The JSON read back gives an equal object.
 */
package com.teldatro.messagehub.es7x;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teldatro.kernel.shared.JSONAccessor;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Map;

import lombok.Data;
import org.junit.jupiter.api.Test;

/**
 * The stored shape of dates: a LocalDateTime is epoch milliseconds at GMT+8 and reads back equal.
 */
class EsJSONAccessorTest {

    @Data
    static class Doc {
        private LocalDateTime time;
        private LocalDate day;
        private LocalTime at;
    }

    @Test
    void datesKeepTheirStoredShape() {
        JSONAccessor accessor = new ElasticsearchConfig().esJSONAccessor();
        Doc doc = new Doc();
        doc.setTime(LocalDateTime.of(2024, 1, 1, 8, 0));
        doc.setDay(LocalDate.of(2024, 1, 2));
        doc.setAt(LocalTime.of(9, 30, 5));

        // Formats the object, then reads the JSON as a plain map to see the stored shape.
        Map map = accessor.read(accessor.format(doc));
        assertEquals(1704067200000L, ((Number) map.get("time")).longValue());
        assertEquals("2024-01-02", map.get("day"));
        assertEquals("09:30:05", map.get("at"));

        // The extra "other" field has no matching property and is ignored when reading.
        Doc back = accessor.read("{\"time\":1704067200000,\"day\":\"2024-01-02\",\"at\":\"09:30:05\",\"other\":1}", Doc.class);
        assertEquals(doc, back);
    }
}
