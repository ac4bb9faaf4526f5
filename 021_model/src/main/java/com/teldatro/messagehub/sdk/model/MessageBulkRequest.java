/*
 * Collects MessageRequest objects into one list, starting empty, so they can be sent together.
 */
package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量消息内容
 */
@Data
public class MessageBulkRequest implements Model {

    /**
     * 消息集合
     */
    private List<MessageRequest> messageRequestList = new ArrayList<>();

    /**
     * 新增单条数据
     * @param messageRequest 单条消息数据
     * @return 当前对象
     */
    public MessageBulkRequest add(MessageRequest messageRequest) {
        // Appends in call order without checks, so nulls and duplicates are kept.
        this.messageRequestList.add(messageRequest);
        return this;
    }
}
