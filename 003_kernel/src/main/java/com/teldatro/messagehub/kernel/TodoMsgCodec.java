/*
 * Round-trips a long id through Base64 of its eight big-endian bytes, the same scheme as TagCodec.
 */
package com.teldatro.messagehub.kernel;

import java.nio.ByteBuffer;
import java.util.Base64;

public final class TodoMsgCodec {

    public static String encode(long id) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        return Base64.getEncoder().encodeToString(buffer.putLong(id).array());
    }

    /**
     * Throws on invalid Base64, and also when the decoded input is not exactly eight bytes long.
     */
    public static long decode(String tagBase64) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        byte[] bytes = Base64.getDecoder().decode(tagBase64);
        return buffer.put(bytes).flip().getLong();
    }
}
