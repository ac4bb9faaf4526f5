package com.teldatro.organize.common.model.pojo;

import lombok.Data;

/**
 * Stand-in for the maker's organize service model (not available): a department (store) with its
 * location.
 */
@Data
public class DepartmentPojo {
    private String name;
    private Double longitude;
    private Double latitude;
}
