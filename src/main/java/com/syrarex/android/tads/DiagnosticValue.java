/*
 * Shows one diagnostic result, chosen by AppSingleton.diagnosticDisplaySelection. onCreate reads
 * the selection, looks up the views, sets the action bar title, then calls displayDiagData. That
 * method hides all four sections and shows only the one matching the selection, filled from values
 * held in incomingDataManager. A selection matching none of the four constants leaves every
 * section hidden and sets no title.
 */
package com.syrarex.android.tads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DiagnosticValue extends AppCompatActivity {

    /**
     * A copy of the selection taken at creation and used for the title; displayDiagData reads the
     * singleton again instead.
     */
    private int diagnosticToDisplay;

    // outlets
    private LinearLayout linDateTime;
    private TextView tvDateTime, tvDateTimeDrift;
    private LinearLayout linConfigurationType;
    private TextView tvUserLicence, tvMachineType;
    private ImageView ivMachineImage;
    private LinearLayout linFilesystem;
    private TextView tvUserData, tvOtherData;
    private LinearLayout linRFID;
    private TextView tvRFID;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diagnostic_value);
        diagnosticToDisplay = AppSingleton.getInstance().diagnosticDisplaySelection;

        // Must run before displayDiagData, which uses every view field looked up here.
        assignOutlets();
        addSupportbarTitle();

        displayDiagData();
    }

    private void assignOutlets() {
        linDateTime = (LinearLayout) findViewById(R.id.linDateTime);
        tvDateTime = (TextView) findViewById(R.id.tvDateTime);
        tvDateTimeDrift = (TextView) findViewById(R.id.tvDateTimeDrift);
        linConfigurationType = (LinearLayout) findViewById(R.id.linConfigurationType);
        tvUserLicence = (TextView) findViewById(R.id.tvUserLicenceLocation);
        tvMachineType = (TextView) findViewById(R.id.tvMachineType);
        ivMachineImage = (ImageView) findViewById(R.id.ivMachineImage);
        linFilesystem = (LinearLayout) findViewById(R.id.linFileSystem);
        tvUserData = (TextView) findViewById(R.id.tvFilesystemUserData);
        tvOtherData = (TextView) findViewById(R.id.tvFilesystemOtherData);
        linRFID = (LinearLayout) findViewById(R.id.linRFID);
        tvRFID = (TextView) findViewById(R.id.tvRFIDStatus);
    }

    private void displayDiagData() {
        // All sections are hidden first, so exactly the matching one ends up visible.
        linDateTime.setVisibility(View.GONE);
        linConfigurationType.setVisibility(View.GONE);
        linFilesystem.setVisibility(View.GONE);
        linRFID.setVisibility(View.GONE);
        // Date / Time
        if(AppSingleton.getInstance().diagnosticDisplaySelection==AppSingleton.DIAGNOSTIC_DATETIME) {
            linDateTime.setVisibility(View.VISIBLE);
            tvDateTime.setText(AppSingleton.getInstance().incomingDataManager.diagValueDateTimeString);
            tvDateTimeDrift.setText(AppSingleton.getInstance().incomingDataManager.diagValueTimeDriftString);
            // The drift text is green when the stored tolerance flag is true and red otherwise;
            // the flag is worked out elsewhere.
            if(AppSingleton.getInstance().incomingDataManager.diagValueDateTimeWithinTolerance) {
                tvDateTimeDrift.setTextColor(getResources().getColor(R.color.clancyGreen));
            }
            else {
                tvDateTimeDrift.setTextColor(getResources().getColor(R.color.clancyRed));
            }
        }
        // User Licence
        if(AppSingleton.getInstance().diagnosticDisplaySelection==AppSingleton.DIAGNOSTIC_CONFIGURATION) {
            linConfigurationType.setVisibility(View.VISIBLE);
            String licenceCode = AppSingleton.getInstance().incomingDataManager.diagValueConfigurationType;
            tvUserLicence.setText(licenceCode);
            // A null result means the licence code has no entry; the machine type then reads
            // Unknown and the image is hidden.
            LicenceData.LicenceItem li = AppSingleton.getInstance().licenceData.getLicenceItemForDecCode(licenceCode);
            if(li != null) {
                tvMachineType.setText(li.machineType);
                // The image is shown only when the image name is longer than one character;
                // otherwise the view keeps its visibility from the layout.
                if(li.machineImage.length()>1) {
                    ivMachineImage.setVisibility(View.VISIBLE);
                    ivMachineImage.setImageDrawable(li.getImageDrawable(getApplicationContext()));
                }
            }
            else {
                tvMachineType.setText("Unknown");
                ivMachineImage.setVisibility(View.GONE);
            }
        }
        // Filesystem
        if(AppSingleton.getInstance().diagnosticDisplaySelection==AppSingleton.DIAGNOSTIC_FILESYSTEM) {
            linFilesystem.setVisibility(View.VISIBLE);
            String userDataString = AppSingleton.getInstance().incomingDataManager.diagFileSystemResults.userDataString;
            tvUserData.setText(userDataString);
            // Only this exact message turns the text red; any other text keeps the layout's
            // colour.
            if(userDataString.equals("USERDATA.CSV not found!")) {
                tvUserData.setTextColor(getResources().getColor(R.color.clancyRed));
            }
            tvOtherData.setText(AppSingleton.getInstance().incomingDataManager.diagFileSystemResults.folderStructureString);
        }
        // RFID
        if(AppSingleton.getInstance().diagnosticDisplaySelection==AppSingleton.DIAGNOSTIC_RFID) {
            linRFID.setVisibility(View.VISIBLE);
            String rfid = AppSingleton.getInstance().incomingDataManager.diagValueRFID;
            tvRFID.setText(rfid);
            // Only the exact text "RFID OK" is green; anything else, including other success
            // wording, is red.
            if(rfid.equals("RFID OK")) {
                tvRFID.setTextColor(getResources().getColor(R.color.clancyGreen));
            }
            else {
                tvRFID.setTextColor(getResources().getColor(R.color.clancyRed));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow enabled in addSupportbarTitle, closes this
        // screen.
        this.finish();
        return true;
    }

    private void addSupportbarTitle() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Each check is separate; the title is set only for a selection equal to one of the four
        // constants.
        if(diagnosticToDisplay == AppSingleton.DIAGNOSTIC_DATETIME) getSupportActionBar().setTitle("Date/Time");
        if(diagnosticToDisplay == AppSingleton.DIAGNOSTIC_RFID) getSupportActionBar().setTitle("RFID");
        if(diagnosticToDisplay == AppSingleton.DIAGNOSTIC_CONFIGURATION) getSupportActionBar().setTitle("Configuration Type");
        if(diagnosticToDisplay == AppSingleton.DIAGNOSTIC_FILESYSTEM) getSupportActionBar().setTitle("File System");
    }

}
