package com.teldatro.messagehub.sdk;

import com.teldatro.messagehub.sdk.model.TodoMessageTagGetRequest;
import com.teldatro.messagehub.sdk.model.TodoMessageTagGetResponse;
import com.teldatro.messagehub.sdk.model.TodoMessageTagSaveRequest;
import com.teldatro.module.shared.BaseResult;

/**
 * Reads and writes todo tags through TodoMessageV2Api; an error answer gives null.
 */
public class SimpleTodoMsgTagService implements TodoMsgTagService {

    private final TodoMessageV2Api todoMessageV2Api;

    public SimpleTodoMsgTagService(TodoMessageV2Api todoMessageV2Api) {
        this.todoMessageV2Api = todoMessageV2Api;
    }

    @Override
    public String get(String bizId, String category, Integer targetUserId, Long bizCreateTimeSec, String[] tagNoIds) {
        TodoMessageTagGetRequest request = new TodoMessageTagGetRequest();
        request.setBizId(bizId);
        request.setCategory(category);
        request.setTargetUserId(targetUserId);
        request.setBizCreateTimeSec(bizCreateTimeSec);
        request.setTagNoIds(tagNoIds);
        return tag(todoMessageV2Api.getTag(request));
    }

    @Override
    public String upsert(String bizId, String category, Integer targetUserId, Long bizCreateTimeSec, String[] tagNos, String remark) {
        TodoMessageTagSaveRequest request = new TodoMessageTagSaveRequest();
        request.setBizId(bizId);
        request.setCategory(category);
        request.setTargetUserId(targetUserId);
        request.setBizCreateTimeSec(bizCreateTimeSec);
        request.setTagNos(tagNos);
        request.setRemark(remark);
        return tag(todoMessageV2Api.upsertTag(request));
    }

    private static String tag(BaseResult<TodoMessageTagGetResponse> result) {
        return result == null || result.getIsError() || result.getData() == null ? null : result.getData().getTag();
    }
}
