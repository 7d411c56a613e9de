// Stand-in for MPAndroidChart (not served), written from ChartActivity's calls: it keeps what it is
// given, so each chart screen runs through and what a chart holds can be read back; it draws nothing.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /**
     * The library's five colorful colors have other values.
     */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(220, 60, 60), Color.rgb(60, 120, 220), Color.rgb(240, 170, 30),
            Color.rgb(70, 170, 90), Color.rgb(150, 80, 190)
    };
}
