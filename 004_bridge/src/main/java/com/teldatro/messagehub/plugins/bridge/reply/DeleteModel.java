/*
 * Delete request data for one user: message ids or codes, an all-messages flag and a millisecond
 * time.
 */
package com.teldatro.messagehub.plugins.bridge.reply;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

import java.util.List;

@Data
public class DeleteModel implements Model{

    private Integer userId;
    private List<String> msgIdList;
    private List<String> msgCodeList;
    private boolean allMsg;
    private long ckTimeMs;

}
