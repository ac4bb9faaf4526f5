/*
 * Converts a long to Base64 of its eight big-endian bytes and back, so 1 encodes to AAAAAAAAAAE=.
 * Decoding anything but exactly eight bytes throws.
 */
package com.teldatro.messagehub.kernel;

import java.nio.ByteBuffer;
import java.util.Base64;

public final class TagCodec {

    public static String encode(long tagId) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        return Base64.getEncoder().encodeToString(buffer.putLong(tagId).array());
    }

    public static long decode(String tagBase64) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        byte[] bytes = Base64.getDecoder().decode(tagBase64);
        return buffer.put(bytes).flip().getLong();
    }
}
