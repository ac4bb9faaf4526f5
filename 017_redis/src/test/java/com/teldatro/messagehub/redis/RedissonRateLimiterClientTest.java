package com.teldatro.messagehub.redis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Rates kept in Redis (stubs/start).
 */
class RedissonRateLimiterClientTest {

    private static RedissonClient redisson;
    private static RedissonRateLimiterClient client;

    @BeforeAll
    static void connect() {
        Config config = new Config();
        config.useSingleServer().setAddress("redis://127.0.0.1:6379");
        redisson = Redisson.create(config);
        client = new RedissonRateLimiterClient();
        ReflectionTestUtils.setField(client, "redissonClient", redisson);
    }

    @AfterAll
    static void close() {
        redisson.shutdown();
    }

    private static long storedRate(String name) {
        return redisson.getRateLimiter(name).getConfig().getRate();
    }

    @Test
    void upsetChangesAndEnforcesTheRate() {
        String name = "messagehub.rate.test." + UUID.randomUUID();
        RateLimiter limiter = client.upset(name, 2);
        assertEquals(2, storedRate(name));
        assertTrue(limiter.tryAcquire(1));
        assertTrue(limiter.tryAcquire(1));
        assertFalse(limiter.tryAcquire(1));

        client.upset(name, 5);
        assertEquals(5, storedRate(name));
        assertEquals(name, client.get(name).name());
    }

    @Test
    void setIfAbsentKeepsARateAlreadySet() {
        String name = "messagehub.rate.test." + UUID.randomUUID();
        client.setIfAbsent(name, 10);
        assertEquals(10, storedRate(name));
        client.upset(name, 3);
        RateLimiter kept = client.setIfAbsent(name, 10);
        assertEquals(3, storedRate(name));
        assertTrue(kept.tryAcquire(3));
        assertFalse(kept.tryAcquire(1));
    }

    @Test
    void getOrCreateSetsANewRateAndKeepsAnExistingOne() {
        String name = "messagehub.rate.test." + UUID.randomUUID();
        RateLimiter created = client.getOrCreate(name, 4);
        assertEquals(4, storedRate(name));
        assertTrue(created.tryAcquire(4));
        String existing = "messagehub.rate.test." + UUID.randomUUID();
        client.upset(existing, 6);
        client.getOrCreate(existing, 1);
        assertEquals(6, storedRate(existing));
    }
}
