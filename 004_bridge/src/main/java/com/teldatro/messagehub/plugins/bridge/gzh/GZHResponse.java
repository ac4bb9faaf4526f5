package com.teldatro.messagehub.plugins.bridge.gzh;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

/**
 * The WeChat template API's answer: errcode 0 and errmsg "ok" on success.
 */
@Data
public class GZHResponse implements Model {
    private int errcode;
    private String errmsg;
}
