/*
 * Menu screen offering five chart types. Each button records its chart constant in the shared
 * AppSingleton, sends an analytics event and opens ChartActivity for a result. The intent carries
 * no extras, so the chart to draw reaches ChartActivity only through the singleton field. A
 * screen-view hit is sent on every resume, and when a chart returns with the singleton's
 * denied-date flag set, this screen closes too.
 */
package com.syrarex.android.tads;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ChartSelection extends AppCompatActivity {

    private Button btnLifeLog;
    private Button btnUserAnalysis;
    private Button btnDateAnalysis;
    private Button btnPeakUsage;
    private Button btnDeniedAccess;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_selection);
        getSupportActionBar().setTitle("Chart Selection");

        // The cast requires the app's Application class to be AnalyticsApplication; the tracker
        // must exist before onResume uses it, which the lifecycle guarantees by running onCreate
        // first.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Buttons must be looked up before listeners are attached, otherwise wireOutlets would
        // dereference null fields.
        assignOutlets();
        wireOutlets();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs on each return to this screen, including back from a chart, so one visit can
        // produce several screen hits.
        mTracker.setScreenName("Chart Selection");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Builds a single event hit from the given category and action; every button here uses the
     * category "Chart".
     */
    private void sendAnalyticsEvent(String category, String action) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }

    private void assignOutlets() {

        btnLifeLog = (Button)findViewById(R.id.btnLifeLog);
        btnUserAnalysis = (Button)findViewById(R.id.btnUserAnalysis);
        btnDateAnalysis = (Button)findViewById(R.id.btnDateAnalysis);
        btnPeakUsage = (Button)findViewById(R.id.btnPeakUsage);
        btnDeniedAccess = (Button)findViewById(R.id.btnDeniedAccess);
    }

    private void wireOutlets() {

        btnLifeLog.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // selectedChart is written before the activity starts so that ChartActivity sees
                // the new choice; the other four listeners repeat this pattern with their own
                // constants.
                AppSingleton.getInstance().selectedChart = AppSingleton.CHART_LIFE_LOG;
                sendAnalyticsEvent("Chart", "Life Log");
                Intent intent = new Intent(getApplicationContext(), ChartActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        btnUserAnalysis.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AppSingleton.getInstance().selectedChart = AppSingleton.CHART_USER_ANALYSIS;
                sendAnalyticsEvent("Chart", "User Analysis");
                Intent intent = new Intent(getApplicationContext(), ChartActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        btnDateAnalysis.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AppSingleton.getInstance().selectedChart = AppSingleton.CHART_DATE_ANALYSIS;
                sendAnalyticsEvent("Chart", "Date Analysis");
                Intent intent = new Intent(getApplicationContext(), ChartActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        btnPeakUsage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AppSingleton.getInstance().selectedChart = AppSingleton.CHART_PEAK_USAGE;
                sendAnalyticsEvent("Chart", "Peak Usage");
                Intent intent = new Intent(getApplicationContext(), ChartActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        btnDeniedAccess.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AppSingleton.getInstance().selectedChart = AppSingleton.CHART_DENIED;
                sendAnalyticsEvent("Chart", "Denied Access");
                Intent intent = new Intent(getApplicationContext(), ChartActivity.class);
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * Request and result codes are ignored and only the shared flag decides. When it is set,
     * finishing here removes this menu from the back stack, so the user lands on the screen that
     * opened it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            if (AppSingleton.getInstance().isReturningToDeniedDate) {
                finish();
            }
    }


}
