/*
 * Stand-in for the analytics library's event hit builder, which no registry here serves: it only
 * collects the hit's fields for Tracker.send(Map).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> fields = new HashMap<String, String>();

        public EventBuilder() {
        }

        public final EventBuilder set(String key, String value) {
            fields.put(key, value);
            return this;
        }

        public final Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }
}
