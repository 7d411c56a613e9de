/*
 * Draws a horizontal bar chart and a line chart from the shared data results, with the layout and
 * series picked by the chart constant held in AppSingleton's selectedChart. onCreate wires the
 * views, wraps the data in a DataManipulator, and calls formatForSelectedChart. That method sets
 * the filter fields on dm (user, date range, all-users and all-dates flags) and then calls
 * buildBarChart and buildLineChart. Those two read dm through the ChartData builder methods. The
 * option buttons open a user list or a date picker, and each pick writes back into dm and rebuilds
 * both charts. For the Denied Access chart, a long press after tapping a bar stores that bar's
 * date in AppSingleton and closes the activity.
 */
package com.syrarex.android.tads;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

/**
 * One screen serves all chart types, so most methods test selectedChart again each time they run
 * instead of keeping their own copy of it.
 */
public class ChartActivity extends AppCompatActivity {

    /**
     * View fields stay null until assignOutlets runs in onCreate; every method that touches them
     * depends on that call having happened.
     */
    HorizontalBarChart barChart;
    LineChart lineChart;
    TextView tvDateFilters, tvUserFilters, tvTitle, tvLineChartYLabel, tvXAxisLabel, tvNoData;
    Button btnOption1, btnOption2;
    ScrollView scrollView;

    /**
     * Holds the current filter state (chartOptionsAllDates, chartOptionsAllUsers, chartOptionUser,
     * chartOptionsStart, chartOptionsEnd) that getChartItems and getPeakHoursChartItems read.
     * Handlers change these fields first and rebuild the charts afterwards, so the charts always
     * reflect the latest values.
     */
    DataManipulator dm;
    private Tracker mTracker;
    /**
     * Date label of the bar last tapped on the Denied Access chart. buildBarChart resets it to an
     * empty string, so a long press only acts after a bar has been tapped on the chart currently
     * shown.
     */
    private String deniedSelectedBar;

    /**
     * The order matters: views must be bound before formatForSelectedChart hides or fills them,
     * and dm must exist before the charts query it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // The tracker is kept for onResume and sendAnalyticsEvent; both would fail if this line
        // were moved after a path that can return early.
        mTracker = application.getDefaultTracker();

        assignOutlets();

        dm = new DataManipulator(AppSingleton.getInstance().incomingDataManager.fullDataResults);
        // These defaults only hold until formatForSelectedChart overwrites them for the chosen
        // chart.
        dm.chartOptionsAllDates = true;
        dm.chartOptionsAllUsers = true;

        formatForSelectedChart();
    }

    @Override
    protected void onResume() {
        // Sends a screen view each time the activity comes to the front, including the first time
        // after onCreate, so the count includes returns from dialogs or other apps.
        super.onResume();
        mTracker.setScreenName("Chart View");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Builds a single event hit from a category and action string; it is used only by the Denied
     * Access long press.
     */
    private void sendAnalyticsEvent(String category, String action) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }

    /**
     * Every view is first put back to a neutral state so that settings from one chart type cannot
     * leak into another. The five blocks are separate ifs and each one compares against a
     * different constant, so at most one runs. If selectedChart matches none of them, only the
     * reset applies and no chart is built.
     */
    private void formatForSelectedChart() {
        //Reset layout
        tvTitle.setVisibility(View.GONE);
        tvDateFilters.setVisibility(View.GONE);
        tvUserFilters.setVisibility(View.GONE);
        tvLineChartYLabel.setText("Hours");
        tvXAxisLabel.setVisibility(View.GONE);
        btnOption1.setVisibility(View.GONE);
        btnOption2.setVisibility(View.GONE);
        tvNoData.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        //Life Log
        if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_LIFE_LOG) {
            getSupportActionBar().setTitle("Life Log");
            tvTitle.setVisibility(View.GONE);
            tvXAxisLabel.setVisibility(View.VISIBLE);
            tvXAxisLabel.setText("Hours");

            dm.chartOptionsAllDates = true;
            dm.chartOptionsAllUsers = true;

            buildBarChart();
            buildLineChart();
        }

        //User Analysis
        if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_USER_ANALYSIS) {
            getSupportActionBar().setTitle("User Analysis");
            btnOption1.setVisibility(View.VISIBLE);

            tvXAxisLabel.setVisibility(View.VISIBLE);
            tvXAxisLabel.setText("Hours");

            // Stays true when there are no users, so in that case the charts are still built, with
            // all-users off and chartOptionUser left as it was.
            boolean userHasData = true;

            String[] users = userList();
            dm.chartOptionsAllUsers = false;
            dm.chartOptionsAllDates = true;

            // The first name of the sorted list is preselected; for example, with users "BEN" and
            // "ANA" the button reads "User: ANA".
            if (users.length > 0) {
                dm.chartOptionUser = users[0];
                setUserOptionButton();
                btnOption1.setVisibility(View.VISIBLE);

                // If the preselected user yields no chart items, the scroll view holding the
                // charts is hidden and the no-data text is shown instead of empty charts.
                if (   dm.getChartItems(true, true).size() < 1) {
                    userHasData = false;
                }
            }

            if (userHasData) {
                buildBarChart();
                buildLineChart();
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        }

        //Date Analysis
        if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_DATE_ANALYSIS) {
            getSupportActionBar().setTitle("Date Analysis");
            tvXAxisLabel.setVisibility(View.VISIBLE);
            tvXAxisLabel.setText("Hours");
            btnOption1.setVisibility(View.VISIBLE);
            btnOption2.setVisibility(View.VISIBLE);

            dm.chartOptionsAllDates = false;
            dm.chartOptionsAllUsers = true;
            // The date range starts as the full span of the data, so the first drawing covers
            // every record and the two buttons show the earliest and latest dates.
            dm.chartOptionsStart = dm.getMinimumDateInData();
            dm.chartOptionsEnd = dm.getMaximumDateInData();

            setDateOption1();
            setDateOption2();

            buildBarChart();
            buildLineChart();
        }

        //Peak Usage
        if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_PEAK_USAGE) {
            getSupportActionBar().setTitle("Peak Usage");
            tvLineChartYLabel.setText("Sessions");
            btnOption1.setVisibility(View.VISIBLE);
            btnOption2.setVisibility(View.VISIBLE);
            // For Peak Usage both labels read Sessions because both charts plot session counts per
            // hour instead of hours per date.
            tvXAxisLabel.setText("Sessions");
            tvXAxisLabel.setVisibility(View.VISIBLE);

            dm.chartOptionsAllDates = false;
            dm.chartOptionsAllUsers = true;
            dm.chartOptionsStart = dm.getMinimumDateInData();
            dm.chartOptionsEnd = dm.getMaximumDateInData();

            setDateOption1();
            setDateOption2();

            buildBarChart();
            buildLineChart();
        }

        //Denied Access
        if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_DENIED) {
            getSupportActionBar().setTitle("Denied Access");
            // Denied Access plots counts of denied attempts, so both axis labels are changed from
            // the Hours text set during the reset.
            tvLineChartYLabel.setText("Attempts");
            btnOption1.setVisibility(View.VISIBLE);
            btnOption2.setVisibility(View.VISIBLE);
            tvXAxisLabel.setText("Attempts");
            tvXAxisLabel.setVisibility(View.VISIBLE);

            dm.chartOptionsAllDates = false;
            dm.chartOptionsAllUsers = true;
            dm.chartOptionsStart = dm.getMinimumDateInData();
            dm.chartOptionsEnd = dm.getMaximumDateInData();

            setDateOption1();
            setDateOption2();

            buildBarChart();
            buildLineChart();
        }
    }

    /**
     * Shows the selected user's name on the first option button, for example "User: ANA".
     */
    private void setUserOptionButton() {
        btnOption1.setText("User: " +  dm.chartOptionUser);
    }

    /**
     * Formats the start bound as day/month/year; for example, a start of 5 March 2016 shows
     * "Start: 05/03/2016". It throws if chartOptionsStart is null, so callers set the bound first.
     */
    private void setDateOption1() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        btnOption1.setText("Start: " + dateFormat.format(dm.chartOptionsStart));
    }

    /**
     * Same as setDateOption1 for the end bound, shown on the second button.
     */
    private void setDateOption2() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        btnOption2.setText("End: " + dateFormat.format(dm.chartOptionsEnd));
    }

    /**
     * Binds every view field by its layout id and attaches the button listeners. Those listeners
     * test selectedChart when clicked, not when attached, so one pair of listeners serves every
     * chart type.
     */
    private void assignOutlets() {
        barChart = (HorizontalBarChart) findViewById(R.id.barChart);
        lineChart = (LineChart) findViewById(R.id.lineChart);
        tvDateFilters = (TextView) findViewById(R.id.tvDateFilter);
        tvUserFilters = (TextView) findViewById(R.id.tvUserFilter);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvLineChartYLabel = (TextView) findViewById(R.id.tvLineChartYLabel);
        btnOption1 = (Button) findViewById(R.id.btnOption1);
        btnOption2 = (Button) findViewById(R.id.btnOption2);
        tvXAxisLabel = (TextView) findViewById(R.id.tvXAxisLabel);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        // The first button has two roles: user picker for User Analysis and start-date picker for
        // the three date-filtered charts. Life Log hides it, so neither branch is reachable there.
        btnOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //If User Analysis then show user selection
                if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_USER_ANALYSIS) {
                    showUserSelection();
                }

                //If Date Analysis or Peak Usage or Denied Access then show date selector
                if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_DATE_ANALYSIS
                        || AppSingleton.getInstance().selectedChart == AppSingleton.CHART_PEAK_USAGE
                        || AppSingleton.getInstance().selectedChart == AppSingleton.CHART_DENIED) {
                    showDateSelection(DATE_TYPE_START);
                }
            }
        });

        // The second button only edits the end date. User Analysis and Life Log leave it hidden.
        btnOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //If Date Analysis or Peak Usage or Denied Access then show date selector
                if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_DATE_ANALYSIS
                        || AppSingleton.getInstance().selectedChart == AppSingleton.CHART_PEAK_USAGE
                        || AppSingleton.getInstance().selectedChart == AppSingleton.CHART_DENIED) {
                    showDateSelection(DATE_TYPE_END);
                }
            }
        });
    }

    //Date Picker
    static final int DATE_DIALOG = 999;
    static final int DATE_TYPE_START = 1;
    static final int DATE_TYPE_END = 2;
    int dateSelection = 0;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == DATE_DIALOG) {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            //If start date, load start date on picker
            if (dateSelection == DATE_TYPE_START && dm.chartOptionsStart != null) {
                cal.setTime(dm.chartOptionsStart);
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);
            }

            //If end date, load end date on picker
            if (dateSelection == DATE_TYPE_END && dm.chartOptionsEnd != null) {
                cal.setTime(dm.chartOptionsEnd);
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);
            }

            // Any id other than DATE_DIALOG falls through and returns null.
            dialog = new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return dialog;
    }

    private void showDateSelection(int dateType) {
        // Records which bound is being edited before the dialog opens; the date listener reads it
        // to decide which field to set. The dialog of the last pick is dropped, so onCreateDialog
        // opens it again on this bound's date.
        dateSelection = dateType;
        removeDialog(DATE_DIALOG);
        showDialog(DATE_DIALOG);
    }

    /**
     * Receives the picked day and writes it to whichever bound dateSelection names, then refreshes
     * both buttons and rebuilds both charts.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            //If start date selection, set start date on dm date start
            if (dateSelection == DATE_TYPE_START) {
                // The picker's month is zero-based while Joda's DateTime takes 1 to 12, hence the
                // +1; picking March gives monthOfYear 2 and DateTime month 3. The start is set to
                // midnight so the whole first day is included.
                DateTime selectedDate = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0);
                dm.chartOptionsStart = selectedDate.toDate();
                dm.chartOptionsAllDates = false;
            }

            //If end date selection, set end date on dm date end
            if (dateSelection == DATE_TYPE_END) {
                // The end is set to 23:59 on the picked day so that records later on that day
                // still fall inside the range.
                DateTime selectedDate = new DateTime(year, monthOfYear + 1, dayOfMonth, 23, 59);
                dm.chartOptionsEnd = selectedDate.toDate();
                dm.chartOptionsAllDates = false;
            }

            //Set date values on buttons
            setDateOption1();
            setDateOption2();

            //Build chart
            buildBarChart();
            buildLineChart();
        }
    };

    //Drawing Bar Chart

    class ChartData {
        ArrayList<String> axisLabels;
        BarDataSet dataSet;
        List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        float averageValue;
    }

    /**
     * Rebuilds the bar chart from scratch on every call. Clearing it and removing limit lines
     * first matters because a new average line is added on each build, and without the removal
     * repeated filter changes would stack several lines.
     */
    private void buildBarChart() {
        //Clear bar chart element
        barChart.clear();
        barChart.getAxisRight().removeAllLimitLines();
        barChart.getXAxis().setLabelCount(0);

        //Create and load data object
        AppSingleton.getInstance().isReturningToDeniedDate = false;
        deniedSelectedBar = "";
        // The normal data is always built first; for Peak Usage it is then replaced by the hourly
        // data.
        ChartData chartData = buildBarChartData();

        //Peak usage uses different bar data
        if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_PEAK_USAGE) {
            chartData = buildBarChartDataPeakUsage();
        }
        BarData data = new BarData(chartData.dataSet);
        data.setValueTextSize(14f);

        //Draw chart with data object
        barChart.setFitBars(true);
        barChart.setData(data);

        //Layout
        barChart.animateXY(2000, 2000);
        barChart.setDescription("");
        barChart.setBorderWidth(2);
        barChart.setBorderColor(Color.BLACK);
        barChart.setDrawBorders(true);
        barChart.setPinchZoom(false);
        barChart.setTouchEnabled(false);
        barChart.setNoDataText("No data available");

        //Hide legend
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);

        //Set X Axis Values
        final ArrayList<String> yAxisValues = chartData.axisLabels;

        // Maps an axis position back to its label. buildBarChartData gives the first item the
        // highest x, so for three labels [a, b, c] item a sits at x = 2 and the formatter returns
        // get(3 - 1 - 2), which is a. Peak Usage bars count x upward from 0, so the position is
        // used as the index directly. Positions outside the list throw, and the catch turns them
        // into an empty label.
        AxisValueFormatter formatter = new AxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String s = "";
                try {
                    if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_PEAK_USAGE) {
                        s = yAxisValues.get((int) value);
                    } else {
                        s = yAxisValues.get(yAxisValues.size()-1 - (int) value);
                    }

                } catch (Exception e) {

                }
                return s;
            }

            // we don't draw numbers, so no decimal digits needed
            @Override
            public int getDecimalDigits() {  return 0; }
        };

        //Create OnLongClick event for bar chart and action for selected bar
        //Set long click event which will open the date and users figure
        //But only for chart #5, Denied Access)
        if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_DENIED) {

            // Only the Denied Access chart turns touch back on, since it needs taps to pick a bar;
            // zoom and scaling stay off.
            barChart.setTouchEnabled(true);
            barChart.setPinchZoom(false);
            barChart.setScaleEnabled(false);

            barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {

                    // Uses the same reversed mapping as the formatter to turn the tapped entry's x
                    // into its date label.
                    float itemNumber = e.getX();
                    String selectedDateString = yAxisValues.get(yAxisValues.size()-1 - (int)itemNumber);
                    deniedSelectedBar = selectedDateString;
                }

                @Override
                public void onNothingSelected() {

                }
            });

            barChart.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.i("cobalt", "Selected Bar: " + deniedSelectedBar);
                    // Acts only once a bar has been selected since the last rebuild; otherwise the
                    // press is consumed and does nothing.
                    if (deniedSelectedBar != "") {
                        //Send analytics event
                        sendAnalyticsEvent("Action", "View Event Data from Denied Chart");

                        //Go to UserList Activity and return the person to the date of denied attempts user selected
                        AppSingleton.getInstance().isReturningToDeniedDate = true;
                        AppSingleton.getInstance().deniedDate = deniedSelectedBar;
                        returnToUserListActivity();
                    }
                    return true;
                }
            });
        }

        XAxis xAxis = barChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        // One label per bar, and with granularity 1 the labels fall on whole positions that match
        // the entries.
        xAxis.setLabelCount(yAxisValues.size());
        xAxis.setValueFormatter(formatter);

        //Set Y left axis
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setSpaceTop(20f);

        //Set Y right axis
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setAxisMinValue(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setSpaceTop(20f);

        //If selected chart is denied access or peak usage, set setGranulariry for y left and right axis
        if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_DENIED
                || AppSingleton.getInstance().selectedChart == AppSingleton.CHART_PEAK_USAGE) {
            leftAxis.setGranularity(1f);
            leftAxis.setGranularityEnabled(true);
            rightAxis.setGranularity(1f);
            rightAxis.setGranularityEnabled(true);
        }

        //Draw average limit line if selected chart is date analysis, life log or user analysis
        //and there is an average value to work with
        if ( AppSingleton.getInstance().selectedChart == AppSingleton.CHART_DATE_ANALYSIS
                || AppSingleton.getInstance().selectedChart == AppSingleton.CHART_LIFE_LOG
                || AppSingleton.getInstance().selectedChart == AppSingleton.CHART_USER_ANALYSIS) {
            // The average is only drawn when positive. An empty or all-zero result leaves
            // averageValue at 0, and no line is drawn.
            if (chartData.averageValue > 0) {
                LimitLine ll = new LimitLine(chartData.averageValue, "Average");
                // Two decimals on the label; an average of 2.3333 shows as "Average 2.33".
                String avgValueFormatted = String.format("%.2f", chartData.averageValue);
                ll.setLineColor(Color.BLACK);
                ll.setLineWidth(2f);
                ll.setLabel("Average " + avgValueFormatted);
                ll.setTextSize(15f);
                ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                rightAxis.addLimitLine(ll);
            }
        }

        //Repaint
        barChart.fitScreen();
        barChart.invalidate();
    }

    /**
     * Builds one bar per chart item in the order dm returns them, labelled with the item's date. x
     * counts down from size - 1 to 0, and the formatters rely on this to reverse the mapping.
     * Denied Access asks dm for its items with different arguments and plots each item's
     * numberOfLines instead of its hours.
     */
    private ChartData buildBarChartData() {
        ChartData chartData = new ChartData();
        ArrayList<String> axisLabels = new ArrayList<String>();
        ArrayList<BarEntry> chartValues = new ArrayList<BarEntry>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        ArrayList<DataManipulator.ChartItem> chartItems = dm.getChartItems(true, true);

        if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_DENIED) {
            chartItems = dm.getChartItems(true, false);
        }

        int itemCounter = chartItems.size()-1;
        float totalOfValues = 0;
        for (DataManipulator.ChartItem c : chartItems) {
            String startDate = dateFormat.format(c.itemDate);
            float hours = c.getTotalHours();

            axisLabels.add(startDate);
            BarEntry entry = new BarEntry(itemCounter, hours);

            //Denied access uses the number of lines and not total hours
            if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_DENIED) {
                entry = new BarEntry(itemCounter, c.numberOfLines);
            }

            chartValues.add(entry);

            // The total always adds hours, even when the bar shows a line count, so the average
            // reflects hours; only charts that plot hours draw it.
            totalOfValues = totalOfValues + hours;
            itemCounter--;
        }

        BarDataSet barDataSet = new BarDataSet(chartValues, "");
        barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);

        chartData.axisLabels = axisLabels;
        chartData.dataSet = barDataSet;
        // Divides only when the total is positive, which also avoids dividing by an empty list.
        // For hours 2, 4 and 0 the total is 6 and the average is 6 / 3 = 2.0.
        if (totalOfValues > 0) {
            chartData.averageValue= totalOfValues / chartItems.size();
        } else {
            chartData.averageValue= 0;
        }

        return chartData;
    }

    /**
     * Builds one bar per hour-of-day item with x counting up from 0, which is the order the Peak
     * Usage branch of the bar formatter expects. The average is not set here, so it stays 0.
     */
    private ChartData buildBarChartDataPeakUsage() {
        ChartData chartData = new ChartData();
        ArrayList<String> axisLabels = new ArrayList<String>();
        ArrayList<BarEntry> chartValues = new ArrayList<BarEntry>();

        ArrayList<DataManipulator.PeakHoursChartItem> chartItems = dm.getPeakHoursChartItems(true);

        int itemCounter = 0;
        for (DataManipulator.PeakHoursChartItem c : chartItems) {
            String hourOfDay = hourAsString(c.hourOfDay);

            axisLabels.add(hourOfDay);
            BarEntry entry = new BarEntry(itemCounter, c.numberOfSessionsForHourOfDay);

            chartValues.add(entry);

            itemCounter++;
        }

        BarDataSet barDataSet = new BarDataSet(chartValues, "");
        barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);

        chartData.axisLabels = axisLabels;
        chartData.dataSet = barDataSet;

        return chartData;
    }

    /**
     * Builds and styles the line chart. Unlike the bar formatter, the line formatter always uses
     * the reversed index, because both line builders number entries downward before reversing the
     * list.
     */
    private void buildLineChart() {

        ChartData chartData = buildLineChartNormalData();

        //If chart is peak usage then use different line chart data
        if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_PEAK_USAGE) {
            chartData = buildLineChartPeakUsageData();
        }

        //Draw.
        LineData data = new LineData(chartData.lineDataSets);
        data.setDrawValues(false);
        lineChart.setData(data);

        //Layout
        lineChart.animateXY(2000, 2000);

        lineChart.setDescription("");
        lineChart.setBorderColor(Color.BLACK);
        lineChart.setBorderWidth(2);
        lineChart.setDrawBorders(true);
        lineChart.setPinchZoom(false);
        lineChart.setTouchEnabled(false);
        lineChart.getLegend().setEnabled(false);

        // Label lists are kept in item order; only the entry list gets reversed.
        final ArrayList<String> xAxisValues = chartData.axisLabels;

        AxisValueFormatter formatter = new AxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String s = "";
                try {
                    s = xAxisValues.get(xAxisValues.size()-1 - (int) value);
                } catch (Exception e) {

                }
                return s;
            }

            // we don't draw numbers, so no decimal digits needed
            @Override
            public int getDecimalDigits() {  return 0; }
        };

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        // Asks for up to 99 labels so that date series get as many labels as possible, and the 70
        // degree rotation keeps the dd/MM/yyyy text from overlapping.
        xAxis.setLabelCount(99);
        xAxis.setLabelRotationAngle(70);
        xAxis.setCenterAxisLabels(false);

        if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_PEAK_USAGE) {
            // Hourly data is shown with at most 12 labels.
            xAxis.setLabelCount(12);
        }

        xAxis.setValueFormatter(formatter);

        //Set Y right axis
        YAxis rightAxis = lineChart.getAxisRight();
        // The data set is tied to the left axis, so the right axis is hidden and values are read
        // only on the left.
        rightAxis.setEnabled(false);

        YAxis leftAxis = lineChart.getAxisLeft();

        //If selected chart is denied access or peak usage, set setGranulariry for y axis
        if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_DENIED
                || AppSingleton.getInstance().selectedChart == AppSingleton.CHART_PEAK_USAGE) {
            leftAxis.setGranularity(1f);
            leftAxis.setGranularityEnabled(true);
        }

        //Repaint
        lineChart.invalidate();
    }

    /**
     * Same hourly items as the Peak Usage bar chart, but x counts down, so with 24 items the first
     * sits at x = 23 and the formatter maps 23 back to index 0. Reversing the entries afterwards
     * puts them in ascending x order.
     */
    private ChartData buildLineChartPeakUsageData() {
        ChartData lineData = new ChartData();
        ArrayList<String> axisLabels = new ArrayList<String>();
        ArrayList<Entry> chartValues = new ArrayList<Entry>();

        ArrayList<DataManipulator.PeakHoursChartItem> chartItems = dm.getPeakHoursChartItems(true);

        int itemCounter = chartItems.size()-1;
        for (DataManipulator.PeakHoursChartItem c : chartItems) {
            String hourOfDay = hourAsString(c.hourOfDay);

            axisLabels.add(hourOfDay);
            Entry entry = new Entry(itemCounter, c.numberOfSessionsForHourOfDay);

            chartValues.add(entry);

            itemCounter--;
        }

        Collections.reverse(chartValues);

        LineDataSet lineDataSet = new LineDataSet(chartValues, "");
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setLineWidth(2f);

        lineData.axisLabels = axisLabels;
        lineData.lineDataSets.add(lineDataSet);

        return lineData;
    }

    /**
     * Line series of hours per item date, or of numberOfLines for Denied Access. Denied Access
     * calls getChartItems with arguments different from the bar chart's, so the two charts may
     * list different items. Entries are numbered downward and then reversed into ascending x
     * order.
     */
    private ChartData buildLineChartNormalData() {
        ChartData lineData = new ChartData();
        ArrayList<String> axisLabels = new ArrayList<String>();
        ArrayList<Entry> chartValues = new ArrayList<Entry>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        ArrayList<DataManipulator.ChartItem> chartItems = dm.getChartItems(true, true);

        if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_DENIED) {
            chartItems = dm.getChartItems(false, false);
        }

        int itemCounter = chartItems.size()-1;
        for (DataManipulator.ChartItem c : chartItems) {
            String startDate = dateFormat.format(c.itemDate);
            float hours = c.getTotalHours();

            axisLabels.add(startDate);
            Entry entry = new Entry(itemCounter, hours);

            //Denied access uses the number of lines and not total hours
            if (AppSingleton.getInstance().selectedChart == AppSingleton.CHART_DENIED) {
                entry = new Entry(itemCounter, c.numberOfLines);
            }

            chartValues.add(entry);

            itemCounter--;
        }


        Collections.reverse(chartValues);

        LineDataSet lineDataSet = new LineDataSet(chartValues, "");
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setLineWidth(2f);

        lineData.axisLabels = axisLabels;
        lineData.lineDataSets.add(lineDataSet);

        return lineData;
    }

    /**
     * Turns a 0 to 23 hour into a 12-hour label: 0 gives "12am", 12 gives "12pm", 1 to 11 keep
     * their number with "am", and 13 to 23 drop 12 with "pm", so 15 gives "3pm".
     */
    private String hourAsString(int hour) {
        String s = "";

        if (hour == 0) {
            s = "12am";
        }
        else if (hour == 12) {
            s = "12pm";
        } else if (hour < 13){
            s = String.valueOf(hour) + "am";
        } else {
            int pmHour = hour - 12;
            s = String.valueOf(pmHour) + "pm";
        }

        return s;
    }

    /**
     * Shows the sorted user names in a list dialog. The click handler calls userList again and
     * indexes it with which, so this relies on both calls returning the same order, which holds
     * while dm's data is unchanged.
     */
    private void showUserSelection() {
        AlertDialog.Builder b = new AlertDialog.Builder(ChartActivity.this);
        b.setTitle("Select User");
        b.setItems(userList(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // All-users is turned off before the user is set, so the count check below and the
                // rebuilt charts cover only that user.
                dm.chartOptionsAllUsers = false;

                String selectedUser = userList()[which];

                dm.chartOptionUser = selectedUser;
                setUserOptionButton();

                //If user selection value does not have data, do not draw charts
                if (dm.getChartItems(true, true).size() > 0) {
                    //draw chart
                    buildBarChart();
                    buildLineChart();
                    tvNoData.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
        });
        b.show();
    }

    /**
     * Collects each user name once, in first-seen order, from dm.getDataByDate(), then sorts the
     * names. contains keeps duplicates out. An empty data set gives an empty array, which the User
     * Analysis setup checks.
     */
    private String[] userList() {
        //Create users list
        ArrayList<String> uniqueUsers = new ArrayList<String>();
        for (DataManipulator.UserListItem ul : dm.getDataByDate()) {
            if (!uniqueUsers.contains(ul.userName)) {
                uniqueUsers.add(ul.userName);
            }
        }
        Collections.sort(uniqueUsers, new UserNameComparator());
        final String users[] = new String[uniqueUsers.size()];
        uniqueUsers.toArray(users);
        return users;
    }

    /**
     * Natural String ordering, which is case-sensitive: "Zoe" sorts before "adam" because
     * uppercase letters come first.
     */
    private class UserNameComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }
    }


    /**
     * Builds a separate DataManipulator limited to one user and a single day, and logs each
     * resulting item's date and totalSeconds. The local dm shadows the field, so the screen's
     * filters are not touched.
     */
    private void runTests() {
        DataManipulator dm = new DataManipulator(AppSingleton.getInstance().incomingDataManager.fullDataResults);
        dm.chartOptionsAllDates = false;
        dm.chartOptionsAllUsers = false;
        dm.chartOptionUser = "ALEX SAMPLE";

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {
            // A parse failure is swallowed, leaving that bound at its previous value.
            dm.chartOptionsStart = dateFormat.parse("28/06/2016 00:00:01");
        } catch (Exception e) {

        }
        try {
            dm.chartOptionsEnd = dateFormat.parse("28/06/2016 23:59:59");
        } catch (Exception e) {

        }

        ArrayList<DataManipulator.ChartItem> chartItems = dm.getChartItems(true, true);
        int i = 1;
        for (DataManipulator.ChartItem c : chartItems) {
            Log.i("cobalt", "Item No: " + i + " Date: " + dateFormat.format(c.itemDate) + " Seconds: " + c.totalSeconds);
            i++;
        }
    }

    /**
     * Closes this activity. The AppSingleton values set just before calling it remain after the
     * activity closes.
     */
    private void returnToUserListActivity() {
        finish();
    }

}
