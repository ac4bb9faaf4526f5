package messagehub.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.teldatro.module.shared.BaseResult;
import com.teldatro.module.shared.Session;
import com.teldatro.sso.api.TokenApi;

import java.util.Locale;

import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the maker's sso service (not available): the session of a token, from the
 * sessions of the data file; an unknown token answers an invalid-token error.
 */
@RestController
public class SsoStandIn implements TokenApi {

    private final StubData data;

    public SsoStandIn(StubData data) {
        this.data = data;
    }

    @Override
    public BaseResult<Session> session(String token) {
        for (JsonNode node : data.getRoot().get("sessions")) {
            if (node.get("token").asText().equals(token)) {
                Session session = new Session();
                session.setUserId(node.get("userId").asInt());
                session.clientInfo().setLocale(Locale.forLanguageTag(node.get("locale").asText().replace('_', '-')));
                session.clientInfo().setClient(node.get("client").asText());
                session.clientInfo().setVersion(node.get("version").asText());
                return BaseResult.success(session);
            }
        }
        return BaseResult.invalidToken();
    }
}
