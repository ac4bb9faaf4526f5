package com.teldatro.module.shared;

import lombok.Data;

/**
 * Stand-in for the maker's shared library (not available): the answer of every HTTP endpoint.
 */
@Data
public class BaseResult<T> {
    private Boolean isError = false;
    private String code = "200";
    private String message;
    private T data;

    public static <T> BaseResult<T> success(T data) {
        BaseResult<T> result = new BaseResult<>();
        result.setData(data);
        return result;
    }

    /**
     * A failed call carrying the given data (often null or false) and the reason.
     */
    public static <T> BaseResult<T> error(T data, String message) {
        return fail("500", message, data);
    }

    /**
     * The caller has no valid session.
     */
    public static <T> BaseResult<T> invalidToken() {
        return fail("401", "invalid token", null);
    }

    /**
     * The request is missing a required parameter or has a wrong one.
     */
    public static <T> BaseResult<T> paramError() {
        return fail("400", "param error", null);
    }

    private static <T> BaseResult<T> fail(String code, String message, T data) {
        BaseResult<T> result = new BaseResult<>();
        result.setIsError(true);
        result.setCode(code);
        result.setMessage(message);
        result.setData(data);
        return result;
    }
}
