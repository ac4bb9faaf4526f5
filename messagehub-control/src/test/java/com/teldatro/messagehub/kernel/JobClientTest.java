/*
 * Drives the job client end to end. Each test posts a task through the application's own
 * /feign/messagehub-job/processing/submit route, then reads that run's log lines straight from the
 * job server's /stubs/job endpoint. submit builds the task with a springBean URI that names a bean
 * in messagehub-control. logOf is called after submit and waits for the completed line. Ids are
 * taken from the clock, so log keys from earlier runs against the same job server don't match.
 */
package com.teldatro.messagehub.kernel;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.teldatro.messagehub.control.MessageHubControlApplication;
import com.teldatro.messagehub.sdk.job.DelayTaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The job server's submissions run the caller's DelayTaskListener beans, their log lines reach
 * the job server (the stand-ins app, whose locks are granted once per task history id).
 */
@SpringBootTest(classes = MessageHubControlApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "messagehub.shared.msg-cfg-local-expired-sec=1")
class JobClientTest {

    @Autowired
    private TestRestTemplate http;
    /**
     * Base URI of the job server, taken from the simple discovery client's first messagehub-job
     * instance; logOf uses it to fetch logs directly rather than through the application.
     */
    @Value("${spring.cloud.discovery.client.simple.instances.messagehub-job[0].uri}")
    private String jobServer;

    private JsonNode submit(long cronTaskId, long historyId, String bean, String args) {
        Map<String, Object> task = Map.of("cronTaskId", cronTaskId, "cronTaskHistoryId", historyId,
                "uri", DelayTaskExecutor.springBean(bean, "messagehub-control"), "args", args);
        // Only the response's data node is returned; the tests read its submitted flag and desc
        // from it.
        return http.postForObject("/feign/messagehub-job/processing/submit", task, JsonNode.class).get("data");
    }

    /** The run's log lines at the job server, once its completed line is there. */
    private List<String> logOf(long historyId) throws Exception {
        List<String> lines = new ArrayList<>();
        // Polls every 300 ms for up to 20 seconds. The list is cleared each round because each
        // fetch returns the whole log for the history id; if the completed line never appears, the
        // last lines fetched are returned for the assertions to fail on.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(300)) {
            lines.clear();
            new RestTemplate().getForObject(jobServer + "/stubs/job", JsonNode.class)
                    .path("logs").path(String.valueOf(historyId)).forEach(line -> lines.add(line.asText()));
            if (lines.stream().anyMatch(line -> line.contains(" > completed: "))) {
                break;
            }
        }
        return lines;
    }

    @Test
    void aSubmittedTaskRunsItsBeanOnceAtATime() throws Exception {
        // The second submission reuses the same cronTaskId with history id id + 1 while the first
        // run's two half-second steps are still going, so it is expected to be rejected.
        long id = System.currentTimeMillis();
        assertThat(submit(id, id, "countdown", "2").get("submitted").asBoolean()).isTrue();
        JsonNode repeat = submit(id, id + 1, "countdown", "2");
        assertThat(repeat.get("submitted").asBoolean()).isFalse();
        assertThat(repeat.get("desc").asText()).isEqualTo("Rejected,the previous task is executing");
        assertThat(logOf(id)).startsWith("countdown 2 of 2", "countdown 1 of 2")
                .anyMatch(line -> line.startsWith("task_" + id + "_" + id + " > completed: "));
    }

    @Test
    void aUriOfNoBeanEndsWithThatErrorInTheLog() throws Exception {
        // The + 10 keeps this id apart from the other test's id when both tests start in the same
        // millisecond.
        long id = System.currentTimeMillis() + 10;
        assertThat(submit(id, id, "nobody", "1").get("submitted").asBoolean()).isTrue();
        // The first log line is expected to be the failure that names the missing bean.
        assertThat(logOf(id)).first().asString().endsWith("failed: no DelayTaskListener bean: nobody");
    }
}
