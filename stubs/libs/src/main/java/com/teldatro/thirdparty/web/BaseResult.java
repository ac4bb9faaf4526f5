package com.teldatro.thirdparty.web;

import lombok.Data;

/**
 * Stand-in for the maker's third-party (enterprise WeChat) service client (not available): the
 * answer of its endpoints. Callers only read the error flag and the data.
 */
@Data
public class BaseResult<T> {
    private Boolean isError = false;
    private T data;
}
