/*
 * Mutable holder of four boolean flags, each with a getter and a setter, compared, hashed and
 * printed by value over all four flags.
 */
package com.teldatro.messagehub.sdk.model.internal;

import com.teldatro.kernel.shared.Model;

public class GroupCfg implements Model {

    /**
     * The first three flags are package-private, so other classes in this package can read and
     * write them without going through the setters.
     */
    boolean qw;
    boolean fs;
    boolean dd;
    private boolean ddTodoListEnabled;


    public boolean isQw() {
        return qw;
    }

    public boolean isFs() {
        return fs;
    }

    public boolean isDd() {
        return dd;
    }

    public boolean isDdTodoListEnabled() {
        return ddTodoListEnabled;
    }

    public void setQw(boolean qw) {
        this.qw = qw;
    }

    public void setFs(boolean fs) {
        this.fs = fs;
    }

    public void setDd(boolean dd) {
        this.dd = dd;
    }

    public void setDdTodoListEnabled(boolean ddTodoListEnabled) {
        this.ddTodoListEnabled = ddTodoListEnabled;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GroupCfg)) return false;
        final GroupCfg other = (GroupCfg) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to reject plain GroupCfg instances.
        if (!other.canEqual(this)) return false;
        if (this.isQw() != other.isQw()) return false;
        if (this.isFs() != other.isFs()) return false;
        if (this.isDd() != other.isDd()) return false;
        if (this.isDdTodoListEnabled() != other.isDdTodoListEnabled()) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof GroupCfg;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Each flag adds 79 when true and 97 when false, so with all four flags false the result
        // is ((((1*59+97)*59+97)*59+97)*59+97) = 32382601.
        result = result * PRIME + (this.isQw() ? 79 : 97);
        result = result * PRIME + (this.isFs() ? 79 : 97);
        result = result * PRIME + (this.isDd() ? 79 : 97);
        result = result * PRIME + (this.isDdTodoListEnabled() ? 79 : 97);
        return result;
    }

    @Override
    public String toString() {
        return "GroupCfg(qw=" + this.isQw() + ", fs=" + this.isFs() + ", dd=" + this.isDd() + ", ddTodoListEnabled=" + this.isDdTodoListEnabled() + ")";
    }
}
