/*
 * Stand-in for the analytics library's tracker, which no registry here serves: a sent hit is
 * written to the log and goes nowhere else.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public Tracker() {
    }

    public void send(Map<String, String> hit) {
        Log.i("Analytics", "hit " + hit);
    }
}
