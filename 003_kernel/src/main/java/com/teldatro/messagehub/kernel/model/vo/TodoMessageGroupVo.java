package com.teldatro.messagehub.kernel.model.vo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A todo group, or a category within it, with its open todos counted.
 */
@Data
public class TodoMessageGroupVo {
    private String code;
    private String name;
    private String parentCode;
    private int count;
    private int inProgressCount;
    private int overdueCount;
    private int order;
    private List<TodoMessageGroupVo> children = new ArrayList<>();
}
