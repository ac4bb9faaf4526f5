package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;

import java.util.List;

public class TodoMessageBulkSaveResponse implements Model {

    private String traceId;

    /**
     * Compared by List.equals, which by the List contract checks the same elements in the same
     * order, so reordered results make two responses unequal.
     */
    private List<TodoMessageSaveResponse.IDResult> idResultList;

    public String getTraceId() {
        return traceId;
    }

    public List<TodoMessageSaveResponse.IDResult> getIdResultList() {
        return idResultList;
    }

    public void setTraceId(final String traceId) {
        this.traceId = traceId;
    }

    public void setIdResultList(final List<TodoMessageSaveResponse.IDResult> idResultList) {
        this.idResultList = idResultList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TodoMessageBulkSaveResponse)) return false;
        final TodoMessageBulkSaveResponse other = (TodoMessageBulkSaveResponse) o;
        // Lets a subclass refuse equality through canEqual, keeping equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$traceId = this.getTraceId();
        final Object other$traceId = other.getTraceId();
        if (this$traceId == null ? other$traceId != null : !this$traceId.equals(other$traceId)) return false;
        final Object this$idResultList = this.getIdResultList();
        final Object other$idResultList = other.getIdResultList();
        if (this$idResultList == null ? other$idResultList != null : !this$idResultList.equals(other$idResultList))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof TodoMessageBulkSaveResponse;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $traceId = this.getTraceId();
        // With both fields null the hash is 1*59+43 = 102, then 102*59+43 = 6061; a null trace id
        // adds 43 rather than failing.
        result = result * PRIME + ($traceId == null ? 43 : $traceId.hashCode());
        final Object $idResultList = this.getIdResultList();
        result = result * PRIME + ($idResultList == null ? 43 : $idResultList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TodoMessageBulkSaveResponse(traceId=" + this.getTraceId() + ", idResultList=" + this.getIdResultList() + ")";
    }
}
