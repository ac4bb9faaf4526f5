package com.teldatro.organize.common.model.mo;

import lombok.Data;

/**
 * Stand-in for the maker's organize service model (not available): the query of users of a group by
 * key or ids. The callers only pass it on.
 */
@Data
public class UsersSimpleMo {
}
