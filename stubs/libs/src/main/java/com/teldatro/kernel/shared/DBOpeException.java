package com.teldatro.kernel.shared;

/**
 * Stand-in for the maker's shared library (not available): a failed database operation.
 */
public class DBOpeException extends RuntimeException {

    public DBOpeException(String message) {
        super(message);
    }

    public static RuntimeException from(String message) {
        return new DBOpeException(message);
    }
}
