package com.teldatro.messagehub.sdk.model;

/**
 * Rule ids with a meaning of their own.
 */
public final class RuleIds {

    private RuleIds() {
    }

    /**
     * The flight rules (FLIGHT_WBS, FLIGHT_WBS_ZHAO_CAI) push to connected clients only.
     */
    public static boolean isFlight(String ruleId) {
        return ruleId != null && ruleId.startsWith("FLIGHT_");
    }
}
