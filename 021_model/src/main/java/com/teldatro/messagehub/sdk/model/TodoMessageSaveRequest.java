package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;

public class TodoMessageSaveRequest implements Model {

    private TodoMessageTrait.TodoMsgRequestModel todoMsgRequestModel;

    private MessageRequest messageRequest;

    public TodoMessageTrait.TodoMsgRequestModel getTodoMsgRequestModel() {
        return todoMsgRequestModel;
    }

    public MessageRequest getMessageRequest() {
        return messageRequest;
    }

    public void setTodoMsgRequestModel(final TodoMessageTrait.TodoMsgRequestModel todoMsgRequestModel) {
        this.todoMsgRequestModel = todoMsgRequestModel;
    }

    public void setMessageRequest(final MessageRequest messageRequest) {
        this.messageRequest = messageRequest;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TodoMessageSaveRequest)) return false;
        final TodoMessageSaveRequest other = (TodoMessageSaveRequest) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$todoMsgRequestModel = this.getTodoMsgRequestModel();
        final Object other$todoMsgRequestModel = other.getTodoMsgRequestModel();
        // Two null request models match, one null fails; otherwise the decision is left to the
        // request model's equals.
        if (this$todoMsgRequestModel == null ? other$todoMsgRequestModel != null : !this$todoMsgRequestModel.equals(other$todoMsgRequestModel))
            return false;
        final Object this$messageRequest = this.getMessageRequest();
        final Object other$messageRequest = other.getMessageRequest();
        if (this$messageRequest == null ? other$messageRequest != null : !this$messageRequest.equals(other$messageRequest))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof TodoMessageSaveRequest;
    }

    @Override
    public int hashCode() {
        // Same folding as the other models: multiply by 59, add the part hash or 43 for null. Both
        // parts null give 1*59+43 = 102, then 102*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $todoMsgRequestModel = this.getTodoMsgRequestModel();
        result = result * PRIME + ($todoMsgRequestModel == null ? 43 : $todoMsgRequestModel.hashCode());
        final Object $messageRequest = this.getMessageRequest();
        result = result * PRIME + ($messageRequest == null ? 43 : $messageRequest.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Embeds both parts' toString output, so the text depends on how those classes print
        // themselves; null parts print as "null".
        return "TodoMessageSaveRequest(todoMsgRequestModel=" + this.getTodoMsgRequestModel() + ", messageRequest=" + this.getMessageRequest() + ")";
    }
}
