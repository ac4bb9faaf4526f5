package com.teldatro.organize.common.model.pojo;

import lombok.Data;

/**
 * Stand-in for the maker's organize service model (not available): a user found by group and key or
 * ids. The callers only pass it on.
 */
@Data
public class UsersRelationPojo {
}
