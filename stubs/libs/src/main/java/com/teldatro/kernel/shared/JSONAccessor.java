package com.teldatro.kernel.shared;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Stand-in for the maker's shared library (not available): JSON reading and writing, here over
 * Jackson.
 */
public interface JSONAccessor {

    String format(Object object);

    Map read(String text);

    <T> T read(String text, Class<T> type);

    <T> T read(String text, TypeReference<T> typeReference);

    static JSONAccessor impl() {
        return JacksonAccessor.INSTANCE;
    }

    /**
     * Captures a generic type: {@code new TypeReference<List<Long>>() {}}.
     */
    abstract class TypeReference<T> {
        private final Type type;

        protected TypeReference() {
            this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public Type getType() {
            return type;
        }
    }

    final class JacksonAccessor implements JSONAccessor {
        static final JacksonAccessor INSTANCE = new JacksonAccessor();

        private final ObjectMapper mapper = new ObjectMapper().registerModule(new JavaTimeModule())
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
                .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);

        @Override
        public String format(Object object) {
            try {
                return mapper.writeValueAsString(object);
            } catch (Exception e) {
                throw Util.convert2RuntimeException(e);
            }
        }

        @Override
        public Map read(String text) {
            return read(text, Map.class);
        }

        @Override
        public <T> T read(String text, Class<T> type) {
            try {
                return mapper.readValue(text, type);
            } catch (Exception e) {
                throw Util.convert2RuntimeException(e);
            }
        }

        @Override
        public <T> T read(String text, TypeReference<T> typeReference) {
            try {
                JavaType javaType = mapper.getTypeFactory().constructType(typeReference.getType());
                return mapper.readValue(text, javaType);
            } catch (Exception e) {
                throw Util.convert2RuntimeException(e);
            }
        }
    }
}
