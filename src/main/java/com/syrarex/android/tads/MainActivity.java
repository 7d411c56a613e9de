/*
 * Main screen that scans for Bluetooth LE devices, lists them, and opens DeviceControlActivity for
 * a chosen device or for a restored last session. onCreate sets up analytics and the database
 * adapter held on AppSingleton, then optional testing data, views and listeners. It then checks
 * BLE support, tries to load the last session from an app-private file, and makes sure a company
 * id is known before fetching fleet numbers. A scan runs for SCAN_DURATION and is then stopped by
 * a delayed Handler task; that task, the list click handler and scanLeDevice all share the
 * mIsScanning flag. Scan results pass through mLeScanCallback onto the UI thread and into
 * BleDeviceListAdapter.
 */
package com.syrarex.android.tads;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
{
    /**
     * Analytics tracker taken from the application in onCreate; onResume and sendAnalyticsEvent
     * use it, so both rely on onCreate having run first.
     */
    private Tracker mTracker;

    private Button btnScan;
    private Button btnRestore;
    private ImageView ivLogo;
    private TextView tvNotSupported;
    private ListView listView;
    private ProgressBar progressBar;

    /**
     * Holds every device found by scans since the activity was created; it is filled on the UI
     * thread by mLeScanCallback.
     */
    private BleDeviceListAdapter bleDeviceListAdapter;

    /**
     * Also passed as the request code to requestPermissions in checkPermissions, so the same value
     * tags both kinds of request.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Set only on the BLE-supported path of checkBluetoothCompatibility and otherwise left null;
     * checkBluetoothEnabled treats null as not enabled.
     */
    private BluetoothAdapter mBluetoothAdapter;

    // Stops scanning after 6 seconds.
    private static final long SCAN_DURATION = 6000;
    /**
     * Created on the main thread in onCreate, so the delayed stop task posted in scanLeDevice runs
     * on the UI thread.
     */
    private Handler mHandler;
    /**
     * True from startLeScan until the timed stop, a list tap or the false branch of scanLeDevice.
     * The list click handler reads it to end a running scan before leaving the screen.
     */
    private boolean mIsScanning;

    /**
     * Filled by deserialiseLastSession and left null when the file is missing or unreadable; a
     * null value leaves the restore button as the layout defines it.
     */
    private IncomingDataManager lastSessionIDM = null;

    private String companyIdAlertString = "";

    /**
     * Preference keys that askForCompanyId writes as a pair and checkCompanyId reads as a pair.
     */
    private String SETTINGS_COMPANY_ID_STRING = "company_id_string";
    private String SETTINGS_COMPANY_ID_INT = "company_id_int";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Permits all disk and network work on the main thread for the calls that follow in this
        // activity.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_main);

        // Asks only when BLUETOOTH is missing; the request is asynchronous, so setup continues
        // before the user answers.
        checkPermissions();

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        mIsScanning = false;
        mHandler = new Handler();

        // Puts the database adapter on the shared singleton; configureTestingTable reaches it
        // through AppSingleton, so it must be created first.
        AppSingleton.getInstance().dbAdapter = new ClearsightDBAdapter(getApplicationContext());

        if (AppSingleton.getInstance().DEVELOPMENT_MODE_ON == true)
        {
            // Seeds the testing table only when it is empty; the resulting count is logged
            // afterwards.
            configureTestingTable();
            long countOfTestingRecords = AppSingleton.getInstance().dbAdapter.countTableRecords("testing");
            Log.i("cobalt", "Testing Record Count = " + countOfTestingRecords);
        }

        // Views must be bound before listeners are added and before checkBluetoothCompatibility
        // changes their visibility.
        assignOutlets();
        addListeners();

        checkBluetoothCompatibility();

        // On success the restore button gets the green shape and is enabled; otherwise it keeps
        // its layout state.
        deserialiseLastSession();
        if (null != lastSessionIDM)
        {
            btnRestore.setBackground(getDrawable(R.drawable.clancy_button_green_shape));
            btnRestore.setEnabled(true);
        }

        // May only open a dialog, so the fleet number fetch below runs either way; askForCompanyId
        // fetches again once an id is validated.
        checkCompanyId();

        SQLHelper.getInstance().downloadFleetNumbers();
    }

    //Tracking
    @Override
    protected void onResume() {
        super.onResume();

        // Reports a screen view every time the activity comes to the front, not only when it is
        // created.
        mTracker.setScreenName("Bluetooth Device List (Main)");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Requests all five permissions together whenever BLUETOOTH alone is not granted; if BLUETOOTH
     * is granted, none of the others are checked.
     */
    private void checkPermissions()
    {
        int permission = ActivityCompat.checkSelfPermission(MainActivity.this,
                android.Manifest.permission.BLUETOOTH);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            String[] PERMISSION_STRINGS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN, android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE};
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(this, PERMISSION_STRINGS, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Runs only when the singleton has no company id yet. A stored id is copied into the singleton
     * together with its int form, which reads as -1 if it was never saved. A missing string
     * (default "") opens the input dialog instead.
     */
    private void checkCompanyId()
    {
        if (AppSingleton.getInstance().globalCompanyId == null)
        {
            SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
            String companyId = settings.getString(SETTINGS_COMPANY_ID_STRING, "");
            int recentCompanyId = settings.getInt(SETTINGS_COMPANY_ID_INT, -1);
            if (companyId == "")
            {
                askForCompanyId();
            }
            else
            {
                AppSingleton.getInstance().globalCompanyId = companyId;
                AppSingleton.getInstance().globalCompanyIdInt = recentCompanyId;
            }
        }
    }

    /**
     * Shows a dialog with one text field and no cancel button. Empty or unrecognised input leads
     * back to this method, so the prompt repeats until a valid id is entered.
     */
    private void askForCompanyId()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        alert.setTitle("Company ID");
        alert.setMessage("Please enter your company id");

        // Set an EditText view to get user input
        final EditText input = new EditText(MainActivity.this);
        alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String companyId = input.getText().toString();
                // Empty input reopens the dialog at once, without calling validateCompanyId.
                if (companyId.length() < 1)
                {
                    askForCompanyId();
                }
                else
                {
                    // Any positive result counts as valid and becomes the numeric company id; for
                    // example, a result of 42 sets globalCompanyIdInt to 42, while zero or less
                    // shows the error dialog.
                    int companyIdTest = SQLHelper.getInstance().validateCompanyId(companyId);
                    if (companyIdTest > 0)
                    {
                        Log.d("cobalt", "Company Id Validation SUCCESSFUL");
                        AppSingleton.getInstance().globalCompanyId = companyId;
                        AppSingleton.getInstance().globalCompanyIdInt = companyIdTest;
                        SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(SETTINGS_COMPANY_ID_STRING, companyId);
                        editor.putInt(SETTINGS_COMPANY_ID_INT, companyIdTest);
                        // apply writes in the background; the singleton fields above are already
                        // set, so the rest of the app sees the id at once.
                        editor.apply();

                        // Fleet numbers are fetched again now that a company id is known.
                        SQLHelper.getInstance().downloadFleetNumbers();
                    }
                    else
                    {
                        // Error dialog whose OK button leads back to the input dialog.
                        final AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                        alert.setTitle("Company ID");
                        alert.setMessage("The company id you entered (" + companyId + ") was not recognised on our database.  Please try again");
                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                askForCompanyId();
                            }
                        });

                        alert.create().show();
                    }
                }
            }
        });

        alert.create().show();
    }

    /**
     * Sends one event hit carrying only a category and an action, with no label or value.
     */
    private void sendAnalyticsEvent(String category, String action)
    {
        mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }

    /**
     * Reads one serialized IncomingDataManager from the app-private file idm.cst into
     * lastSessionIDM.
     */
    private void deserialiseLastSession()
    {
        // Both streams are closed however the read ends.
        try (FileInputStream fis = getApplicationContext().openFileInput("idm.cst");
             ObjectInputStream ois = new ObjectInputStream(fis))
        {
            // The cast throws if the file holds another type, and the catch below then clears the
            // session.
            lastSessionIDM = (IncomingDataManager) ois.readObject();

            Log.d("cobalt", "Seemed to deserialise ok");
            // Dereferences fullDataResults as well; an exception here is also caught, which
            // discards a session that has already been read.
            Log.d("cobalt", "RFID: " + lastSessionIDM.diagValueRFID + " Full Data Count: " + lastSessionIDM.fullDataResults.readingLines.size());
        }
        catch (Exception e)
        {
            // Any failure, including a missing file, leaves no session to restore.
            lastSessionIDM = null;
            Log.d("cobalt", "Error deserializing");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Only the settings item is handled here, by opening DiagnosticsActivity; every item is
        // still passed on to the superclass.
        if (id == R.id.menu_item_settings)
        {
            Intent intent = new Intent(MainActivity.this, DiagnosticsActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    private void assignOutlets()
    {
        btnScan = (Button) findViewById(R.id.btnScan);
        tvNotSupported = (TextView) findViewById(R.id.tvNotSupported);
        listView = (ListView) findViewById(R.id.lvListItems);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        btnRestore = (Button) findViewById(R.id.btnRestore);

        // The adapter starts empty; mLeScanCallback adds devices as they are found.
        bleDeviceListAdapter = new BleDeviceListAdapter();
        listView.setAdapter(bleDeviceListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used directly as an index into the adapter's device list.
                final BluetoothDevice device = bleDeviceListAdapter.getDevice(position);
                if (device != null)
                {
                    final Intent intent = new Intent(MainActivity.this, DeviceControlActivity.class);
                    intent.putExtra("DEVICE_NAME", device.getName());
                    intent.putExtra("DEVICE_ADDRESS", device.getAddress());
                    // Stops a running scan and restores the scan button before leaving; the
                    // delayed stop task is not removed and calls stopLeScan again when it fires.
                    if (mIsScanning)
                    {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mIsScanning = false;
                        setScanButtonState(false);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    private void addListeners()
    {
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Hide logo
                ivLogo.setVisibility(View.GONE);
                // Marks that the next DeviceControlActivity works from a live device rather than
                // the restored session.
                AppSingleton.getInstance().isUsingLastSessionData = false;
                //Send analytics data
                sendAnalyticsEvent("Action","Device Scan");
                //Scan for device
                scanForBLEDevices();
                // Logs the size of the fleet number list each time the scan button is tapped.
                Log.d("cobalt", "Fleet Number Count is: " + SQLHelper.getInstance().mFleetNumbers.size());
            }
        });

        btnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != lastSessionIDM)
                {
                    // This intent carries no device extras; the restored session is handed over
                    // through the singleton together with the flag.
                    AppSingleton.getInstance().isUsingLastSessionData = true;
                    AppSingleton.getInstance().incomingDataManager = lastSessionIDM;
                    Intent intent = new Intent(MainActivity.this, DeviceControlActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Inserts one fixed sample row with id 1 into the testing table, and only when the table is
     * empty, so later runs do nothing.
     */
    private void configureTestingTable()
    {
        long count = AppSingleton.getInstance().dbAdapter.countTableRecords("testing");
        if (count < 1)
        {
            // Sample device output: a diagnostic header followed by CSV contents whose fields are
            // each wrapped in parentheses.
            String dataString = "Running System Diagnostic:\n" +
                                "Checking RTC settings...27/7/2016 13:1:52\n" +
                                "User Licence location = 0x28(DEC 40)\n" +
                                "Reading SD file system...\n" +
                                "USERDATA.CSV\t1084 Bytes\n" +
                                "Checking RFID status...RFID OK\n" +
                                "End of System Diagnostic.\n" +
                            "Reading contents of userdata.csv\n" +
                                "EVENT(A),DATE GMT/UTC(A),TIME GMT/UTC(A),FIRST,MIDDLE,LAST,EMP_NO(A),LICENCE TYPE,EXPIRES,EVENT(B),DATE GMT/UTC(B),TIME GMT/UTC(B),EMP_NO(B)\n" +
                                "(GRANTED),(11/7/2016),(13:41:27),(ALEX ),( ),(MORGAN),(10000003),(MANU),(31/12/2016),(IGNITION OFF),(11/7/2016),(13:41:43),(10000003)\n" +
                                "(DENIED),(12/7/2016),(14:42:57),(ALEX ),( ),(),(),(NO LICENCE FOUND),(),(CARD CHANGED),(12/7/2016),(14:43:8),(10000002)\n" +
                                "(DENIED),(12/7/2016),(14:43:10),(ALEX ),( ),(MORGAN),(10000002),(NO LICENCE FOUND),(),(CARD REMOVED),(12/7/2016),(14:43:16),(--------)\n" +
                                "(DENIED),(12/7/2016),(14:43:19),(ALEX ),( ),(MORGAN),(10000002),(NO LICENCE FOUND),(),(CARD REMOVED),(12/7/2016),(14:43:29),(--------)\n" +
                                "(DENIED),(12/7/2016),(14:43:44),(ALEX ),( ),(MORGAN),(10000001),(NO LICENCE FOUND),(),(CARD REMOVED),(12/7/2016),(14:44:2),(--------)\n" +
                                "(DENIED),(12/7/2016),(14:44:5),(ALEX ),( ),(MORGAN),(10000001),(NO LICENCE FOUND),(),(CARD REMOVED),(12/7/2016),(14:44:18),(--------)\n" +
                                "(DENIED),(12/7/2016),(14:44:46),(ALEX ),( ),(),(),(NO LICENCE FOUND),(),(CARD REMOVED),(12/7/2016),(14:44:53),(--------)\n" +
                                "End of data.";

            String diagString = "Running System Diagnostic:\n" +
                                "Checking RTC settings...27/7/2016 12:41:15\n" +
                                "User Licence location = 0x28(DEC 40)\n" +
                                "Reading SD file system...\n" +
                                "USERDATA.CSV\t1084 B status...RFID OK\n" +
                                "End of System Diagnostic.";

            // Both strings are placed inside single-quoted SQL literals; the sample text contains
            // no single quotes of its own.
            String sql = "insert into testing (id,data_string,diagnostics_string) VALUES (1, '"+dataString+"', '"+diagString+"')";

            AppSingleton.getInstance().dbAdapter.runSql(sql);
        }
    }

    /**
     * Switches the screen between the scan UI and the not-supported message, based on the BLE
     * system feature.
     */
    private void checkBluetoothCompatibility()
    {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        {
            btnScan.setVisibility(View.GONE);
            tvNotSupported.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            // Without BLE, development mode goes straight to DeviceControlActivity with both the
            // name and the address set to TESTING.
            if (AppSingleton.getInstance().DEVELOPMENT_MODE_ON)
            {
                final Intent intent = new Intent(MainActivity.this, DeviceControlActivity.class);
                intent.putExtra("DEVICE_NAME", "TESTING");
                intent.putExtra("DEVICE_ADDRESS", "TESTING");
                startActivity(intent);
            }
        }
        else
        {
            btnScan.setVisibility(View.VISIBLE);
            tvNotSupported.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
            // BluetoothAdapter through BluetoothManager.
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            // getAdapter can return null on hardware without Bluetooth; checkBluetoothEnabled
            // treats that the same as Bluetooth being off.
            mBluetoothAdapter = bluetoothManager.getAdapter();
            // The result is ignored here; the call serves only to show the enable prompt when
            // needed.
            checkBluetoothEnabled();
        }
    }

    /**
     * Returns true only when an adapter exists and is switched on. Otherwise it starts the system
     * enable prompt and returns false, so the caller skips scanning and the user must tap scan
     * again after enabling.
     */
    private boolean checkBluetoothEnabled()
    {
        boolean isBTEnabled = true;
        // Ensures Bluetooth is available on the device and it is enabled. If not, asks the user to enable it.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            isBTEnabled = false;
        }

        return isBTEnabled;
    }

    /**
     * Starts a scan only if Bluetooth is already on; otherwise the enable prompt appears and no
     * scan is queued.
     */
    private void scanForBLEDevices()
    {
        if (checkBluetoothEnabled())
        {
            scanLeDevice(true);
        }
    }

    private void scanLeDevice(final boolean enable)
    {
        if (enable)
        {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsScanning = false;
                    setScanButtonState(true);
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_DURATION);

            // Disables the scan button for the duration, so a second scan cannot be started on top
            // of this one.
            setScanButtonState(false);
            mIsScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
        else
        {
            // Resets the button and the flag, then stops the scan at once.
            setScanButtonState(true);
            mIsScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    // Device scan callback.
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord)
        {
            // Scan callbacks can arrive on a background thread, so the adapter is changed and
            // notified on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bleDeviceListAdapter.addDevice(device);
                    bleDeviceListAdapter.notifyDataSetChanged();

                    // Runs parseName over each advertisement; its logging shows which AD element
                    // types were seen.
                    parseName(scanRecord);
                }
            });
        }
    };

    /**
     * Walks the advertising payload as length-type-data elements and returns the first local name
     * of type 0x08 or 0x09, or null. For example, {5, 0x09, 'A', 'B', 'C', 'D'} gives length 5 and
     * type 0x09, then four name bytes, so it returns "ABCD".
     */
    static String parseName (byte[] advertisedData)
    {
        int offset = 0;
        int length = 0, type = 0;

        // Stops once fewer than three bytes remain, the minimum for a length byte, a type byte and
        // one data byte.
        while (offset < (advertisedData.length - 2))
        {
            // Parse length, type, data for each AD element
            length = advertisedData[offset++] & 0xFF;
            // A zero length marks padding after the last element.
            if (length == 0)
                break;
            type = advertisedData[offset++] & 0xFF;

            switch (type)
            {
                // Cases 0x02, 0x03 and 0x06 fall through one another, so a 0x02 element logs all
                // three tags before its data is skipped.
                case 0x02: // Partial list of 16-bit UUIDs
                    Log.d("Cobalt", "0x02");

                case 0x03: // Complete list of 16-bit UUIDs
                    Log.d("Cobalt", "0x03");
                case 0x06: // Partial list of 128-bit UUIDs
                    Log.d("Cobalt", "0x06");
                    // A UUID list is no name: its data is skipped like any other element's.
                    offset += (length - 1);
                    break;

                // 0x08 falls through into 0x09, so a short name logs both tags and is returned the
                // same way as a complete name.
                case 0x08: // Short local device name
                    Log.d("Cobalt", "0x08");
                case 0x09: // Complete local device name
                    Log.d("Cobalt", "0x09");

                    // length counts the type byte, so the name is length-1 bytes long; if fewer
                    // bytes remain, null is returned rather than reading past the end.
                    if (length - 1 > advertisedData.length - offset)
                        return null;

                    byte[] nameBytes = new byte[length-1];
                    for (int i = 0; i < length-1; i++)
                    {
                        nameBytes[i] = advertisedData[offset++];
                    }

                    // Decoded with the platform default charset.
                    return new String(nameBytes);
                default:
                    // length includes the type byte that was already read, so only length-1 data
                    // bytes are skipped.
                    offset += (length - 1);
                    break;
            }
        }

        return null;
    }

    // Adapter for holding devices found through scanning.
    private class BleDeviceListAdapter extends BaseAdapter {
        /**
         * List order is the order devices were first seen, and rows follow that order.
         */
        private ArrayList<BluetoothDevice> bluetoothDevices;
        private LayoutInflater mInflator;

        public BleDeviceListAdapter() {
            super();
            bluetoothDevices = new ArrayList<BluetoothDevice>();
            mInflator = MainActivity.this.getLayoutInflater();
        }

        public void addDevice(BluetoothDevice device) {
            // BluetoothDevice equality compares addresses, so a device reported again by later
            // results keeps its single entry.
            if(!bluetoothDevices.contains(device)) {
                bluetoothDevices.add(device);
            }
        }

        public BluetoothDevice getDevice(int position) {
            return bluetoothDevices.get(position);
        }

        public void clear() {
            bluetoothDevices.clear();
        }

        @Override
        public int getCount() {
            return bluetoothDevices.size();
        }

        @Override
        public long getItemId(int i)
        {
            // The row position doubles as the row id.
            return i;
        }

        @Override
        public Object getItem(int i)
        {
            return bluetoothDevices.get(i);
        }

        /**
         * A recycled row reuses the ViewHolder stored in its tag, so inflation and findViewById
         * run only for newly created rows.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup)
        {
            ViewHolder viewHolder;
            // General ListView optimization code.
            if (view == null) {
                // Inflated with a null parent, so the inflater applies no layout params from a
                // parent to the cell's root.
                view = mInflator.inflate(R.layout.device_list_cell, null);
                viewHolder = new ViewHolder();
                viewHolder.deviceName = (TextView) view.findViewById(R.id.tvDeviceName);
                viewHolder.deviceAddress = (TextView) view.findViewById(R.id.tvDeviceAddress);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            BluetoothDevice device = bluetoothDevices.get(position);
            String deviceName = device.getName();
            String deviceAddress = device.getAddress();

            // A device with no name available shows the unknown_device string instead.
            if (deviceName != null)
                viewHolder.deviceName.setText(deviceName);
            else
                viewHolder.deviceName.setText(R.string.unknown_device);

            viewHolder.deviceAddress.setText(deviceAddress);

            return view;
        }
    }

    /**
     * true means idle: the button is enabled, shows the green colour and the progress bar is
     * hidden. false means scanning: the button is disabled and grey, and the progress bar is
     * shown.
     */
    private void setScanButtonState(boolean isEnabled)
    {
        btnScan.setEnabled(isEnabled);
        if (isEnabled)
        {
            btnScan.setBackgroundColor(getResources().getColor(R.color.clancyGreen));
            progressBar.setVisibility(View.GONE);
        }
        else
        {
            btnScan.setBackgroundColor(getResources().getColor(R.color.clancyGrey));
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row views cached in each row's tag by getView.
     */
    static class ViewHolder {
        TextView deviceName;
        TextView deviceAddress;
    }
}
