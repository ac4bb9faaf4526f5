package com.teldatro.feishu.web;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the maker's Feishu service model (not available): one message to Feishu users of a
 * group, or the picture to upload for its image key.
 */
@Data
public class MessageSendMo {
    private Integer groupId;
    private List<String> toUser;
    private String msgType;
    private String content;
    private String pictureName;
    private String pictureUrl;
}
