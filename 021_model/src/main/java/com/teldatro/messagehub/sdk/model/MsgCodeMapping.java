/*
 * Pairs a category, object type and message code triple with two static lookups, one keyed by
 * category and object type, one by message code.
 */
package com.teldatro.messagehub.sdk.model;

import lombok.Data;

public final class MsgCodeMapping {

    @Data
    public static class MsgObjectType {
        String category;
        String objectType;
        String msgCode;
    }


    public static MsgObjectType mapping(String category, String objectType) {
        return null;
    }

    public static MsgObjectType mapping(String msgCode) {
        return null;
    }
}
