/*
 * Holds user ids that the userId overloads replace wholesale and appendUser grows in place; all of
 * them return this for chaining.
 */
package com.teldatro.messagehub.plugins.bridge.reply;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Data
public class UserRefResponse implements Model, UserIdAsResponse {

    /**
     * Starts empty and mutable so appendUser works before any userId call.
     */
    private List<Integer> userIdList = new ArrayList<>();

    public UserRefResponse userId(List<Integer> userIdList) {
        // Kept as given, not copied: it must support add for appendUser, and later appends change
        // the caller's list.
        this.userIdList = userIdList;
        return this;
    }

    public UserRefResponse userId(Integer... userId){
        // copied into a mutable list so appendUser keeps working
        this.userIdList = new ArrayList<>(Arrays.asList(userId));
        return this;
    }


    @Override
    public List<Integer> userIdList() {
        return userIdList;
    }

    @Override
    public UserIdAsResponse appendUser(Integer userId) {
        this.userIdList.add(userId);
        return this;
    }


    @Override
    public UserIdAsResponse appendUser(List<Integer> userId) {
        this.userIdList.addAll(userId);
        return this;
    }
}
