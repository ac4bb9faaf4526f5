package com.teldatro.messagehub.sdk.model.direct.jg;

import com.teldatro.kernel.shared.Model;

/**
 * The extras of a custom push message, sent as JSON; no caller reads its fields.
 */
public class MessageObject implements Model {
}
