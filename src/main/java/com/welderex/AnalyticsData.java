package com.welderex;

import android.app.Activity;
import android.util.Log;

/**
 * No analytics SDK is used: each hit is written to the Android log under one tag. Activities
 * create this in field initialisers, before they are attached, so the constructor only keeps the
 * activity.
 */
public class AnalyticsData {

    private static final String TAG = "AnalyticsData";

    Activity activityContext;

    public AnalyticsData(Activity appContext) {
        this.activityContext = appContext;
    }

    public void trackEvent(String category, String action) {
        Log.i(TAG, "event: " + category + " / " + action);
    }

    public void trackEventLabeled(String category, String action, String label, long value) {
        Log.i(TAG, "event: " + category + " / " + action + " / " + label + " / " + value);
    }

    public void trackScreen(String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }

    public void trackStartActivity() {
        Log.i(TAG, "start: " + activityContext.getClass().getSimpleName());
    }

    public void trackStopActivity() {
        Log.i(TAG, "stop: " + activityContext.getClass().getSimpleName());
    }
}
