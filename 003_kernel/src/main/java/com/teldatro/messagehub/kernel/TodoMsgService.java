package com.teldatro.messagehub.kernel;

import lombok.Data;

import java.util.List;
import java.util.Map;

public interface TodoMsgService {

    @Data
    class TodoMsgDeleteResult {
        private List<Long> linkIdList;
        private List<Long> todoMsgIdList;
        private List<Integer> userIdList;
    }

    @Data
    class TodoMsgCompleteResult {
        /**
         * 需要修改待办消息展示状态的
         */
        private List<Long> linkIdList;
        private List<Long> todoMsgIdList;
        private List<Integer> userIdList;
        /**
         * 已处理的
         */
        private List<Long> completedTodoMsgIdList;
        /**
         * 已清空的
         */
        private List<Long> deltetedTodoMsgIdList;
    }

    @Data
    class OneTodoMessageSaveResult {
        private long linkId;
        private Map<Integer, Long> todoMsgIdMap; // userId : todoMsgId
    }

    long count(Integer userId);
}
