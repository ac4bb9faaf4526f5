/*
 * Fixed set of named shard groups, each pairing a name string with a shard count; every constant
 * here uses its own constant name as that string and a count of 5. from maps a string back to a
 * constant by comparing it with each name in turn. It throws DBOpeException when none matches,
 * including for null.
 */
package com.teldatro.messagehub.sdk.model.internal;

import com.teldatro.kernel.shared.DBOpeException;

public enum ShardGroup {

    MSG_CRON("MSG_CRON", 5),
    MSG_DELAY("MSG_DELAY", 5),
    CRON_JOB("CRON_JOB", 5),
    DELAY_JOB("DELAY_JOB", 5),
    TODO_MOVE_C2D("TODO_MOVE_C2D", 5),
    TODO_DELETE_MSG("TODO_DELETE_MSG", 5),
    MSG_OTHER_CHANNEL("MSG_OTHER_CHANNEL", 5),
    TODO_DELETE_EXPIRED("TODO_DELETE_EXPIRED", 5),
    MSG_ES_DELAY_OPE("MSG_ES_DELAY_OPE",5),
    MSG_ES_DELAY_ONCE("MSG_ES_DELAY_ONCE",5),

    /**
     * stream order
     */
    TODO_STREAM_ORDER("TODO_STREAM_ORDER",5),
    DATA_REF_EXPIRED("DATA_REF_EXPIRED", 5),

    ;

    private String groupName;
    /**
     * Read through getShardCount and never set elsewhere, so the value fixed in the constant
     * declaration holds for the life of the process.
     */
    private int shardCount;

    ShardGroup(final String groupName, final int shardCount) {
        this.groupName = groupName;
        this.shardCount = shardCount;
    }

    /**
     * A new constant needs its own branch here; without one, from throws for that constant's name
     * even though the enum declares it.
     */
    public static ShardGroup from(final String groupName) {
        if (MSG_CRON.groupName.equals(groupName)) {
            return ShardGroup.MSG_CRON;
        }
        if (MSG_DELAY.groupName.equals(groupName)) {
            return ShardGroup.MSG_DELAY;
        }
        if (CRON_JOB.groupName.equals(groupName)) {
            return ShardGroup.CRON_JOB;
        }
        if (DELAY_JOB.groupName.equals(groupName)) {
            return ShardGroup.DELAY_JOB;
        }
        if (TODO_MOVE_C2D.groupName.equals(groupName)) {
            return ShardGroup.TODO_MOVE_C2D;
        }
        if (TODO_DELETE_MSG.groupName.equals(groupName)) {
            return ShardGroup.TODO_DELETE_MSG;
        }
        if (MSG_OTHER_CHANNEL.groupName.equals(groupName)) {
            return ShardGroup.MSG_OTHER_CHANNEL;
        }
        if (TODO_DELETE_EXPIRED.groupName.equals(groupName)) {
            return ShardGroup.TODO_DELETE_EXPIRED;
        }
        if (MSG_ES_DELAY_OPE.groupName.equals(groupName)) {
            return ShardGroup.MSG_ES_DELAY_OPE;
        }
        if (MSG_ES_DELAY_ONCE.groupName.equals(groupName)) {
            return ShardGroup.MSG_ES_DELAY_ONCE;
        }
        if(TODO_STREAM_ORDER.groupName.equals(groupName)){
            return ShardGroup.TODO_STREAM_ORDER;
        }
        if(DATA_REF_EXPIRED.groupName.equals(groupName)){
            return ShardGroup.DATA_REF_EXPIRED;
        }
        // For example, from("MSG_DELAY") returns MSG_DELAY after two comparisons, while
        // from("msg_delay") throws because String.equals is case-sensitive.
        throw DBOpeException.from("shard group is missing???: " + groupName);
    }

    public String getGroupName() {
        return groupName;
    }

    public int getShardCount() {
        return shardCount;
    }
}
