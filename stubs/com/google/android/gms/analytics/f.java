// Stand-in for the analytics entry point that HexApp calls under this obfuscated name; the real
// library is not served under it. It hands out the tracker.
package com.google.android.gms.analytics;

import android.content.Context;

public class f {
    private final Context context;

    private f(Context context) {
        this.context = context;
    }

    public static f a(Context context) {
        return new f(context);
    }

    /**
     * A new tracker named after the configuration resource that it was asked for.
     */
    public q a(int configResId) {
        return new q(context.getResources().getResourceEntryName(configResId));
    }
}
