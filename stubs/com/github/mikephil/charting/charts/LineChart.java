// Stand-in for MPAndroidChart (not served), written from ChartActivity's calls: it keeps what it is
// given, so each chart screen runs through and what a chart holds can be read back; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
