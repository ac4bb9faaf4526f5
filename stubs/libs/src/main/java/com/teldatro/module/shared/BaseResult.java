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
}
