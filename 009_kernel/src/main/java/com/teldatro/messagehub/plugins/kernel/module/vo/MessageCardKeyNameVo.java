package com.teldatro.messagehub.plugins.kernel.module.vo;

import lombok.Data;

/**
 * A key and value line of a WeCom template card.
 */
@Data
public class MessageCardKeyNameVo {
    private String keyname;
    private String value;
}
