package com.teldatro.messagehub.kernel;

/**
 * A group of message types.
 */
public class MsgGroup {
}
