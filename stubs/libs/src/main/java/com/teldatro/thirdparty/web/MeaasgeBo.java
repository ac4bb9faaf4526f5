package com.teldatro.thirdparty.web;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the maker's third-party (enterprise WeChat) service model (not available): the
 * messages of a group to recall; oauthType 1 for an authorized (SaaS) app, otherwise null.
 */
@Data
public class MeaasgeBo {
    private Integer groupId;
    private Integer oauthType;
    private List<String> msgIds;
}
