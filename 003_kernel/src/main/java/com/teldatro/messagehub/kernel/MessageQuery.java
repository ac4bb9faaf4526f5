package com.teldatro.messagehub.kernel;

/**
 * A query of user messages.
 */
public class MessageQuery {
}
