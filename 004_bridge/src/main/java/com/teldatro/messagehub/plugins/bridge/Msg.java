/*
 * Generic envelope that every channel-specific message extends: trace, task and message ids,
 * subscription data, a free-form head map and a typed body. The msgIdBy lookups read per-recipient
 * message ids from nested maps stored in head under the three key constants.
 */
package com.teldatro.messagehub.plugins.bridge;

import com.teldatro.kernel.shared.Model;
import com.teldatro.messagehub.sdk.model.Subs;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Map;

@ToString
@EqualsAndHashCode
public class Msg<T> implements Model {

    /**
     * Head values under these keys are cast unchecked to Map<String,String>.
     */
    public static final String USER_ID_MSG_ID_KEY = "USER_ID_MSG_ID_KEY";
    public static final String MAIL_MSG_ID_KEY = "MAIL_MSG_ID_KEY";
    public static final String PHONE_MSG_ID_KEY = "PHONE_MSG_ID_KEY";

    /**
     * Converts the number to text, so user 42 is looked up as "42".
     */
    public String msgIdByUser(int userId) {
        return msgIdByUser(String.valueOf(userId));
    }

    /**
     * Head must be set first, or getHead() yields null and this throws NullPointerException;
     * returns null when the key or recipient is absent.
     */
    public String msgIdByUser(String userId) {
        Map<String, String> map = (Map<String, String>) getHead().get(USER_ID_MSG_ID_KEY);
        if (map != null) {
            return map.get(userId);
        }
        return null;
    }

    public String msgIdByMail(String mailAddress) {
        Map<String, String> map = (Map<String, String>) getHead().get(MAIL_MSG_ID_KEY);
        if (map != null) {
            return map.get(mailAddress);
        }
        return null;
    }

    public String msgIdByPhone(String phone) {
        Map<String, String> map = (Map<String, String>) getHead().get(PHONE_MSG_ID_KEY);
        if (map != null) {
            return map.get(phone);
        }
        return null;
    }


    @Getter
    @Setter
    private String msgTraceId;

    @Getter
    @Setter
    private String taskId;

    @Getter
    @Setter
    private String msgId;

    @Getter
    @Setter
    private Subs subs;

    @Getter
    @Setter
    private Map<String, Object> head;

    @Getter
    @Setter
    private T body;

}
