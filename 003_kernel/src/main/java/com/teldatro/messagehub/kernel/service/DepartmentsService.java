/*
 * Lookup contract returning a DepartmentPojo for one Integer department id.
 */
package com.teldatro.messagehub.kernel.service;

import com.teldatro.organize.common.model.pojo.DepartmentPojo;

public interface DepartmentsService {
    DepartmentPojo getDepartmentById(Integer departmentId);
}
