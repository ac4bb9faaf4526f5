/*
 * Fluent holder for a list of mail strings, set either from a list or from separate values.
 */
package com.teldatro.messagehub.plugins.bridge.reply;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

import java.util.Arrays;
import java.util.List;

@Data
public class MailResponse implements Model {
    private List<String> mailList;

    public MailResponse mailList(List<String> mailList) {
        this.mailList = mailList;
        return this;
    }

    public MailResponse mailList(String... mail){
        // The result is fixed-size, so a later add or remove on it throws.
        this.mailList = Arrays.asList(mail);
        return this;
    }
}
