package com.teldatro.module.shared;

import java.util.Locale;

import lombok.Data;

/**
 * Stand-in for the maker's shared library (not available): the signed-in user of the current
 * request and the client that sent it, held per thread.
 */
@Data
public class Session {

    private static final ThreadLocal<Session> CURRENT = new ThreadLocal<>();

    private Integer userId;

    private ClientInfo clientInfo = new ClientInfo();

    public static ThreadLocal<Session> getOrCreate() {
        return CURRENT;
    }

    public ClientInfo clientInfo() {
        return clientInfo;
    }

    @Data
    public static class ClientInfo {
        private Locale locale = Locale.CHINA;
        private String version;
        private String client;
    }
}
