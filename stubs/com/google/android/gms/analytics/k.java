// Stand-in for the analytics event hit builder that HexApp calls under this obfuscated name.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class k {
    private final Map<String, String> hit = new HashMap<>();

    public k() {
        hit.put("type", "event");
    }

    public k a(String category) {
        hit.put("category", category);
        return this;
    }

    public k b(String action) {
        hit.put("action", action);
        return this;
    }

    public k c(String label) {
        hit.put("label", label);
        return this;
    }

    public Map<String, String> a() {
        return hit;
    }
}
