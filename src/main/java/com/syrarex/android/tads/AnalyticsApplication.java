/*
 * Hands out one Tracker for the whole application, built on the first request. The method is
 * synchronized, so two threads that ask at the same time still get the same instance.
 */
package com.syrarex.android.tads;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application class that the manifest names. Every screen reports its views and actions
 * through the one Tracker it hands out.
 */
public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    /**
     * Creates the Tracker on the first call and returns that same one on every later call.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
