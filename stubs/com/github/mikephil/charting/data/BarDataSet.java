// Stand-in for MPAndroidChart (not served), written from ChartActivity's calls: it keeps what it is
// given, so each chart screen runs through and what a chart holds can be read back; it draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private int[] mColors;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setColors(int[] colors) {
        mColors = colors;
    }
}
