package com.teldatro.module.shared.jdk21;

import jakarta.servlet.http.HttpServletRequest;

/**
 * Stand-in for the maker's shared library (not available): a servlet request as the session
 * client reads it.
 */
public class JakartaServletRequest {

    private final HttpServletRequest request;

    public JakartaServletRequest(HttpServletRequest request) {
        this.request = request;
    }

    public String getHeader(String name) {
        return request.getHeader(name);
    }
}
