package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;

/**
 * Body of a TodoMessageV2Api call whose server is not in this repository; no caller fills it.
 */
public class TodoMsgFilter implements Model {
}
