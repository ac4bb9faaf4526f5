package com.teldatro.module.shared.spring.rbac;

import com.teldatro.kernel.shared.Util;
import com.teldatro.module.shared.BaseResult;
import com.teldatro.module.shared.Session;
import com.teldatro.module.shared.jdk21.JakartaServletRequest;
import com.teldatro.sso.api.TokenApi;

/**
 * Stand-in for the maker's shared library (not available): the session of a request, asked of
 * the sso service by the request's {@code token} header; null when there is no token or the sso
 * service does not know it.
 */
public class SessionClient {

    private final TokenApi tokenApi;

    public SessionClient(TokenApi tokenApi) {
        this.tokenApi = tokenApi;
    }

    public Session session(JakartaServletRequest request) {
        String token = request.getHeader("token");
        if (Util.isEmpty(token)) {
            return null;
        }
        BaseResult<Session> result = tokenApi.session(token);
        return result == null || result.getIsError() ? null : result.getData();
    }
}
