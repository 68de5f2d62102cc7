/*
 * Stand-in for Google Analytics v3, which no package registry serves: it logs each screen hit to
 * the Android log and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
    private static final EasyTracker instance = new EasyTracker();

    public static EasyTracker getInstance(Context context) {
        return instance;
    }

    public void activityStart(Activity activity) {
        Log.i("Analytics", "screen hit: " + activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        Log.i("Analytics", "screen left: " + activity.getClass().getName());
    }
}
