/*
 * Binds the messagehub.plugins.mail properties for the mail plugin, with defaults for the
 * marketing sender and Reply-To, the sender implementation and the SMTP host and port; refresh
 * scope lets these values be re-read at runtime.
 */
package com.teldatro.messagehub.plugins.mail;

import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

@ConditionOnSubs("MAIL")
@RefreshScope
@Configuration
@ConfigurationProperties("messagehub.plugins.mail")
@Data
public class MailConfig {

    /**
     * When true, AliMailSender uses SSL on the fixed port 465 and aliyunPort is not used.
     */
    private boolean ssl;

    private String marketingReplyTo = "marketing@company.example";
    private String marketingFrom = "marketing@email.company.example";

    // aliyun smtp
    private String mailImpl = "aliyun";
    private String aliyunHost = "smtpdm.aliyun.com";
    private int aliyunPort = 80;

}
