/*
 * Mutable value object holding an int group id, a millisecond long and a String code. Lombok
 * supplies the getters and setters, and the hand-written equals, hashCode and toString cover all
 * three fields.
 */
package com.teldatro.messagehub.sdk.model.internal;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

@Data
public class OffPopModel implements Model {

    private int groupId;
    private long ckTimeMs;
    private String msgCode;

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof OffPopModel)) return false;
        final OffPopModel other = (OffPopModel) o;
        if (!other.canEqual(this)) return false;
        if (this.getGroupId() != other.getGroupId()) return false;
        if (this.getCkTimeMs() != other.getCkTimeMs()) return false;
        final Object this$msgCode = this.getMsgCode();
        final Object other$msgCode = other.getMsgCode();
        // Two null msgCode values count as equal.
        if (this$msgCode == null ? other$msgCode != null : !this$msgCode.equals(other$msgCode))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof OffPopModel;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getGroupId();
        final long $ckTimeMs = this.getCkTimeMs();
        // The long is folded to an int by XOR of its high and low 32 bits, as Long.hashCode does.
        // For example, 0x100000005 gives 1 ^ 0x100000005, whose low word is 4.
        result = result * PRIME + (int) ($ckTimeMs >>> 32 ^ $ckTimeMs);
        final Object $msgCode = this.getMsgCode();
        result = result * PRIME + ($msgCode == null ? 43 : $msgCode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "OffPopModel(groupId=" + this.getGroupId() + ", ckTimeMs=" + this.getCkTimeMs() + ", msgCode=" + this.getMsgCode() + ")";
    }
}
