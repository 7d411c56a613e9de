/*
 * Screen that shows the text of incomingDataManager.testingString() in one TextView, filled once
 * when the activity is created; any menu item closes it.
 */
package com.syrarex.android.tads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

public class TestingData extends AppCompatActivity {

    private TextView tvTesting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing_data);
        assignOutlets();
        displayTestingData();
    }

    private void displayUserTestInfo() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    private void assignOutlets() {
        tvTesting = (TextView) findViewById(R.id.tvTesting);
    }


    /**
     * Reads the shared data only during onCreate, so later changes appear only when the activity
     * is created again.
     */
    private void displayTestingData() {
        tvTesting.setText(AppSingleton.getInstance().incomingDataManager.testingString());
    }
}
