package com.teldatro.messagehub.kernel.model.pojo;

import lombok.Data;

/**
 * @description: 消息传送实体
 */
@Data
public class EcovacsMessage {
    /**
     * 标题
     */
    private String msgSubject;

    /**
     * 内容
     */
    private String msgBody;

    /**
     * 协同用户Id
     */

    private Long userId;

    /**
     * URL
     */
    private String detailUrl;

    /**
     * 关联业务Id
     */
    private Long relationId;

}
