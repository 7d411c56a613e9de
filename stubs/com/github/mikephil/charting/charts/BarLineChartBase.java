// Stand-in for MPAndroidChart (not served), written from ChartActivity's calls: it keeps what it is
// given, so each chart screen runs through and what a chart holds can be read back; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * The chart View that activity_chart.xml holds: its data, axes, legend and settings.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    protected T mData;
    protected OnChartValueSelectedListener mSelectionListener;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private String mDescription = "";
    private String mNoDataText = "";
    private float mBorderWidth;
    private int mBorderColor;
    private boolean mDrawBorders;
    private boolean mPinchZoom;
    private boolean mTouchEnabled = true;
    private boolean mScaleEnabled = true;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only keeps the data; the library's setData also recomputes the axis ranges and offsets from
     * it.
     */
    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    /**
     * Drops the data; axis settings stay.
     */
    public void clear() {
        // Only drops the data; the library's clear also removes any highlight and redraws.
        mData = null;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /**
     * Nothing is animated: the View just redraws.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /**
     * There is no zoom to reset: the View just redraws.
     */
    public void fitScreen() {
        invalidate();
    }
}
