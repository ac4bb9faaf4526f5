package com.teldatro.messagehub.plugins.kernel.module.vo;

import lombok.Data;

/**
 * A name and value line of a WeCom template card.
 */
@Data
public class MessageCardNameVo {
    private String keyname;
    private String value;
}
