package com.teldatro.messagehub.sdk.msgstream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.sun.net.httpserver.HttpServer;
import com.teldatro.messagehub.sdk.CronTaskApi;
import com.teldatro.messagehub.sdk.MessageHubApi;
import com.teldatro.messagehub.sdk.MessageHubPluginsApi;
import com.teldatro.messagehub.sdk.MessageHubV2Api;
import com.teldatro.messagehub.sdk.TodoMessageV2Api;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.ThirdMessage;
import com.teldatro.messagehub.sdk.model.kafka.TodoMsgEvent;
import com.teldatro.messagehub.sdk.model.kafka.UserMessageModel;
import com.teldatro.module.shared.BaseResult;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * The links of a message are asked for once per context, with the Feign clients mocked; and the
 * SDK's clients of one service start together in a caller.
 */
class ThirdProcessorContextTest {

    @Test
    void messageUrlIsFetchedOnceAndAnErrorReadsAsNone() {
        UserMessageModel model = new UserMessageModel();
        model.setId("msg-1");
        Send2ThirdProcessor.UserMessageContext.SimpleUserMessageContext noThird =
                (Send2ThirdProcessor.UserMessageContext.SimpleUserMessageContext) Send2ThirdProcessor.UserMessageContext.from(model);
        MessageHubV2Api api = mock(MessageHubV2Api.class);
        noThird.setMessageHubV2Api(api);
        assertEquals("msg-1", noThird.seq());
        assertNull(noThird.messageUrl());
        verify(api, never()).getMessageUrl(any());

        model.setTraceId("trace-1");
        model.setThirdMessage(new ThirdMessage());
        Send2ThirdProcessor.UserMessageContext.SimpleUserMessageContext context =
                (Send2ThirdProcessor.UserMessageContext.SimpleUserMessageContext) Send2ThirdProcessor.UserMessageContext.from(model);
        context.setMessageHubV2Api(api);
        when(api.getMessageUrl(any())).thenReturn(BaseResult.success("http://hub/m/1"));
        BaseResult<String> error = BaseResult.success(null);
        error.setIsError(true);
        when(api.getMessageOAuthUrl(any())).thenReturn(error);

        assertEquals("trace-1", context.seq());
        assertEquals("http://hub/m/1", context.messageUrl());
        assertEquals("http://hub/m/1", context.messageUrl());
        assertNull(context.messageOAuthUrl());
        assertNull(context.messageOAuthUrl());
        verify(api, times(1)).getMessageUrl(any());
        verify(api, times(1)).getMessageOAuthUrl(any());
    }

    @Test
    void todoUrlPrefersTheOAuthUrl() {
        TodoMsgEvent event = new TodoMsgEvent();
        event.setOp("create");
        event.setTodoMsg(new TodoMsgEvent.TodoMsg());
        event.getTodoMsg().setId(9L);
        TodoMessageV2Api api = mock(TodoMessageV2Api.class);
        when(api.getTodoMsgUrl(any())).thenReturn(BaseResult.success("http://hub/todo/9"));
        SendTodoMsg2ThirdProcessor.TodoMsgEventContext.SimpleTodoMsgEventContext context =
                (SendTodoMsg2ThirdProcessor.TodoMsgEventContext.SimpleTodoMsgEventContext) SendTodoMsg2ThirdProcessor.TodoMsgEventContext.from(event);
        context.setTodoMessageV2Api(api);
        assertEquals("create-9", context.seq());
        assertEquals("http://hub/todo/9", context.url());
        assertEquals("http://hub/todo/9", context.url());
        verify(api, times(1)).getTodoMsgUrl(any());

        event.getTodoMsg().setOauthUrl("http://oauth/9");
        assertEquals("http://oauth/9", context.url());
    }

    /** A caller that enables the SDK's clients of messagehub-control and messagehub-plugins. */
    @EnableAutoConfiguration
    @EnableFeignClients(clients = {MessageHubApi.class, CronTaskApi.class, TodoMessageV2Api.class, MessageHubPluginsApi.class,
            com.teldatro.messagehub.sdk.internal.MessageHubPluginsApi.class})
    static class Caller {
    }

    @Test
    void clientsOfOneServiceStartTogetherAndTheRateGoesAsParameters() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "{\"isError\":false,\"data\":true}".getBytes();
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try (var context = new SpringApplicationBuilder(Caller.class).web(WebApplicationType.NONE).properties("spring.main.banner-mode=off",
                "spring.cloud.discovery.client.simple.instances.messagehub-plugins[0].uri=http://127.0.0.1:" + server.getAddress().getPort()).run()) {
            assertEquals(true, context.getBean(MessageHubPluginsApi.class).upsetRate(Subs.SMS, 100).getData());
        } finally {
            server.stop(0);
        }
        assertEquals(List.of("POST /messagehub-plugins/rate/upset?subs=SMS&ratePerSec=100"), asked);
    }
}
