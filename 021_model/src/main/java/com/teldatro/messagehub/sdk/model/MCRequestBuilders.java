/*
 * Message-center request builder limited to exactly one recipient. It inherits its fields from
 * SubsBuilders.MCBuilder0, rejects group targeting, and checks for the single user again at build
 * time. Start from mcRequest with a rule id, set the user and the fields, then call build.
 */
package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Util;

import java.util.List;

public class MCRequestBuilders extends SubsBuilders.MCBuilder0<MCRequestBuilders> implements  MCBuilderTrait<MCRequestBuilders>,SubBuilderTrait<MCRequestBuilders> {

    @Override
    public MCRequestBuilders toUserIdList(List<Integer> achieveToUserIdList) {

        // Lists that Util.isEmpty reports as empty, and lists of two or more users, are refused;
        // for example [7] is passed to the parent while [7, 8] throws.
        if (Util.isEmpty(achieveToUserIdList) || achieveToUserIdList.size() > 1) {
            throw new RuntimeException("only accept one user");
        }
        return super.toUserIdList(achieveToUserIdList);
    }

    @Override
    public MCRequestBuilders toGroup(ToUserGroup achieveToUserGroup) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MessageRequest build() {
        MessageRequest request = super.build();
        // Checked again here because toUserIdList may never have been called, which would leave
        // the built request without a recipient.
        if (Util.isEmpty(request.getToUserIdList())) {
            throw new RuntimeException("must contain one user");
        }
        return request;
    }

    public static MCRequestBuilders mcRequest(String ruleId) {
        MCRequestBuilders builders = new MCRequestBuilders();
        builders.ruleId(ruleId);
        return builders;
    }
}
