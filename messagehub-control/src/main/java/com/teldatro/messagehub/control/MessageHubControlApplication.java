/*
 * Starts the control service with Spring Boot: component scanning is limited to the kernel,
 * Elasticsearch, Redis and job packages, MyBatis mappers come from the kernel mapper package, and
 * Feign builds a fixed list of clients. The JVM default time zone is set when the class loads. The
 * beans below supply this node's service instance, the messageMainRedis template, an HTTP client,
 * a session client and the request interceptor.
 */
package com.teldatro.messagehub.control;

import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.kernel.AuthenticationInterceptor;
import com.teldatro.messagehub.sdk.MessageHubV2Api;
import com.teldatro.messagehub.sdk.internal.MessageHubJobApi;
import com.teldatro.module.shared.spring.rbac.SessionClient;
import com.teldatro.organize.sdk.api.DepartmentApi;
import com.teldatro.organize.sdk.api.EnterpriseGroupsApi;
import com.teldatro.organize.sdk.api.OrganizeApi;
import com.teldatro.organize.sdk.api.SysApi;
import com.teldatro.organize.sdk.api.UserDepPrivilegeApi;
import com.teldatro.organize.sdk.api.UserOrganizeApi;
import com.teldatro.privilege.api.RoleApi;
import com.teldatro.sso.api.TokenApi;

import java.net.InetAddress;
import java.util.TimeZone;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.DefaultServiceInstance;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * The control program: the message-type catalogue, per-user config, todos and user events.
 */
@SpringBootApplication(scanBasePackages = {"com.teldatro.messagehub.kernel", "com.teldatro.messagehub.es7x",
        "com.teldatro.messagehub.redis", "com.teldatro.messagehub.sdk.job"})
@MapperScan("com.teldatro.messagehub.kernel.mapper")
@EnableFeignClients(clients = {MessageHubV2Api.class, TokenApi.class, DepartmentApi.class, EnterpriseGroupsApi.class,
        OrganizeApi.class, SysApi.class, UserDepPrivilegeApi.class, UserOrganizeApi.class,
        com.teldatro.organize.sdk.api.UserApi.class, com.teldatro.privilege.api.UserApi.class, RoleApi.class,
        MessageHubJobApi.class})
public class MessageHubControlApplication implements WebMvcConfigurer {

    static { // rows are written at LocalDateTime.now(), the code's own conversions at Util.GMT_08
        // A static block runs when the class loads, before SpringApplication.run creates any bean
        // that could read the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone(Util.GMT_08));
    }

    public static void main(String[] args) {
        SpringApplication.run(MessageHubControlApplication.class, args);
    }

    /**
     * This node, as NacosNodeProvider reports it.
     */
    @Bean
    public ServiceInstance serviceInstance(@Value("${spring.application.name}") String name, @Value("${server.port}") int port) throws Exception {
        // getLocalHost resolves this machine's own name; if that fails, the exception fails this
        // bean and with it the startup.
        String host = InetAddress.getLocalHost().getHostAddress();
        return new DefaultServiceInstance(name + ":" + host + ":" + port, name, host, port, false);
    }

    // Named so that it can be injected by name; the test injects it through a field called
    // messageMainRedis.
    @Bean("messageMainRedis")
    public StringRedisTemplate messageMainRedis(RedisConnectionFactory redisConnectionFactory) {
        return new StringRedisTemplate(redisConnectionFactory);
    }

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    @Bean
    public SessionClient sessionClient(TokenApi tokenApi) {
        return new SessionClient(tokenApi);
    }

    @Bean
    public AuthenticationInterceptor authenticationInterceptor() {
        // Because the application class is a configuration class, the call in addInterceptors
        // returns this same Spring-managed bean and not a second instance.
        return new AuthenticationInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Added with no path patterns, so it runs for every request, even on paths with no
        // handler, as the test's /any calls show.
        registry.addInterceptor(authenticationInterceptor());
    }
}
