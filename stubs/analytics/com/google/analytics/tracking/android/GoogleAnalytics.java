/*
 * Stand-in for Google Analytics v3, which no package registry serves: hands out trackers that
 * send nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    public Tracker getTracker(String trackingId) {
        return new Tracker();
    }

    public void setDefaultTracker(Tracker tracker) {
        // nothing is sent, so there is nothing to keep
    }
}
