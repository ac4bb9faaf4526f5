/*
 * Pushes named events with a string payload to one user, to a list of users, or to every
 * connection.
 */
package com.teldatro.messagehub.kernel;

import java.util.List;

public interface InternalWebSocketService {
    void send(Integer userId, String event, String payload, String... args);

    void send(List<Integer> users, String event, String payload, String... args);

    void broadcast(String event, String payload);
}
