package com.teldatro.messagehub.sdk.model.direct.jg;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

/**
 * One app's push target: its app key and the device alias.
 */
@Data
public class JPush implements Model {
    public static final Integer MASSAGE_TYPE_MSG = 1;
    public static final Integer MASSAGE_TYPE_NOTIFY = 2;
    public static final Integer MASSAGE_TYPE_BROAD = 3;

    private String appKey;
    private String pushAlias;
}
