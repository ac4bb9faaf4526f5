package com.teldatro.organize.common.model.mo;

import lombok.Data;

/**
 * Stand-in for the maker's organize service model (not available): a user of an address book. The
 * callers only pass it on.
 */
@Data
public class SimpleUserMo {
}
