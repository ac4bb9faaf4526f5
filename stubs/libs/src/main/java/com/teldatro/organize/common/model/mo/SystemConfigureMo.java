package com.teldatro.organize.common.model.mo;

import lombok.Data;

/**
 * Stand-in for the maker's organize service model (not available): the third-party channel
 * configuration of a group (systemType 0 WeChat, 1 DingTalk, 2 Feishu); isSendMessage 0 turns
 * sending off.
 */
@Data
public class SystemConfigureMo {
    private Integer isSendMessage;
    private Integer systemType;
    private String groupCorpId;
    private String agentId;
    private String encryptionCorpid;
    private String authInfoAgentid;
}
