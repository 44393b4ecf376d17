/*
 * Stand-in for the analytics library's hit builder, which no registry here serves: it only
 * collects the hit's fields for v.a(Map).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class p {
    private final Map<String, String> fields = new HashMap<String, String>();

    public p() {
    }

    public final p a(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public final Map<String, String> a() {
        return new HashMap<String, String>(fields);
    }
}
