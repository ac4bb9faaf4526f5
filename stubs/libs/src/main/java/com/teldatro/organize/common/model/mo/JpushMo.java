package com.teldatro.organize.common.model.mo;

import lombok.Data;

/**
 * Stand-in for the maker's organize service model (not available): one app-push device of a user,
 * its app key, push type (jpush, getui or APNs), language and push alias.
 */
@Data
public class JpushMo {
    private Integer userId;
    private String appKey;
    private String pushType;
    private String lang;
    private String pushAlias;
    private String deviceName;
}
