/*
 * Shows every reading line of the user chosen earlier in AppSingleton.selectedUserListItem as a
 * list, one row per event, under a title with that user's name. The adapter reads the entries
 * straight from that item and, as each row is drawn, looks up its licence description and image in
 * AppSingleton's licenceData. Screen views go to the analytics tracker taken from the application,
 * and the whole parsed data string is logged on creation.
 */
package com.syrarex.android.tads;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;

public class UserEventDetailActivity extends AppCompatActivity {

    private ListView listView;
    private EventListAdapter eventListAdapter;
    private Tracker mTracker;
    /**
     * Taken from AppSingleton in onCreate. The adapter reads its entries, so it must be set before
     * loadData runs.
     */
    private DataManipulator.UserListItem userItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_event_detail);
        // This cast succeeds only if the application class is AnalyticsApplication.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        // The opening screen must already have set the selected item; a null here fails at the
        // title line below.
        userItem = AppSingleton.getInstance().selectedUserListItem;
        getSupportActionBar().setTitle(userItem.userName);
        assignOutlets();
        loadData();

        Log.i("cobalt","FULL DATA READOUT");
        Log.i("cobalt","=================");
        // Logs the full parsed readout each time onCreate runs.
        Log.i("cobalt",AppSingleton.getInstance().incomingDataManager.fullDataResults.originalParsedFullDataString);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from another screen records another view.
        mTracker.setScreenName("User Event Detail");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Sends one analytics event hit with the given category and action.
     */
    private void sendAnalyticsEvent(String category, String action) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }

    private void assignOutlets() {
        listView = (ListView) findViewById(R.id.lvEventList);
    }

    private void loadData() {
        eventListAdapter = new EventListAdapter();
        listView.setAdapter(eventListAdapter);
    }

    /**
     * Every menu item, including the action bar's up arrow, simply closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    private class EventListAdapter extends BaseAdapter {

        private final LayoutInflater mInflator;

        public EventListAdapter() {
            super();
            mInflator = UserEventDetailActivity.this.getLayoutInflater();
        }

        /**
         * The row count comes straight from userItem.entries. Positions map one to one onto that
         * list, and the position also serves as the item id.
         */
        @Override
        public int getCount() {
            return userItem.entries.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return userItem.entries.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates the row and looks up its views only for a new row; a recycled row gets its
            // cached holder back from the tag.
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.cell_event_detail, null);
                viewHolder = new ViewHolder();
                viewHolder.tvAEvent = (TextView) convertView.findViewById(R.id.tvAEvent);
                viewHolder.tvADateTime = (TextView) convertView.findViewById(R.id.tvADateTime);
                viewHolder.tvAEmplNo = (TextView) convertView.findViewById(R.id.tvAEmplNo);
                viewHolder.tvALicence = (TextView) convertView.findViewById(R.id.tvALicenceType);
                viewHolder.tvBDateTime = (TextView) convertView.findViewById(R.id.tvBDateTime);
                viewHolder.tvBEmplNo = (TextView) convertView.findViewById(R.id.tvBEmplNo);
                viewHolder.tvBEvent = (TextView) convertView.findViewById(R.id.tvBEvent);
                viewHolder.tvLicenceDescription = (TextView) convertView.findViewById(R.id.tvLicenceDescription);
                viewHolder.ivLicenceImage = (ImageView) convertView.findViewById(R.id.ivLicenceImage);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            IncomingDataManager.ReadingLine rl = userItem.entries.get(position);
            // Prints the day first on a 24-hour clock; a missing start or end time shows as (none)
            // instead.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            if (rl != null) {
                viewHolder.tvAEvent.setText("Event(A): " + rl.eventA);
                if (rl.eventStartDateTime != null) {
                    viewHolder.tvADateTime.setText("Date/Time: " + dateFormat.format(rl.eventStartDateTime));
                } else {
                    viewHolder.tvADateTime.setText("Date/Time: (none)");
                }
                viewHolder.tvAEmplNo.setText("EMP_NO: " + rl.empNoA);
                viewHolder.tvALicence.setText("LICENCE TYPE: " + rl.licenceType);
                viewHolder.tvBEvent.setText("EVENT(B): " + rl.eventB);
                if (rl.eventEndDateTime != null) {
                    viewHolder.tvBDateTime.setText("DATE/TIME: " + dateFormat.format(rl.eventEndDateTime));
                } else {
                    viewHolder.tvBDateTime.setText("DATE/TIME: (none)");
                }
                viewHolder.tvBEmplNo.setText("EMP_NO: " + rl.empNoB);

                // Looks up the licence by the line's licence type code. The description and image
                // are shown or hidden on every bind.
                LicenceData.LicenceItem li = AppSingleton.getInstance().licenceData.getLicenceItemForCode(rl.licenceType);
                if (li != null) {
                    // we have some licence data
                    viewHolder.tvLicenceDescription.setVisibility(View.VISIBLE);
                    viewHolder.tvLicenceDescription.setText("DESCRIPTION: " + li.machineType);
                    // Only a machineImage name longer than one character counts as an image, so an
                    // empty or one-letter name hides the view.
                    if (li.machineImage.length() > 1) {
                        viewHolder.ivLicenceImage.setVisibility(View.VISIBLE);
                        Drawable opImage = li.getImageDrawable(UserEventDetailActivity.this.getApplicationContext());
                        viewHolder.ivLicenceImage.setImageDrawable(opImage);
                    } else {
                        // recycled cells may still show a previous image
                        viewHolder.ivLicenceImage.setVisibility(View.GONE);
                    }
                } else {
                    // No licence data for this code
                    viewHolder.tvLicenceDescription.setVisibility(View.GONE);
                    viewHolder.ivLicenceImage.setVisibility(View.GONE);
                }
            }


            return convertView;
        }

    }

    /**
     * Holds one row's view references in that row's tag, so getView skips findViewById when the
     * row is reused.
     */
    static class ViewHolder {
        TextView tvAEvent;
        TextView tvADateTime;
        TextView tvAEmplNo;
        TextView tvALicence;
        TextView tvBEvent;
        TextView tvBDateTime;
        TextView tvBEmplNo;
        TextView tvLicenceDescription;
        ImageView ivLicenceImage;
    }
}
