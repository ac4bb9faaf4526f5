package com.teldatro.organize.common.model.mo;

import lombok.Data;

/**
 * Stand-in for the maker's organize service model (not available): an enterprise (group). The
 * callers only pass it on.
 */
@Data
public class EnterpriseGroupMo {
}
