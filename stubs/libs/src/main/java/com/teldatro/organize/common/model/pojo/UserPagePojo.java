package com.teldatro.organize.common.model.pojo;

import lombok.Data;

/**
 * Stand-in for the maker's organize service model (not available): the query of one page of users.
 * The callers only pass it on.
 */
@Data
public class UserPagePojo {
}
