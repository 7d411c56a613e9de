// Stand-in for MPAndroidChart (not served), written from ChartActivity's calls: it keeps what it is
// given, so each chart screen runs through and what a chart holds can be read back; it draws nothing.
package com.github.mikephil.charting.components;

/**
 * A line across the chart at one value, with its label.
 */
public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition { RIGHT_BOTTOM }

    private final float mLimit;
    private String mLabel;
    private int mLineColor;
    private float mLineWidth;
    private float mTextSize;
    private LimitLabelPosition mLabelPosition;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    /**
     * Kept as given; the library clamps it and converts it from dp to pixels.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        mLabelPosition = position;
    }
}
