/*
 * Lets the user pick a fleet number from the list held by SQLHelper, narrowing it with a
 * case-insensitive prefix filter typed into an EditText. Every text change rebuilds
 * filteredFleetNumbers and sets a fresh adapter that reads from it, so list positions always index
 * that filtered list. Tapping a row stores the number in AppSingleton, shows the uploading panel
 * and starts the upload when last-session data is not in use, and then closes the activity.
 */
package com.syrarex.android.tads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class FleetSelectionActivity extends AppCompatActivity
{
    /**
     * The same list object as SQLHelper's mFleetNumbers, not a copy, so changes made there show up
     * here.
     */
    private ArrayList<String>   fleetNumbers;
    /**
     * Either a new list of prefix matches or, when the filter is empty, the same object as
     * fleetNumbers; the adapter and the click handler both read from it.
     */
    private ArrayList<String>   filteredFleetNumbers;

    private FleetListAdapter    fleetListAdapter;

    private ListView            listView;
    private EditText            etFilter;
    private LinearLayout        linUploading;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.actvitity_fleet_numbers);

        getSupportActionBar().setTitle ("Select Fleet Number");
        // Cleared first so that leaving the screen without tapping a row leaves the selection
        // empty.
        AppSingleton.getInstance().selectedFleetNumber = "";

        fleetNumbers        = SQLHelper.getInstance().mFleetNumbers;

        // Must run before filterData, which reads etFilter and would otherwise meet a null field.
        assignOutlets();
        filterData();
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        // Any menu item, including the action bar's up button, just closes the screen without
        // touching the selection.
        finish();
        return true;
    }

    private void filterData()
    {
        // Matching is a lowercase prefix test, so typing "ab" keeps "AB12" and "ab7" but drops
        // "XAB1".
        if (etFilter.getText().length() > 0)
        {
            ArrayList<String>   temp = new ArrayList<String>();
            String              filterText = etFilter.getText().toString().toLowerCase();

            for (String fleetNo: fleetNumbers)
            {
                if (fleetNo.toLowerCase().startsWith (filterText) == true)
                    temp.add (fleetNo);
            }

            filteredFleetNumbers = temp;
        }
        else
        {
            filteredFleetNumbers = fleetNumbers;
        }

        // A new adapter is built on every keystroke instead of notifying the old one, since the
        // list it reads may have been swapped for another object.
        loadData();
    }

    private void loadData()
    {
        fleetListAdapter = new FleetListAdapter();
        listView.setAdapter (fleetListAdapter);
    }

    private void showUploading()
    {
        // Posted to the UI thread so it still works if called from elsewhere; it hides the filter
        // and list and shows the uploading panel in their place.
        runOnUiThread (new Runnable()
        {
            @Override
            public void run()
            {
                etFilter.setVisibility (View.GONE);
                listView.setVisibility (View.GONE);
                linUploading.setVisibility (View.VISIBLE);
            }
        });
    }

    private void assignOutlets()
    {
        listView        = (ListView) findViewById (R.id.lvFleetList);
        etFilter        = (EditText) findViewById (R.id.etFleetFilter);
        linUploading    = (LinearLayout) findViewById (R.id.linUploading);

        listView.setOnItemClickListener (new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes filteredFleetNumbers, because that is the list the adapter
                // shows.
                AppSingleton.getInstance().selectedFleetNumber = filteredFleetNumbers.get (position);

                // With last-session data, the selection is stored and the screen closes without
                // showing the panel or starting an upload.
                if (AppSingleton.getInstance().isUsingLastSessionData == false)
                {
                    showUploading();
                    SQLHelper.getInstance().uploadJsonData();
                }

                finish();
            }
        });

        etFilter.addTextChangedListener (new TextWatcher()
        {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged (Editable s)
            {
                // Only afterTextChanged reacts, so the list is refiltered once per edit.
                filterData();
            }
        });
    }

    /**
     * Caches the row's TextView so recycled rows skip the findViewById lookup.
     */
    static class ViewHolder
    {
        TextView tvFleetNo;
    }

    private class FleetListAdapter extends BaseAdapter
    {
        private final LayoutInflater mInflator;

        public FleetListAdapter()
        {
            super();
            mInflator = getLayoutInflater();
        }

        @Override
        public int getCount()
        {
            return filteredFleetNumbers.size();
        }

        @Override
        public long getItemId (int i)
        {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public Object getItem (int i)
        {
            return filteredFleetNumbers.get (i);
        }

        @Override
        public View getView (int i, View view, ViewGroup viewGroup)
        {
            ViewHolder  viewHolder;

            // Only fresh rows are inflated and tagged with a holder; recycled rows reuse the
            // holder stored in their tag.
            if (view == null)
            {
                view        = mInflator.inflate (R.layout.cell_fleet_no, null);
                viewHolder  = new ViewHolder();

                viewHolder.tvFleetNo    = (TextView) view.findViewById (R.id.tvFleetNo);

                view.setTag (viewHolder);
            }
            else
                viewHolder = (ViewHolder) view.getTag();

            String fleetNo = filteredFleetNumbers.get (i);
            viewHolder.tvFleetNo.setText (fleetNo);

            return view;
        }
    }
}
