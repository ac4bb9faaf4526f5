package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;

/**
 * The answer of TodoMessageV2Api.saveTodoMessage, whose server is not in this repository; no
 * caller reads it.
 */
public class TodoMessageSaveResponse implements Model {

    /**
     * The ids of one saved item of a bulk save; no caller reads them.
     */
    public static class IDResult implements Model {
    }
}
