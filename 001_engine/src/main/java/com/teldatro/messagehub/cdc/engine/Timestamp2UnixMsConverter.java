/*
 * Debezium custom converter that turns MySQL TIMESTAMP column values into int64 milliseconds since
 * the epoch. Both starters register it under the name timestamp2UnixMsConverter.
 */
package com.teldatro.messagehub.cdc.engine;

import io.debezium.spi.converter.CustomConverter;
import io.debezium.spi.converter.RelationalColumn;

import java.time.ZonedDateTime;
import java.util.Properties;

import org.apache.kafka.connect.data.SchemaBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Timestamp2UnixMsConverter implements CustomConverter<SchemaBuilder, RelationalColumn> {
    private static final Logger log = LoggerFactory.getLogger(Timestamp2UnixMsConverter.class);

    @Override
    public void configure(Properties props) {

    }

    @Override
    public void converterFor(RelationalColumn field, ConverterRegistration<SchemaBuilder> registration) {
        if ("TIMESTAMP".equalsIgnoreCase(field.typeName())) {
            // The value is a ZonedDateTime, or null in a nullable column. For example,
            // 1970-01-01T00:00:01Z becomes 1000.
            registration.register(field.isOptional() ? SchemaBuilder.int64().optional() : SchemaBuilder.int64(),
                    x -> x == null ? null : ((ZonedDateTime) x).toInstant().toEpochMilli());
        }
    }
}
