/*
 * Holds the environment name, read once at class load from the option messagehub.shared.delay.env
 * with def as the fallback, and exposes it through a single eagerly created instance.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.Config;

public final class EnvManager {
    private static final String _env_;
    private static final EnvManager INSTANCE;

    enum Env {
        def, local, develop, test, release, release2
    }

    static {
        _env_ = Config.ConfigPriority.option().getString("messagehub.shared.delay.env", Config.ConfigPriority.option().getString("messagehub.shared.delay.env", Env.def.name()));
        INSTANCE = new EnvManager();
    }

    private EnvManager() {

    }

    public static EnvManager getOrCreate() {
        return INSTANCE;
    }

    public String env() {
        return _env_;
    }
}
