package com.teldatro.messagehub.plugins.kernel.module.vo;

import lombok.Data;

/**
 * The source line of a WeCom template card: icon, text and its colour.
 */
@Data
public class MessageCardUrlVo {
    private String icon_url;
    private String desc;
    private int desc_color;
}
