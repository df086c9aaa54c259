// Stand-in for the analytics exception describer that HexApp calls under this obfuscated name.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class p {
    public p(Context context, Collection<String> packages) {
    }

    /**
     * Describes the exception by its class and message, and the thread it was caught on.
     */
    public String a(String threadName, Throwable throwable) {
        return throwable.getClass().getSimpleName() + ": " + throwable.getMessage() + " (@" + threadName + ")";
    }
}
