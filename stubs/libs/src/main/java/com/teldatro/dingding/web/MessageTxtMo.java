package com.teldatro.dingding.web;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the maker's DingTalk service model (not available): one message to DingTalk users of
 * a group.
 */
@Data
public class MessageTxtMo {
    private Integer groupId;
    private Long agengId;
    private List<String> users;
    private String msgType;
    private String title;
    private String message;
    private String url;
    private String titlePicUrl;
    private String pictureName;
    private String pictureUrl;
}
