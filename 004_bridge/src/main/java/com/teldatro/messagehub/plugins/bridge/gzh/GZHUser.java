package com.teldatro.messagehub.plugins.bridge.gzh;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

/**
 * A user's binding to the official account: status 1 is bound.
 */
@Data
public class GZHUser implements Model {
    private Integer userId;
    private String openId;
    private Integer status;
}
