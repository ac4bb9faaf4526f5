package com.teldatro.module.shared;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the maker's shared library (not available): one page of a result and its total.
 */
@Data
public class PageModel<M> {
    private long total;
    private List<M> data;
}
