/*
 * Tags every log line of a request with a request ID taken from the incoming requestId header, or
 * a fresh random UUID when Util.isEmpty reports the header empty.
 */
package com.teldatro.messagehub.plugins.kernel.config;

import com.teldatro.kernel.shared.Util;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.UUID;

import org.slf4j.MDC;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class LogInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object object) throws Exception {
        String requestId = request.getHeader("requestId");
        if (Util.isEmpty(requestId)) {
            requestId = UUID.randomUUID().toString();
        }
        // MDC is thread-bound, so the ID is visible to all logging on this request thread.
        MDC.put("requestId", requestId);
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        // Server threads are reused, so removing the key stops one request's ID leaking into the
        // next.
        MDC.remove("requestId");
    }
}
