// Stand-in for Google Analytics' Tracker (play-services-analytics is not served): it keeps the
// screen name it is given and sends nothing anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        // Only stored; unlike the library, no later hit carries it.
        this.screenName = screenName;
    }

    /**
     * The hit goes nowhere; this stand-in only accepts it.
     */
    public void send(Map<String, String> hit) {
    }
}
