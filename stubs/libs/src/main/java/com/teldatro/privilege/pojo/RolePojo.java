package com.teldatro.privilege.pojo;

import lombok.Data;

/**
 * Stand-in for the maker's privilege service model (not available): a role of a user. The callers
 * only pass it on.
 */
@Data
public class RolePojo {
}
