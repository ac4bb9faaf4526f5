package com.teldatro.messagehub.plugins.bridge.wbs;

import com.teldatro.kernel.shared.Model;

/**
 * The body of a websocket message; no plugin reads its fields.
 */
public class WBSMessage implements Model {
}
