package com.teldatro.thirdparty.web;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the maker's third-party (enterprise WeChat) service model (not available): a text or
 * template-card message to users of a group; oauthType 1 for an authorized (SaaS) app, otherwise
 * null.
 */
@Data
public class TemplateMessagePojo {
    private Integer groupId;
    private Integer oauthType;
    private List<String> toUserList;
    private String message;
}
