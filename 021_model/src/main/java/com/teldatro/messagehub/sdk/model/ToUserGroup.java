package com.teldatro.messagehub.sdk.model;

import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface ToUserGroup {

    String allConnectedUsersViaWbs = "wbs://connected";

    String build();

    static ToUserGroup user(Integer... userList) {
        return new ToUserGroupBuilder().user(userList);
    }

    static ToUserGroup dept(Integer... deptList) {
        return new ToUserGroupBuilder().dept(deptList);
    }

    static ToUserGroup enterprise(Integer... enterpriseList) {
        return new ToUserGroupBuilder().enterprise(enterpriseList);
    }

    static ToUserGroup allConnectedUsersViaWbs(){
        return new ToUserGroupBuilder().allConnectedUsersViaWbs();
    }

    class ToUserGroupBuilder implements ToUserGroup {

        private String group;

        ToUserGroupBuilder user(Integer... userList) {
            group = "user://" + Stream.of(userList).map(String::valueOf).collect(Collectors.joining(","));
            return this;
        }

        ToUserGroupBuilder dept(Integer... deptList) {
            group = "dept://" + Stream.of(deptList).map(String::valueOf).collect(Collectors.joining(","));
            return this;
        }

        ToUserGroupBuilder enterprise(Integer... enterpriseList) {
            group = "enterprise://" + Stream.of(enterpriseList).map(String::valueOf).collect(Collectors.joining(","));
            return this;
        }

        ToUserGroupBuilder allConnectedUsersViaWbs(){
            group = allConnectedUsersViaWbs;
            return this;
        }


        @Override
        public String build() {
            // Returns null on a builder created directly with none of the group methods called.
            return group;
        }
    }


}
