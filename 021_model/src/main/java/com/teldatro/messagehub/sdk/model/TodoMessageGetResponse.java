package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;

import java.util.List;

public class TodoMessageGetResponse implements Model {

    /**
     * Primitive boolean, so a deserialized or freshly built response reads false when the value
     * was never supplied, never null.
     */
    private boolean matchAll;

    private boolean exist;

    private List<TodoMessageTrait.TodoMsgResponseModel> todoMsgResponseModelList;

    public boolean isMatchAll() {
        return matchAll;
    }

    public boolean isExist() {
        return exist;
    }

    public List<TodoMessageTrait.TodoMsgResponseModel> getTodoMsgResponseModelList() {
        return todoMsgResponseModelList;
    }

    public void setMatchAll(final boolean matchAll) {
        this.matchAll = matchAll;
    }

    public void setExist(final boolean exist) {
        this.exist = exist;
    }

    public void setTodoMsgResponseModelList(final List<TodoMessageTrait.TodoMsgResponseModel> todoMsgResponseModelList) {
        this.todoMsgResponseModelList = todoMsgResponseModelList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TodoMessageGetResponse)) return false;
        final TodoMessageGetResponse other = (TodoMessageGetResponse) o;
        if (!other.canEqual(this)) return false;
        // Primitive flags are compared with != directly; no null check is needed for them.
        if (this.isMatchAll() != other.isMatchAll()) return false;
        if (this.isExist() != other.isExist()) return false;
        final Object this$todoMsgResponseModelList = this.getTodoMsgResponseModelList();
        final Object other$todoMsgResponseModelList = other.getTodoMsgResponseModelList();
        // The list uses the null-safe test: two nulls match, and otherwise List.equals checks
        // elements in order.
        if (this$todoMsgResponseModelList == null ? other$todoMsgResponseModelList != null : !this$todoMsgResponseModelList.equals(other$todoMsgResponseModelList))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof TodoMessageGetResponse;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Booleans hash to 79 for true and 97 for false. With both false and a null list: 1*59+97
        // = 156, 156*59+97 = 9301, 9301*59+43 = 548802.
        result = result * PRIME + (this.isMatchAll() ? 79 : 97);
        result = result * PRIME + (this.isExist() ? 79 : 97);
        final Object $todoMsgResponseModelList = this.getTodoMsgResponseModelList();
        result = result * PRIME + ($todoMsgResponseModelList == null ? 43 : $todoMsgResponseModelList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TodoMessageGetResponse(matchAll=" + this.isMatchAll() + ", exist=" + this.isExist() + ", todoMsgResponseModelList=" + this.getTodoMsgResponseModelList() + ")";
    }
}
