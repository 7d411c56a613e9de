/*
 * Lists the reading lines that DataManipulator.readingLinesOfType returns for false, taken from
 * the shared full data results. Each row shows the line's formatted start time as a header and the
 * user's name and employee number as its body. onCreate looks up the list view, computes the list
 * once, then binds DeniedListAdapter, which reads that list by position. Rows have no click
 * handling, and the screen reuses the user list's activity and cell layouts.
 */
package com.syrarex.android.tads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class DeniedReportActivity extends AppCompatActivity {

    // instance variables
    private List<IncomingDataManager.ReadingLine> deniedSessions;
    private ListView listView;
    private Tracker mTracker;
    private DeniedListAdapter dataListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user list's layout is reused, which is why the list is looked up by lvDataList.
        setContentView(R.layout.activity_data_top_level);
        getSupportActionBar().setTitle("Denied Report");

        // set up google analytics tracker
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Must run before loadData, which sets the adapter on the list view found here.
        assignOutlets();

        // prep data
        DataManipulator dm = new DataManipulator(AppSingleton.getInstance().incomingDataManager.fullDataResults);
        // Computed once at creation; the list does not change while the screen is open.
        deniedSessions = dm.readingLinesOfType(false, AppSingleton.getInstance().incomingDataManager.fullDataResults.readingLines);
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so each return to this screen counts as a view.
        mTracker.setScreenName("Denied Report");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    private void assignOutlets() {
        listView = (ListView) findViewById(R.id.lvDataList);
    }

    private void loadData() {
        dataListAdapter = new DeniedListAdapter();
        listView.setAdapter(dataListAdapter);
    }




    // Denied List Adapter

    private class DeniedListAdapter extends BaseAdapter {

        private final LayoutInflater mInflator;

        public DeniedListAdapter() {
            super();
            mInflator = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return deniedSessions.size();
        }

        @Override
        public Object getItem(int i) {
            return deniedSessions.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;

            // A new row is inflated only without a recycled view; its child views, including the
            // info image, are cached in the tag.
            if (view == null) {
                view = mInflator.inflate(R.layout.cell_data_list, null);
                viewHolder = new ViewHolder();
                viewHolder.linNormalLayout = (LinearLayout) view.findViewById(R.id.linNormal);
                viewHolder.tvCellTitle = (TextView) view.findViewById(R.id.tvCellTitle);
                viewHolder.linHeaderLayout = (LinearLayout) view.findViewById(R.id.linHeader);
                viewHolder.tvHeaderTitle = (TextView) view.findViewById(R.id.tvCellHeader);
                viewHolder.ivInfoImage = (ImageView) view.findViewById(R.id.ivInfoImage);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            IncomingDataManager.ReadingLine rl = deniedSessions.get(i);

            // cell
            viewHolder.linHeaderLayout.setVisibility(View.VISIBLE);
            // The carriage return and line feed split the text into two lines, name then employee
            // number.
            viewHolder.tvCellTitle.setText("User: "+rl.userFullName()+"\r\nEmp No: "+rl.empNoA);
            // header
            viewHolder.tvHeaderTitle.setText(rl.startDateTimeFormatted());
            // The info image from the shared cell layout is hidden on every row.
            viewHolder.ivInfoImage.setVisibility(View.GONE);

            return view;
        }

    }

    /**
     * Row view cache for this adapter; it adds the info image to the fields the user list caches.
     */
    static class ViewHolder {
        LinearLayout linNormalLayout, linHeaderLayout;
        TextView tvCellTitle, tvHeaderTitle;
        ImageView ivInfoImage;
    }

}
