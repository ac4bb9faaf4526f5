package com.teldatro.messagehub.sdk.msgstream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.teldatro.messagehub.sdk.MessageHubV2Api;
import com.teldatro.messagehub.sdk.TodoMessageV2Api;
import com.teldatro.messagehub.sdk.model.ThirdMessage;
import com.teldatro.messagehub.sdk.model.kafka.TodoMsgEvent;
import com.teldatro.messagehub.sdk.model.kafka.UserMessageModel;
import com.teldatro.module.shared.BaseResult;

import org.junit.jupiter.api.Test;

/**
 * The links of a message are asked for once per context; the Feign clients are mocked.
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
}
