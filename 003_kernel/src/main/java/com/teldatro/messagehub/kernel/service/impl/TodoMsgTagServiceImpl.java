/*
 * Maps an MD5 string to a numeric tag id. getTag only looks up the stored id. saveTag reuses the
 * row for an existing MD5; otherwise it draws a new id from a separate sequence table and inserts
 * the MD5 and content under that id. getTag and nextTag throw IllegalStateException for an id
 * below 300,000,000.
 */
package com.teldatro.messagehub.kernel.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.teldatro.messagehub.kernel.mapper.TodoMsgTagIdMapper;
import com.teldatro.messagehub.kernel.mapper.TodoMsgTagMapper;
import com.teldatro.messagehub.kernel.model.entity.TodoMsgTag;
import com.teldatro.messagehub.kernel.model.entity.TodoMsgTagId;
import com.teldatro.messagehub.kernel.service.TodoMsgTagService;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @className TodoMsgTagServiceImpl
 */
@Component
public class TodoMsgTagServiceImpl implements TodoMsgTagService {

	/**
	 * Lower bound for tag ids: 299,999,999 is rejected and 300,000,000 passes.
	 */
	private final static int MAX_VALUE = 300_000_000;
	@Autowired
	private TodoMsgTagMapper todoMsgTagMapper;
	@Autowired
	private TodoMsgTagIdMapper todoMsgTagIdMapper;
	/**
	 * @Description  根据MD5值获取唯一标识
	 * @Param [java.lang.String]
	 * @Return java.lang.Long
	 */
	@Override
	public Long getTag(String md5) {
		TodoMsgTag todoMsgTag = todoMsgTagMapper.selectOne(new LambdaQueryWrapper<TodoMsgTag>(TodoMsgTag.class)
		.eq(TodoMsgTag::getMd5, md5)
		.select(TodoMsgTag::getId));
		// A missing row is not an error and gives null; only a found id under the bound throws.
		if(todoMsgTag != null && todoMsgTag.getId() < MAX_VALUE){
			throw new IllegalStateException("invalid tag value, must larger than " + MAX_VALUE);
		}
		return todoMsgTag == null ? null : todoMsgTag.getId();
	}

	/**
	 * @Description  保存消息标签
	 * @Param [java.lang.String, java.lang.String]
	 * @Return long
	 */
	@Override
	public long saveTag(String md5, String content) {
		TodoMsgTag todoMsgTag = todoMsgTagMapper.selectOne(new LambdaQueryWrapper<TodoMsgTag>(TodoMsgTag.class)
				.eq(TodoMsgTag::getMd5, md5)
				.select(TodoMsgTag::getId));
		// A repeated MD5 returns the id already stored, so this method never updates the content
		// of an existing tag.
		if(todoMsgTag != null){
			return todoMsgTag.getId();
		}
		long tagId = nextTag();
		todoMsgTag = new TodoMsgTag();
		todoMsgTag.setId(tagId);
		todoMsgTag.setMd5(md5);
		todoMsgTag.setContent(content);
		todoMsgTagMapper.insert(todoMsgTag);
		return tagId;
	}

	/**
	 * @Description  获取消息标签序列
	 * @Return long
	 */
	@Override
	public long nextTag() {
		TodoMsgTagId todoMsgTagId = new TodoMsgTagId();

		// Inserts an empty sequence row and reads back the id the insert leaves on the entity, so
		// each call uses one sequence value. A null id fails on unboxing in the comparison below.
		todoMsgTagIdMapper.insert(todoMsgTagId);
		Long tagId = todoMsgTagId.getId();
		if(tagId < MAX_VALUE){
			throw new IllegalStateException("invalid tag value, must larger than " + MAX_VALUE);
		}
		return tagId;
	}
}
