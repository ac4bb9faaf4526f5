package com.teldatro.feishu.web;

import lombok.Data;

/**
 * Stand-in for the maker's Feishu service client (not available): the answer of its endpoints.
 * Callers only read the error flag and the data.
 */
@Data
public class BaseResult<T> {
    private Boolean isError = false;
    private T data;
}
