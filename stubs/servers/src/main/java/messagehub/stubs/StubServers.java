package messagehub.stubs;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.nio.file.Files;
import java.nio.file.Path;

import org.codelibs.elasticsearch.runner.ElasticsearchClusterRunner;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;

/**
 * Stand-ins app: runs on this machine the servers that the hub needs and that Debian does not
 * package: a real Kafka broker (KRaft, one node), a real Elasticsearch 7.10.2 node and a GreenMail
 * SMTP server; its web port serves the HTTP stand-ins of outside services.
 */
@SpringBootApplication
public class StubServers {

    public static void main(String[] args) {
        // the APNs mock server starts Netty first; Elasticsearch must not set Netty's processor count again
        System.setProperty("es.set.netty.runtime.available.processors", "false");
        SpringApplication.run(StubServers.class, args);
    }

    @Bean(destroyMethod = "destroy")
    public EmbeddedKafkaKraftBroker kafkaBroker(@Value("${stubs.kafka.port:9092}") int port) {
        // the topics that the plugins listen to exist from the start, as on a real cluster
        EmbeddedKafkaKraftBroker broker = new EmbeddedKafkaKraftBroker(1, 1, "messagehub-plugins-dd", "messagehub-plugins-fs",
                "messagehub-plugins-gzh", "messagehub-plugins-jg", "messagehub-plugins-mail", "messagehub-plugins-mock",
                "messagehub-plugins-qw", "messagehub-plugins-sms", "messagehub-plugins-voice", "messagehub-plugins-reply",
                "wechat-user-bind");
        broker.kafkaPorts(port);
        broker.brokerProperty("auto.create.topics.enable", "true");
        broker.brokerProperty("listeners", "EXTERNAL://localhost:" + port + ",CONTROLLER://localhost:0");
        broker.afterPropertiesSet();
        return broker;
    }

    @Bean(destroyMethod = "close")
    public ElasticsearchClusterRunner elasticsearch(@Value("${stubs.elasticsearch.port:9200}") int port,
            @Value("${stubs.elasticsearch.dir:${java.io.tmpdir}/messagehub-es}") String dir) throws Exception {
        ElasticsearchClusterRunner runner = new ElasticsearchClusterRunner();
        runner.onBuild((number, settings) -> {
            settings.put("network.host", "127.0.0.1");
        }).build(ElasticsearchClusterRunner.newConfigs().numOfNode(1).baseHttpPort(port - 1)
                .basePath(Files.createDirectories(Path.of(dir)).toString()).clusterName("messagehub"));
        runner.ensureYellow();
        return runner;
    }

    @Bean(destroyMethod = "stop")
    public GreenMail smtp(@Value("${stubs.smtp.port:3025}") int port) {
        GreenMail greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        greenMail.start();
        return greenMail;
    }
}
