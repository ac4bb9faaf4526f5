package com.teldatro.privilege.pojo;

import lombok.Data;

/**
 * Stand-in for the maker's privilege service model (not available): a user account; isDel and
 * isFrozen are 0 for an active account.
 */
@Data
public class UsersPojo {
    private String userName;
    private Integer isDel;
    private Integer isFrozen;
}
