package com.teldatro.messagehub.sdk;

public interface TodoMsgTagService {

    /**
     * 查询原因标记
     */
    String get(String bizId, String category, Integer targetUserId, Long bizCreateTimeSec, String[] tagNoIds);

    /**
     * 创建或更新原因标记/备注
     */
    String upsert(String bizId, String category,Integer targetUserId, Long bizCreateTimeSec, String[] tagNos, String remark);

    /**
     * Returns a new SimpleTodoMsgTagService on each call, built around the supplied client.
     */
    static TodoMsgTagService newService(final TodoMessageV2Api todoMessageV2Api) {
        return new SimpleTodoMsgTagService(todoMessageV2Api);
    }
}
