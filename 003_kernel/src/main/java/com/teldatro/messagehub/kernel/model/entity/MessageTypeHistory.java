package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;

/**
 * A message type row as it was before a catalogue sync replaced it.
 */
@TableName("tb_message_type_history")
public class MessageTypeHistory extends MessageType {
}
