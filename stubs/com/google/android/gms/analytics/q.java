// Stand-in for the analytics tracker that HexApp calls under this obfuscated name; the real library
// is not served under it. It logs each hit that it is sent, with the screen set last.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class q {
    private final String name;
    private String screen;

    q(String name) {
        this.name = name;
    }

    /**
     * Sets the screen that the following hits belong to.
     */
    public void a(String screenName) {
        screen = screenName;
    }

    public void a(Map<String, String> hit) {
        Log.i(name, "screen=" + screen + " " + hit);
    }
}
