package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics tracker: the analytics service is not rebuilt, so each event sent is
 * only written to the log under the tag "EasyTracker".
 */
public class EasyTracker {
    public static final String TAG = "EasyTracker";

    private static EasyTracker instance;

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void send(Map<String, String> params) {
        Log.i(TAG, params.toString());
    }
}
