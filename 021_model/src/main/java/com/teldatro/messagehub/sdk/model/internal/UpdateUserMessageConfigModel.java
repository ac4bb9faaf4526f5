package com.teldatro.messagehub.sdk.model.internal;

import com.teldatro.kernel.shared.Model;

/**
 * A change of a user's message configuration, sent to the manage service; no caller in this
 * repository fills it.
 */
public class UpdateUserMessageConfigModel implements Model {
}
