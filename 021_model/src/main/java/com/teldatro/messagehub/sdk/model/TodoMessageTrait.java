package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * The todo as a caller sends it, and as the hub answers it.
 */
public interface TodoMessageTrait {

    @Data
    class TodoMsgRequestModel implements Model {
        private Integer enterpriseId;
        private Integer srcUserId;
        private List<Integer> targetUserIdList;
        private List<Integer> ccUserIdList;
        private String category;
        private String objectType;
        private Integer objectId;
        private String objectIds;
        private Integer subId;
        private String title;
        private String content;
        private String details;
        private String i18nKey;
        private String i18nParam;
        private LocalDateTime createTime;
        private LocalDateTime endTime;
        private Integer canComplete;
        private Integer isRecommend;
        private Integer approveFlag;
        private String tagStr;
        /**
         * A primitive boolean, so it is false when never set, unlike the boxed Integer flags
         * above, which stay null.
         */
        private boolean deleteWhenExpired;
    }

    @Data
    class TodoMsgResponseModel implements Model {
        private Long id;
        private Integer srcUserId;
        private Integer targetUserId;
        private Integer isExecutor;
        private Integer enterpriseId;
        private String category;
        private String objectType;
        private Integer objectId;
        private String objectIds;
        private Integer subId;
        private LocalDateTime createTime;
        private LocalDateTime endTime;
        private String title;
        private String content;
        private String objectUrl;
        private Integer status;
        private String i18nKey;
        private String i18nParam;
        private String details;
        private Long linkId;
    }
}
