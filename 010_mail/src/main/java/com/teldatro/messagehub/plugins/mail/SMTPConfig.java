/*
 * Binds the SMTP host, port and login from configuration. @RefreshScope makes Spring Cloud rebuild
 * the bean with fresh values after a context refresh.
 */
package com.teldatro.messagehub.plugins.mail;

import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

/**
 * The SMTP server of SimpleSMTPMailSender (mail-impl smtp): messagehub.plugins.mail.smtp.*.
 */
@ConditionOnSubs("MAIL")
@RefreshScope
@Configuration
@ConfigurationProperties("messagehub.plugins.mail.smtp")
@Data
public class SMTPConfig {

    private String host;
    /**
     * The port is an int, so an unset port binds as 0.
     */
    private int port;
    private String user;
    private String password;

}
