package com.teldatro.messagehub.plugins.kernel.module.mo;

import lombok.Data;

/**
 * One recipient of a third-party message: the user and the ids the third party knows them by.
 */
@Data
public class MessageUserMo {
    private Integer userId;
    private String trilateralId;
    private String encryptionUserid;
    private String sendMessageUserId;
}
