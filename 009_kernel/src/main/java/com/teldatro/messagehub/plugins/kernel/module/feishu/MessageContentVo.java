package com.teldatro.messagehub.plugins.kernel.module.feishu;

import lombok.Data;

/**
 * A text element of a Feishu card.
 */
@Data
public class MessageContentVo {
    private String content;
    private String tag;
}
