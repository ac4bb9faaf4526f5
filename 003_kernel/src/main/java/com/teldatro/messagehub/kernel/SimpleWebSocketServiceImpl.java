/*
 * Pushes plain-text messages over the WebSocket channel through the message hub API, to one user,
 * to a list of users, or to every user connected via WebSocket. Each call builds one request with
 * a message type, target clients and plain-text content, then sends it. The returned result is
 * only logged as JSON.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.sdk.MessageHubV2Api;
import com.teldatro.messagehub.sdk.model.ParamContext;
import com.teldatro.messagehub.sdk.model.SubsBuilders;
import com.teldatro.messagehub.sdk.model.ToUserGroup;
import com.teldatro.module.shared.BaseResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SimpleWebSocketServiceImpl implements InternalWebSocketService {
    @Autowired
    private MessageHubV2Api messageHubV2Api;

    @Override
    public void send(Integer userId, String message, String messageType, String... clients) {
        // Targets a single user id, and the caller's clients array is handed straight to the
        // builder.
        BaseResult<String> baseResult = messageHubV2Api.send(
                SubsBuilders.flightWBS().toUserIdList(List.of(userId))
                        .messageType(messageType)
                        .client(clients)
                        .content(new ParamContext().plainText(message))
                        .build()
        );
        Util.log.info("send wbs, result: " + JSONAccessor.impl().format(baseResult));
    }

    @Override
    public void send(List<Integer> userIdList, String message, String messageType, String... clients) {
        // Sends one request per user rather than a batch, so three ids make three API calls and
        // three log lines. A null list throws NullPointerException.
        for (Integer u : userIdList) {
            send(u, message, messageType, clients);
        }
    }

    @Override
    public void broadcast(String message, String messageType) {
        // Unlike send, the clients are fixed to web, Android and iOS, and the target is the
        // all-connected group.
        BaseResult<String> baseResult = messageHubV2Api.send(
                SubsBuilders.flightWBS().toGroup(ToUserGroup.allConnectedUsersViaWbs())
                        .messageType(messageType)
                        .client("web", "Android", "iOS")
                        .content(new ParamContext().plainText(message))
                        .build()
        );
        Util.log.info("broadcast wbs, result: " + JSONAccessor.impl().format(baseResult));
    }
}
