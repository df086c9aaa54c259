// Stand-in for the analytics timing hit builder that HexApp calls under this obfuscated name.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class n {
    private final Map<String, String> hit = new HashMap<>();

    public n() {
        hit.put("type", "timing");
    }

    public n b(String category) {
        hit.put("category", category);
        return this;
    }

    public n a(long time) {
        hit.put("time", String.valueOf(time));
        return this;
    }

    public n a(String name) {
        hit.put("name", name);
        return this;
    }

    public n c(String label) {
        hit.put("label", label);
        return this;
    }

    public Map<String, String> a() {
        return hit;
    }
}
