/*
 * Boots the plugins program with Spring Boot. It scans the plugins and shared redis packages,
 * registers MyBatis mappers from the kernel mapper package, and enables Feign clients for the hub,
 * organize, privilege, messaging-channel, WeChat server and push APIs. As a WebMvcConfigurer, it
 * adds LogInterceptor to Spring MVC. It also publishes a ServiceInstance bean describing this
 * node, built from the application name, the local host address and the server port.
 */
package com.teldatro.messagehub.plugins;

import com.teldatro.dingding.sdk.api.DingdingMessageApi;
import com.teldatro.feishu.sdk.api.FeishuMessageApi;
import com.teldatro.messagehub.plugins.gzh.api.WechatServerApi;
import com.teldatro.messagehub.plugins.kernel.config.LogInterceptor;
import com.teldatro.messagehub.sdk.internal.MessageHubInternalApi;
import com.teldatro.organize.sdk.api.DepartmentApi;
import com.teldatro.organize.sdk.api.EnterpriseGroupsApi;
import com.teldatro.organize.sdk.api.JpushApi;
import com.teldatro.organize.sdk.api.OrganizeApi;
import com.teldatro.organize.sdk.api.SysApi;
import com.teldatro.organize.sdk.api.UserDepPrivilegeApi;
import com.teldatro.organize.sdk.api.UserOrganizeApi;
import com.teldatro.privilege.api.RoleApi;
import com.teldatro.thirdparty.sdk.api.ThirdpartyMessageApi;

import java.net.InetAddress;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.DefaultServiceInstance;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * The plugins program: consumes the messagehub-plugins-* topics and delivers through the plugins
 * that MESSAGEHUB_SUBS_ACTIVE switches on.
 */
@SpringBootApplication(scanBasePackages = {"com.teldatro.messagehub.plugins", "com.teldatro.messagehub.redis"})
@MapperScan("com.teldatro.messagehub.plugins.kernel.mapper")
@EnableFeignClients(clients = {MessageHubInternalApi.class, DepartmentApi.class, EnterpriseGroupsApi.class, OrganizeApi.class,
        SysApi.class, UserDepPrivilegeApi.class, UserOrganizeApi.class, com.teldatro.organize.sdk.api.UserApi.class,
        com.teldatro.privilege.api.UserApi.class, RoleApi.class, DingdingMessageApi.class, FeishuMessageApi.class,
        ThirdpartyMessageApi.class, WechatServerApi.class, JpushApi.class})
public class MessageHubPluginsApplication implements WebMvcConfigurer {

    // Injected here so that addInterceptors can register this Spring-managed interceptor.
    @Autowired
    private LogInterceptor logInterceptor;

    public static void main(String[] args) {
        SpringApplication.run(MessageHubPluginsApplication.class, args);
    }

    /**
     * This node, as PluginsService reports it in heartbeats.
     */
    @Bean
    public ServiceInstance serviceInstance(@Value("${spring.application.name}") String name, @Value("${server.port}") int port) throws Exception {
        // Resolves the local host name to an address; if that fails, getLocalHost throws and the
        // bean, and so startup, fails. The instance id joins name, host and port, for example
        // name:host:8080, so nodes of one service get distinct ids. The last argument marks the
        // instance as not secure.
        String host = InetAddress.getLocalHost().getHostAddress();
        return new DefaultServiceInstance(name + ":" + host + ":" + port, name, host, port, false);
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Registered without path patterns, so it applies to every path handled by Spring MVC.
        registry.addInterceptor(logInterceptor);
    }
}
