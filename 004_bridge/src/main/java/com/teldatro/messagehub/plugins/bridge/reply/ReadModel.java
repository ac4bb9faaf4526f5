/*
 * Carries one read report: the reader, messages by id or code, an all-messages flag and the
 * seconds stayed.
 */
package com.teldatro.messagehub.plugins.bridge.reply;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

import java.util.List;

@Data
public class ReadModel implements Model {

	/**
	 * 已读人，消息已读人
	 */
	private Integer userId;

	private List<String> msgIdList;

	private List<String> msgCodeList;

	private boolean allMsg;

	private int stayTimeSec;

}
