/*
 * Catches any exception thrown from a controller, logs it with the request URI and stack trace,
 * and answers with an error BaseResult instead of a server error page.
 */
package com.teldatro.messagehub.plugins.kernel.config;

import com.teldatro.module.shared.BaseResult;

import jakarta.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class ExceptionConfig {

    private static final Logger log = LoggerFactory.getLogger(ExceptionConfig.class);

    @ExceptionHandler({Exception.class})
    @ResponseBody
    public BaseResult<?> messageHubGlobalExceptionHandler(HttpServletRequest req, Exception e) {
        // The URI is logged alongside the message, and the result carries only the message text,
        // which may be null for exceptions built without one.
        String requestURI = req.getRequestURI();
        log.error("uri: " + requestURI + " , exception handle: " + e.getMessage(), e);
        return BaseResult.error(null, e.getMessage());
    }

}
