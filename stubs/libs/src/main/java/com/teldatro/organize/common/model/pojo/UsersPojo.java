package com.teldatro.organize.common.model.pojo;

import lombok.Data;

/**
 * Stand-in for the maker's organize service model (not available): a user with the ids bound in the
 * third-party apps.
 */
@Data
public class UsersPojo {
    private Integer id;
    private String userName;
    private String trilateralId;
    private String encryptionUserid;
    private String dingdingUserId;
    private String feishuUserId;
    private String feishuOpenId;
}
