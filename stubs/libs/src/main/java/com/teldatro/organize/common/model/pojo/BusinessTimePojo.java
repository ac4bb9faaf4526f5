package com.teldatro.organize.common.model.pojo;

import lombok.Data;

/**
 * Stand-in for the maker's organize service model (not available): the business time of a
 * department on a date. The callers only pass it on.
 */
@Data
public class BusinessTimePojo {
}
