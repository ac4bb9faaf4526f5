package com.teldatro.messagehub.kernel.model.vo;

/**
 * A count of todos; nothing in this repository reads its fields.
 */
public class SimpleCountVo {
}
