// Stand-in for MPAndroidChart (not served), written from ChartActivity's calls: it keeps what it is
// given, so each chart screen runs through and what a chart holds can be read back; it draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The data sets that one chart shows.
 */
public abstract class ChartData<T> {

    private final List<T> mDataSets;
    private float mValueTextSize;
    private boolean mDrawValues = true;

    protected ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    /**
     * Throws for an index out of range; the library returns null instead.
     */
    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }
}
