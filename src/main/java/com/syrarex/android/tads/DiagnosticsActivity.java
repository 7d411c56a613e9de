/*
 * Settings screen that shows the app version in its title and a one-row list holding a toggle for
 * the shared DIAGNOSTICS_MODE_ON flag. The adapter is rebuilt in onCreate and again on every
 * resume, so the toggle is redrawn from the flag's current value. Tapping the toggle flips the
 * flag in AppSingleton and recolours the button through formatToggleButton.
 */
package com.syrarex.android.tads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class DiagnosticsActivity extends AppCompatActivity {

    // outlets
    private ListView listView;
    private Tracker mTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostics);

        // Stays empty if the package lookup fails, leaving the title as "Settings " with no
        // version.
        String currentVersion = "";
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            currentVersion = "v"+(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {}

        getSupportActionBar().setTitle("Settings "+currentVersion);

        // set up google analytics tracker
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        assignOutlets();
        addListeners();

        setupListAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName("Diagnostics View");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Rebuilt on each resume so the toggle matches the flag even if another screen changed it.
        setupListAdapter();
    }


    private void assignOutlets() {
        listView = (ListView) findViewById(R.id.lvListItems);
    }

    private void addListeners() {

    }


    //  Google Analytics Functions

    private void sendAnalyticsEvent(String category, String action) {
        // send event to aanalytics
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }


    // Setup List adapter

    private void setupListAdapter() {
        SettingsListAdapter adapter = new SettingsListAdapter();
        listView.setAdapter(adapter);
    }

    public class SettingsListAdapter extends BaseAdapter {

        public SettingsListAdapter() {

        }

        @Override
        public int getCount() {
            // Only one row exists, the diagnostics toggle.
            return 1;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call; convertView is not reused, and no row other
            // than 0 is built.
            if(position==0) {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.cell_title_switch, parent, false);
                TextView textView = (TextView) convertView.findViewById(R.id.cellTitle);
                textView.setText("Diagnostics Only");
                final ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggleButton);
                // The look comes from the shared flag, not from the toggle's own checked state.
                formatToggleButton(toggle, position);
                toggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the shared flag, which other screens read through the singleton.
                        AppSingleton.getInstance().DIAGNOSTICS_MODE_ON = !AppSingleton.getInstance().DIAGNOSTICS_MODE_ON;
                        formatToggleButton(toggle, position);
                    }
                });
            }
            return convertView;
        }

        /**
         * Only row 0 has a toggle; the button's text and colours are drawn from the shared flag:
         * green with ON when it is set, grey with OFF otherwise.
         */
        private void formatToggleButton(ToggleButton toggle, int pos) {
            if(pos==0) {
                if(AppSingleton.getInstance().DIAGNOSTICS_MODE_ON) {
                    toggle.setBackgroundColor(getColor(R.color.clancyGreen));
                    toggle.setTextColor(getColor(R.color.clancyWhite));
                    toggle.setText("ON");
                }
                else {
                    toggle.setBackgroundColor(getColor(R.color.clancyGrey));
                    toggle.setTextColor(getColor(R.color.clancyText));
                    toggle.setText("OFF");
                }
            }

        }


    }

}
