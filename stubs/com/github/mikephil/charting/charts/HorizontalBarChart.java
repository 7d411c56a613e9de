// Stand-in for MPAndroidChart (not served), written from ChartActivity's calls: it keeps what it is
// given, so each chart screen runs through and what a chart holds can be read back; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class HorizontalBarChart extends BarLineChartBase<BarData> {

    private boolean mFitBars;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /**
     * Selects the bar at x in the given data set, as a tap on it does, and tells the selection
     * listener. With no bar there, nothing is selected.
     */
    public void highlightValue(float x, int dataSetIndex) {
        // Without a listener nothing is selected here, while the library still highlights the bar
        // and redraws; x must also match exactly.
        if (mData == null || mSelectionListener == null) {
            return;
        }
        for (BarEntry entry : mData.getDataSetByIndex(dataSetIndex).getValues()) {
            if (entry.getX() == x) {
                mSelectionListener.onValueSelected(entry, new Highlight(x, dataSetIndex));
                return;
            }
        }
        mSelectionListener.onNothingSelected();
    }
}
