/*
 * Holds process-wide state shared between screens: fixed codes and file names, chart and
 * diagnostic selector constants, and mutable fields such as the selected chart, company and user
 * item that one screen sets and another reads. getInstance creates the single instance on first
 * use and returns it from then on, so values persist across activities until overwritten.
 */
package com.syrarex.android.tads;

import android.content.Context;

import java.net.InetAddress;

public class AppSingleton {

    public static final String MLDP_CODE_DIAGNOSTICS = "R=>8787";
    public static final String MLDP_CODE_DIAGNOSTICS_AND_DATA = "R=>6363";
    public static final String EXPORT_DIR = "Clearsight";
    public static final String EXPORT_FILENAME = "clearsight_export.csv";
    /**
     * Chart selectors written to selectedChart by the chart picker screen; 0, the field's starting
     * value, matches none of them.
     */
    public static final int CHART_LIFE_LOG = 1;
    public static final int CHART_USER_ANALYSIS = 2;
    public static final int CHART_DATE_ANALYSIS = 3;
    public static final int CHART_PEAK_USAGE = 4;
    public static final int CHART_DENIED = 5;
    public static final int DIAGNOSTIC_DATETIME = 0;
    public static final int DIAGNOSTIC_RFID = 1;
    public static final int DIAGNOSTIC_FILESYSTEM = 2;
    public static final int DIAGNOSTIC_CONFIGURATION = 3;
    public boolean DIAGNOSTICS_MODE_ON = false;
    public boolean DEVELOPMENT_MODE_ON = false;
    public boolean sqlDataSuccessfullyUploaded = false;
    public String selectedFleetNumber = null;
    public boolean isUsingLastSessionData = false;
    public String globalCompanyId = null;
    public int globalCompanyIdInt = -1;
    public int selectedChart = 0;
    public int diagnosticDisplaySelection = 0;
    public IncomingDataManager incomingDataManager;
    public DataManipulator.UserListItem selectedUserListItem;
    public ClearsightDBAdapter dbAdapter;
    public LicenceData licenceData;
    boolean isReturningToDeniedDate = false;
    String deniedDate = "";
    private static AppSingleton mInstance = null;

    /**
     * Private, so getInstance is the only way to obtain the object; licenceData is the only
     * reference field created here, and the others stay null until assigned.
     */
    private AppSingleton(){
        licenceData = new LicenceData();
    }

    public static AppSingleton getInstance(){
        if(mInstance == null)
        {
            mInstance = new AppSingleton();
        }
        return mInstance;
    }

    /**
     * Returns true whenever the lookup finishes without throwing, since a resolved address never
     * equals an empty string; any exception, including failed resolution, leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {

        boolean hasInternet = false;

        // A successful DNS lookup is treated as network availability
        try {
            if (!InetAddress.getByName("google.com").equals("")) {
                hasInternet = true;
            }
        } catch (Exception e) {
        }

        return hasInternet;
    }
}
