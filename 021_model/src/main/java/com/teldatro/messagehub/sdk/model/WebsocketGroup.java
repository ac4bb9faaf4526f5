package com.teldatro.messagehub.sdk.model;

import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Websocket recipient strings, in the form of ToUserGroup: scheme "://" and the ids joined by ",".
 */
public final class WebsocketGroup {

    private WebsocketGroup() {
    }

    public static String mac(String... macList) {
        return "mac://" + String.join(",", macList);
    }

    public static String user(Integer... userList) {
        return "user://" + Stream.of(userList).map(String::valueOf).collect(Collectors.joining(","));
    }

    public static String group(String... groupList) {
        return "group://" + String.join(",", groupList);
    }
}
