/*
 * Shows the user entries grouped by date, built from the shared data in AppSingleton. Tapping a
 * row opens a detail screen, and the menu opens the charts, opens the denied report, or exports
 * the data to a file that is sent by email. onCreate builds dataByDate through DataManipulator,
 * and the adapter, the click listener and the return handling all index that one list by list
 * position. The shared flag isReturningToDeniedDate is cleared before a child screen is launched.
 * If the flag is set again when control comes back, onActivityResult scrolls to the header that
 * matches deniedDate and getView paints that header red.
 */
package com.syrarex.android.tads;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class DataTopLevelActivity extends AppCompatActivity {

    // outlets
    private ListView listView;
    /**
     * Analytics tracker taken from the application; onResume uses it for screen views and
     * sendAnalyticsEvent uses it for events.
     */
    private Tracker mTracker;


    // instance variables
    private ArrayList<DataManipulator.UserListItem> dataByDate; private DataListAdapter dataListAdapter;


    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_top_level);
        getSupportActionBar().setTitle("User List");

        // set up google analytics tracker
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Must run before loadData, because loadData sets the adapter on the listView found here.
        assignOutlets();

        // prep data
        DataManipulator dm = new DataManipulator(AppSingleton.getInstance().incomingDataManager.fullDataResults);
        // Must be set before loadData: the adapter reads this list directly for its count, its
        // items and each row view.
        dataByDate = dm.getDataByDate();
        loadData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from a child screen is counted as another view.
        mTracker.setScreenName("User Event List");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    // Pop up menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any item other than the three handled here, including the home or up item, falls through
        // to finish.
        if(item.getItemId() == R.id.menu_item_charts) {
            // go to charts activity
            Intent intent = new Intent(getApplicationContext(), ChartSelection.class);
            // Cleared before launching, so onActivityResult and getView run their denied-date
            // handling only if the flag is set again while the child screen is open.
            AppSingleton.getInstance().isReturningToDeniedDate = false;
            // The request code is not checked in onActivityResult; only the shared flag decides
            // what happens on return.
            startActivityForResult(intent, 0);
        }

        else if(item.getItemId() == R.id.menu_item_export) {
            sendAnalyticsEvent("Action", "Export Data");
            exportDataToEmail();
        }

        else if(item.getItemId()==R.id.menu_denied_report) {
            // go to denied report activty
            Intent intent = new Intent(getApplicationContext(), DeniedReportActivity.class);
            AppSingleton.getInstance().isReturningToDeniedDate = false;
            startActivityForResult(intent, 0);
        }

        else {
            this.finish();
        }

        return true;
    }


    private void assignOutlets() {
        listView = (ListView) findViewById(R.id.lvDataList);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position equals the dataByDate index, because the adapter counts and
                // fetches rows from this same list.
                DataManipulator.UserListItem selectedItem = dataByDate.get(position);
                if(selectedItem != null) {
                    // The selection is handed over through the singleton, not through intent
                    // extras, so the detail screen reads it from there.
                    AppSingleton.getInstance().selectedUserListItem = selectedItem;
                    Intent intent = new Intent(getApplicationContext(), UserEventDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    // User data functions

    private void loadData() {
        dataListAdapter = new DataListAdapter();
        listView.setAdapter(dataListAdapter);
    }

    private void logData() {
        Log.i("cobalt", "Reading Lines");
        Log.i("cobalt", "==============");
        for (IncomingDataManager.ReadingLine line : AppSingleton.getInstance().incomingDataManager.fullDataResults.readingLines) {
            Log.i("cobalt", line.printLine());
        }

        Log.i("cobalt", "");
        Log.i("cobalt", "List Data");
        Log.i("cobalt", "=========");
        for(DataManipulator.UserListItem l : dataByDate) {
            String s = l.isSectionHeader ? " *H*" : "";
            Log.i("cobalt", l.headerText() + " " + l.cellText() + s);
            Log.i("cobalt", "------------");
            // sublog
            for(IncomingDataManager.ReadingLine line : l.entries) {
                Log.i("cobalt", line.printLine());
            }
        }

        Log.i("cobalt", "");
        Log.i("cobalt", "Date Sections");
        Log.i("cobalt", "=============");

        int count=0;
        for(ArrayList<IncomingDataManager.ReadingLine> dateBlock : AppSingleton.getInstance().incomingDataManager.fullDataResults.getDataByDateSections()) {
            Log.i("cobalt", "Section "+count);
            Log.i("cobalt", "------------");
            for(IncomingDataManager.ReadingLine line : dateBlock) {
                Log.i("cobalt", line.printLine());
            }
            count++;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // on return to a denied date, find date position
        if(AppSingleton.getInstance().isReturningToDeniedDate) {
            // Setting the adapter again makes the rows render afresh, so getView applies the red
            // highlight with the flag's current value.
            listView.setAdapter(dataListAdapter);
            // find position of date in data
            int pos = 0;
            int counter = 0;
            for(DataManipulator.UserListItem ul : dataByDate) {
                // The match ignores case and surrounding spaces, in the same way as getView; for
                // example, a header of "Abc " matches a deniedDate of "abc". The first match wins.
                if(ul.headerText().toLowerCase().trim().equals(AppSingleton.getInstance().deniedDate.toLowerCase().trim())) {
                    pos = counter;
                    Log.i("cobalt", "Found pos");
                    break;
                }
                counter++;
            }
            listView.setSelection(pos);
            return;
        }
    }

    // Exporting Data

    private void exportDataToEmail() {

        // createExportFile returns null only when building the path throws.
        File exportFile = createExportFile();
        if(exportFile == null) {
            Toast.makeText(DataTopLevelActivity.this, "An error occurred whilst creating the export file on disk!", Toast.LENGTH_LONG).show();
        }
        else {
            // The writer is closed however the writing ends.
            try (FileWriter writer = new FileWriter(exportFile)) {
                // populate file
                // The header row comes from the first reading line only, even if that line is
                // corrupt. Corrupt lines are left out of the body. With no reading lines the file
                // is written empty.
                boolean isFirstLine = true;
                // Lines are written in the order they are stored, so the export follows the
                // reading order.
                for(IncomingDataManager.ReadingLine rl : AppSingleton.getInstance().incomingDataManager.fullDataResults.readingLines) {
                    if(isFirstLine) {
                        writer.append(rl.exportHeaderString());
                        isFirstLine = false;
                    }
                    if(!rl.isCorrupt) writer.append(rl.exportLine());
                }
                writer.flush();
                writer.close();

                // open email
                emailExportFile(exportFile);
            }
            catch(Exception e) {
                Toast.makeText(DataTopLevelActivity.this, "An error occurred whilst writing to the export file!", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void emailExportFile(File exportFile) {

        File fileLocation = exportFile.getAbsoluteFile();
        // A file Uri is attached, pointing at the external storage path chosen in
        // createExportFile.
        Uri path = Uri.fromFile(fileLocation);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // set the type to 'email'
        emailIntent.setType("vnd.android.cursor.dir/email");
        // the attachment
        emailIntent.putExtra(Intent.EXTRA_STREAM, path);
        // the mail subject
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Clearsight Export");
        // The chooser lets the user pick which app sends the attachment.
        startActivity(Intent.createChooser(emailIntent, "Email export . . ."));
    }

    /**
     * Builds the export path under external storage and creates missing folders. The file itself
     * is opened by FileWriter in exportDataToEmail, which replaces any earlier content because the
     * name is fixed.
     */
    private File createExportFile() {
        File file;
        try {

            // write to sd card
            File folder = new File(Environment.getExternalStorageDirectory(), AppSingleton.EXPORT_DIR);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            file = new File(folder, AppSingleton.EXPORT_FILENAME);

        }
        catch(Exception e) {
            Toast.makeText(DataTopLevelActivity.this, "An error occurred whilst creating the export file on disk!", Toast.LENGTH_LONG).show();
            file = null;
        }
        return file;
    }




    // Google Analytics Functions

    private void sendAnalyticsEvent(String category, String action) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }

    // User list adapter

    private class DataListAdapter extends BaseAdapter {

        /**
         * Taken from the activity once and reused for every row inflation.
         */
        private final LayoutInflater mInflator;

        public DataListAdapter() {
            super();
            mInflator = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // The row count follows dataByDate, which is built once in onCreate.
            return dataByDate.size();
        }

        @Override
        public Object getItem(int i) {
            return dataByDate.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;

            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a ViewHolder kept in the tag.
            if (view == null) {
                view = mInflator.inflate(R.layout.cell_data_list, null);
                viewHolder = new ViewHolder();
                viewHolder.linNormalLayout = (LinearLayout) view.findViewById(R.id.linNormal);
                viewHolder.tvCellTitle = (TextView) view.findViewById(R.id.tvCellTitle);
                viewHolder.linHeaderLayout = (LinearLayout) view.findViewById(R.id.linHeader);
                viewHolder.tvHeaderTitle = (TextView) view.findViewById(R.id.tvCellHeader);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            DataManipulator.UserListItem userListItem = dataByDate.get(i);

            // Every row shows the cell text; only section-header items also show the header strip.
            viewHolder.tvCellTitle.setText(userListItem.cellText());

            if(userListItem.isSectionHeader) {
                viewHolder.linHeaderLayout.setVisibility(View.VISIBLE);
                viewHolder.tvHeaderTitle.setText(userListItem.headerText());
                // A recycled header row may carry the highlight of another date.
                viewHolder.linHeaderLayout.setBackgroundColor(getResources().getColor(R.color.clancyGrey));

                // Highlighting happens only while the return flag is set; otherwise the grey set
                // above stays.
                if(AppSingleton.getInstance().isReturningToDeniedDate) {
                    // highlight date
                    Log.i("cobalt", "Does "+userListItem.headerText().toLowerCase()+" = "+AppSingleton.getInstance().deniedDate);
                    if(userListItem.headerText().toLowerCase().trim().equals(AppSingleton.getInstance().deniedDate.toLowerCase().trim())) {
                        Log.i("cobalt", "YES");
                        viewHolder.linHeaderLayout.setBackgroundColor(getResources().getColor(R.color.clancyRed));
                    }
                }

            }
            else {
                // Hidden with GONE so a recycled header row shows no stale header on a plain item.
                viewHolder.linHeaderLayout.setVisibility(View.GONE);
            }

            return view;
        }

    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        LinearLayout linNormalLayout, linHeaderLayout;
        TextView tvCellTitle, tvHeaderTitle;
    }

}
