/*
 * Reaches each chart the way a user does: a menu item on the user list, then a button on the chart
 * selection screen, then the chart opens. The tests read bar labels through the chart's own x-axis
 * formatter and check the titles, the pickers, the average line and the hour buckets. The fields
 * keep the activities and intents that open created, so the denied-access test can pass results
 * back up the chain by hand.
 */
package com.syrarex.android.tads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ListView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ChartTest extends AppTest {

    /**
     * Filled in by open and used only when results are sent back from the chart and the selection
     * screen.
     */
    private DataTopLevelActivity userList;
    private ChartSelection selection;
    private Intent selectionIntent;
    private Intent chartIntent;

    /**
     * Opens the chart from the user list's menu and the chart selection's button, as a user does.
     */
    private ChartActivity open(int button) {
        // The download must be stored before the user list is built, because the list reads it
        // while the activity is being created.
        session(LOG);
        userList = Robolectric.buildActivity(DataTopLevelActivity.class).setup().get();
        shadowOf(userList).clickMenuItem(R.id.menu_item_charts);
        // The started intent is reused to build the next activity, so any extras the app put on it
        // reach that activity.
        selectionIntent = shadowOf(userList).getNextStartedActivityForResult().intent;
        selection = Robolectric.buildActivity(ChartSelection.class, selectionIntent).setup().get();
        selection.findViewById(button).performClick();
        chartIntent = shadowOf(selection).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ChartActivity.class, chartIntent).setup().get();
    }

    /**
     * Each bar as "label=value", in the order of the data set.
     */
    private static List<String> bars(ChartActivity chart) {
        HorizontalBarChart barChart = (HorizontalBarChart) chart.findViewById(R.id.barChart);
        List<String> bars = new ArrayList<>();
        for (BarEntry entry : barChart.getData().getDataSetByIndex(0).getValues()) {
            // Each label is produced by the axis formatter from the entry's x, which gives the
            // text the chart draws. The value is the float y, so whole hours print as "3.0".
            bars.add(barChart.getXAxis().getValueFormatter().getFormattedValue(entry.getX(), barChart.getXAxis())
                    + "=" + entry.getY());
        }
        return bars;
    }

    private static List<Entry> line(ChartActivity chart) {
        // Only the first data set is read.
        return ((LineChart) chart.findViewById(R.id.lineChart)).getData().getDataSetByIndex(0).getValues();
    }

    private static String button(Activity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void lifeLogShowsHoursPerDayAndTheirAverage() {
        ChartActivity chart = open(R.id.btnLifeLog);
        assertEquals("Life Log", chart.getSupportActionBar().getTitle());
        // Days run newest first. The later day has one three-hour grant, and the earlier day has a
        // one-hour and a two-hour grant, so both bars are 3.0 and the average line is labelled
        // 3.00.
        assertEquals(List.of("12/07/2016=3.0", "11/07/2016=3.0"), bars(chart));
        HorizontalBarChart barChart = (HorizontalBarChart) chart.findViewById(R.id.barChart);
        assertEquals("Average 3.00", barChart.getAxisRight().getLimitLines().get(0).getLabel());
        // One point per day, matching the two bars.
        assertEquals(2, line(chart).size());
    }

    @Test
    public void userAnalysisChartsOneUserAndThePickerChangesIt() {
        ChartActivity chart = open(R.id.btnUserAnalysis);
        // The picker starts on the first user, who has the later day's three-hour grant and the
        // earlier day's one-hour grant.
        assertEquals("User: ALEX MORGAN", button(chart, R.id.btnOption1));
        assertEquals(List.of("12/07/2016=3.0", "11/07/2016=1.0"), bars(chart));

        chart.findViewById(R.id.btnOption1).performClick();
        ListView users = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("SAM TAYLOR", users.getAdapter().getItem(1));
        // Choosing index 1 redraws the chart for the other user. That user's only grant is the
        // earlier day's two hours, and their denied attempt on the later day produces no bar.
        shadowOf(users).performItemClick(1);
        assertEquals("User: SAM TAYLOR", button(chart, R.id.btnOption1));
        assertEquals(List.of("11/07/2016=2.0"), bars(chart));
    }

    @Test
    public void dateAnalysisSpansTheDataAndThePickersNarrowIt() {
        ChartActivity chart = open(R.id.btnDateAnalysis);
        assertEquals("Start: 11/07/2016", button(chart, R.id.btnOption1));
        assertEquals("End: 12/07/2016", button(chart, R.id.btnOption2));
        assertEquals(2, bars(chart).size());

        // The start picker opens on the first day of the data and is dismissed without a change.
        chart.findViewById(R.id.btnOption1).performClick();
        DatePickerDialog start = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(11, start.getDatePicker().getDayOfMonth());
        start.dismiss();
        chart.findViewById(R.id.btnOption2).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(12, picker.getDatePicker().getDayOfMonth());
        // The month argument to updateDate is zero-based. Moving the end back to the start day
        // leaves one day, whose total is 3.0.
        picker.updateDate(2016, 6, 11);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the button click posted to the main looper before the button text is read
        // again.
        idle(0);
        assertEquals("End: 11/07/2016", button(chart, R.id.btnOption2));
        assertEquals(List.of("11/07/2016=3.0"), bars(chart));
    }

    @Test
    public void peakUsageCountsSessionsInEachHour() {
        ChartActivity chart = open(R.id.btnPeakUsage);
        List<String> bars = bars(chart);
        // There is one bar per hour in reverse order, so index i is hour 23 − i: index 8 is 15
        // (3pm) and index 13 is 10 (10am). The 9:00–11:00 grant puts a 1 on 10am, and no session
        // spans noon, so 12pm is 0.
        assertEquals(24, bars.size());
        assertEquals("11pm=0.0", bars.get(0));
        assertEquals("3pm=1.0", bars.get(8));
        assertEquals("2pm=1.0", bars.get(9));
        assertEquals("12pm=0.0", bars.get(11));
        assertEquals("10am=1.0", bars.get(13));
        assertEquals("12am=0.0", bars.get(23));
        assertEquals(24, line(chart).size());
    }

    @Test
    public void deniedAccessBarLeadsBackToThatDateInTheUserList() {
        ChartActivity chart = open(R.id.btnDeniedAccess);
        // Both denied attempts happened on the later day.
        assertEquals(List.of("12/07/2016=2.0"), bars(chart));

        HorizontalBarChart barChart = (HorizontalBarChart) chart.findViewById(R.id.barChart);
        // Highlights the first bar so that the long click acts on it; the chart then finishes
        // itself.
        barChart.highlightValue(0, 0);
        barChart.performLongClick();
        assertTrue(chart.isFinishing());

        // Robolectric does not pass results back up the chain, so they are delivered by hand. The
        // selection screen finishes when it gets one, and the user list then selects row 0 and
        // colours that date's header red, while the other date's header at row 2 stays grey.
        shadowOf(selection).receiveResult(chartIntent, Activity.RESULT_CANCELED, null);
        assertTrue(selection.isFinishing());
        shadowOf(userList).receiveResult(selectionIntent, Activity.RESULT_CANCELED, null);
        ListView list = (ListView) userList.findViewById(R.id.lvDataList);
        assertEquals(0, list.getSelectedItemPosition());
        assertEquals(context.getColor(R.color.clancyRed),
                ((ColorDrawable) rows(list).get(0).findViewById(R.id.linHeader).getBackground()).getColor());
        assertEquals(context.getColor(R.color.clancyGrey),
                ((ColorDrawable) rows(list).get(2).findViewById(R.id.linHeader).getBackground()).getColor());
    }
}
