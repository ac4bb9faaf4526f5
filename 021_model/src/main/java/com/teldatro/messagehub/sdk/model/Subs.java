package com.teldatro.messagehub.sdk.model;

/**
 * The channels ("subscriptions") that a message may be delivered through. The name is the
 * channel's key (rate limiter names, node ids); the type is its push-template type.
 */
public enum Subs {
    SMS(1), MAIL(2), VOICE(3), JG(4), FS(5), DD(6), GZH(7), QW(8), WBS(9), TOP(10), POP(11), MC(12), FLOAT(13), REUSE(14);

    private final int type;

    Subs(int type) {
        this.type = type;
    }

    public String getName() {
        return name();
    }

    public int type() {
        return type;
    }
}
