/*
 * Spring MVC interceptor that lets a fixed set of path prefixes through unchecked and, for every
 * other request, resolves the caller's session through SessionClient and stores it in the holder
 * from Session.getOrCreate() for the handler to read. When no session is found or the lookup
 * throws, it writes an invalid-token BaseResult as JSON and stops the request. afterCompletion
 * removes what preHandle stored.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.messagehub.kernel.rpc.RPCService;
import com.teldatro.module.shared.BaseResult;
import com.teldatro.module.shared.Session;
import com.teldatro.module.shared.jdk21.JakartaServletRequest;
import com.teldatro.module.shared.spring.rbac.SessionClient;
import com.teldatro.sso.api.TokenApi;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.util.UrlPathHelper;

public class AuthenticationInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(AuthenticationInterceptor.class);

    @Autowired
    @Lazy
    private RPCService rpcService;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    @Lazy
    private TokenApi tokenApi;

    @Autowired
    private SessionClient sessionClient;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object object) throws Exception {
        // The path is taken within the application, so the context path is stripped before the
        // prefix checks; with context /app, /app/k8s/health becomes /k8s/health.
        String path = new UrlPathHelper().getPathWithinApplication(request);
        // These are prefix matches, not exact ones: /errorpage or /feign/logs also pass without a
        // session.
        if (path.startsWith("/feign/log") ||
                path.startsWith("/feign/device-log/") ||
                path.startsWith("/error") ||
                path.startsWith("/k8s/health") ||
                path.startsWith("/k8s/shutdown") ||
                path.startsWith("/test/messageType/import") ||
                path.startsWith("/feign/messagehub-job/processing/submit")
        ) {
            return true;
        }
        try {
            Session session = sessionClient.session(new JakartaServletRequest(request));
            // A null session stops the chain before the controller runs; only the JSON body is
            // written and the status is left unset.
            if (session == null) {
                response.setContentType("application/json;charset=utf-8");
                response.getWriter().append(JSONAccessor.impl().format(BaseResult.invalidToken()));
                return false;
            }
            Session.getOrCreate().set(session);
            return true;
        } catch (Exception e) {
            log.error("AuthenticationInterceptor error:", e);
            response.setContentType("application/json;charset=utf-8");
            response.getWriter().append(JSONAccessor.impl().format(BaseResult.invalidToken()));
            return false;
        }
    }
    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        // Spring calls this only for requests whose preHandle returned true, including the skipped
        // paths.
        Session.getOrCreate().remove();
    }
}
