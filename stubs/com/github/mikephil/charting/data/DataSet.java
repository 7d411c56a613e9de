// Stand-in for MPAndroidChart (not served), written from ChartActivity's calls: it keeps what it is
// given, so each chart screen runs through and what a chart holds can be read back; it draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The entries of one series, with its label.
 */
public abstract class DataSet<T extends Entry> {

    private final List<T> mValues;
    private final String mLabel;

    public DataSet(List<T> values, String label) {
        // Keeps null; the library swaps in an empty list.
        mValues = values;
        mLabel = label;
    }

    public List<T> getValues() {
        return mValues;
    }
}
