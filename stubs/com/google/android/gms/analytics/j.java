// Stand-in for the analytics screen-view hit builder that HexApp calls under this obfuscated name.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class j {
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<>();
        hit.put("type", "screenview");
        return hit;
    }
}
