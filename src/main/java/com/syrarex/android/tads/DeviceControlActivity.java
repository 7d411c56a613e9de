/*
 * Connects to one Bluetooth LE device, waits for it to send an authentication text, writes a
 * command to its data characteristic, gathers the text packets that come back and hands them to
 * the shared IncomingDataManager in AppSingleton. The GATT callbacks drive the order: connection
 * leads to service discovery, then findMldpGattService queues descriptor writes and, 400 ms later,
 * sets mldpServicesDiscovered. After that, processIncomingPacket works through its phases using
 * the packet buffer and a few flags. When the end marker arrives, the connection is closed on the
 * main looper, the results are parsed and saved, and fleet selection or the data screen follows. A
 * restored session skips Bluetooth and just shows the stored diagnostics.
 */
package com.syrarex.android.tads;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DeviceControlActivity extends AppCompatActivity {

    private final static String TAG = "cobalt";

    /**
     * Intent extra keys read in onCreate; the address is passed to getRemoteDevice in
     * beginConnection, so a live session needs it set.
     */
    public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";

    private TextView tvConnection;
    private TextView tvInfo;
    private ProgressDialog progressDialog;

    /**
     * Analytics tracker taken from the application; used for screen views in onResume and for
     * events in sendAnalyticsEvent.
     */
    private Tracker mTracker;

    private Button btnTest;
    private  Button btnViewData;
    private ListView listView;

    private String mDeviceName;
    private String mDeviceAddress;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The single GATT connection: every write, the descriptor chain and teardown go through it,
     * and it is disconnected and closed in the cancel button, after the download and in onDestroy.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Created in onCreate, so it runs on the main looper; only used to set mldpServicesDiscovered
     * after a delay.
     */
    private Handler mHandler;
    /**
     * Packet texts in arrival order. A new list replaces it once authentication is seen, so the
     * command's reply is parsed on its own.
     */
    private ArrayList<String> incomingStringParts;

    /**
     * Sum of String lengths since the last reset, so it counts chars, not bytes, despite the name.
     */
    private int incomingBytesCount = 0;

    private boolean mConnected = false;

    // 888 result for fleet number dialog
    private static final int RESULT_FLEET = 888;

    private Handler mainHandler;

    private Date lastReadTime;

    private boolean writeComplete = false;

    private static final String MLDP_PRIVATE_SERVICE = "00035b03-58e6-07dd-021a-08123a000300";
    private static final String MLDP_DATA_PRIVATE_CHAR = "00035b03-58e6-07dd-021a-08123a000301";
    private static final String MLDP_CONTROL_PRIVATE_CHAR = "00035b03-58e6-07dd-021a-08123a0003ff";
    private static final String CHARACTERISTIC_NOTIFICATION_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Target for the command write in getBluetoothData; stays null when the device has no matching
     * characteristic, which leads to the not-supported toast.
     */
    private BluetoothGattCharacteristic mDataMLDP;
    private BluetoothGattCharacteristic mControlMLDP;
    /**
     * Only one GATT operation may be pending, so descriptor writes wait here: the first is written
     * when the service is set up, each next one once the one before it is done.
     */
    private final ArrayList<BluetoothGattDescriptor> pendingDescriptorWrites = new ArrayList<>();

    /**
     * Set true in beginConnection before any packet can arrive; cleared once the authentication
     * text is acted on.
     */
    private boolean isAwaitingAuthenticationMessage = false;
    /**
     * Stays false for 400 ms after the service lookup, so packets arriving earlier cannot trigger
     * the command.
     */
    private boolean mldpServicesDiscovered = false;

    /**
     * Phase flags for processIncomingPacket: isAwaitingData opens the marker checks, and
     * hasReceivedData closes them, so later packets are only buffered and counted.
     */
    private boolean isAwaitingData = false;
    private boolean hasReceivedData = false;

    /**
     * Compared against lowercased packet text, so matching ignores the case of the incoming text,
     * but this constant has to stay lowercase.
     */
    private static final String DEVICE_AUTHENTICATION_STRING = "authentication";
    /**
     * End markers: the diagnostics one ends a diagnostics-only session or triggers the early
     * diagnostics pass, and the data one ends a full download.
     */
    private static final String DIAGNOSTICS_TERMINATION = "End of System Diagnostic";
    private static final String DATA_TERMINATION = "End of data.";
    public static final long SEND_COMMAND_DELAY = 2000;

    public static final long INCOMING_DATA_TIMEOUT_MILLIS = 3000;
    /**
     * Runs on its own HandlerThread so toasts requested from GATT callbacks have a looper to run
     * on; quit in onDestroy.
     */
    private UIHandler uiHandler;
    /**
     * Call counter used to throttle updateProgressMessage.
     */
    private int updateProgressMessageCount = 0;
    private boolean TEST_DIAGNOSTICS = false;
    /**
     * Stays -1 until the diagnostics pass copies totalBytesCount from the manager; only a positive
     * value adds the "of N bytes" part to the progress text.
     */
    private int totalBytesToBeDownloaded = -1;

    /**
     * Stays true once the diagnostics marker has been seen, so the progress label still says Data
     * after the marker has left the last-30 window.
     */
    private boolean HAS_RECEIVED_DIAG_TERMINATION = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        mainHandler = new Handler(this.getMainLooper());

        // Restored session: no Bluetooth objects are made, so mDeviceAddress, uiHandler and
        // mBluetoothGatt stay null, and the list is built from whatever incomingDataManager
        // AppSingleton already holds.
        if (AppSingleton.getInstance().isUsingLastSessionData){
            //if we are using stored data -- we don't need the path.. just load the diagnostic results...
            getSupportActionBar().setTitle("Restored Session");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            assignOutlets();
            updateListWithDiagnosticsResults();
            btnViewData.setVisibility(View.VISIBLE);

        } else {

            final Intent intent = getIntent();

            mDeviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME);
            mDeviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);
            // Fresh buffer and counter for this connection.
            incomingStringParts = new ArrayList<String>();
            incomingBytesCount = 0;

            mHandler = new Handler();

            // Replaces any earlier manager; the adapter, the click checks and all parsing reach it
            // through AppSingleton, so they all see this session's results.
            AppSingleton.getInstance().incomingDataManager = new IncomingDataManager();

            // Sets up UI references.
            getSupportActionBar().setTitle(mDeviceAddress);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            assignOutlets();

            // The thread is started before its looper is asked for, so getLooper returns a live
            // looper.
            HandlerThread uiThread = new HandlerThread("UIHandler");
            uiThread.start();
            uiHandler = new UIHandler(uiThread.getLooper());

            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();


            // Checks if Bluetooth is supported on the device.
            if (mBluetoothAdapter == null) {
                Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            beginConnection();
        }
    }

    /**
     * Sends one analytics event hit with the given category and action.
     */
    private void sendAnalyticsEvent(String category, String action){

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());

    }

    /**
     * Binds the list and both click handlers; called on both paths in onCreate, so the views exist
     * before any result refresh.
     */
    private void assignOutlets() {

        listView = (ListView) findViewById(R.id.lvListItems);


        DiagListAdapter adapter = new DiagListAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows open only once all processing is done, or once the diagnostics pass has
                // finished and the user has not pressed Cancel. Positions 0 to 3 follow the row
                // order in DiagListAdapter.getView.
                if (AppSingleton.getInstance().incomingDataManager.hasFinishedAllProcessing ||
                        (AppSingleton.getInstance().incomingDataManager.hasProcessedDiagnosticsPass &&
                                !AppSingleton.getInstance().incomingDataManager.didCancelProcessing )) {
                    if (position == 0){
                        // Row 0 is logged under the category Action and rows 1 to 3 under Chart.
                        sendAnalyticsEvent("Action","View Diagnostic (DateTime)");
                        AppSingleton.getInstance().diagnosticDisplaySelection = AppSingleton.DIAGNOSTIC_DATETIME;
                    }
                    if ( position == 1){
                        sendAnalyticsEvent("Chart","View Diagnostic (Configuration)");
                        AppSingleton.getInstance().diagnosticDisplaySelection = AppSingleton.DIAGNOSTIC_CONFIGURATION;
                    }
                    if ( position == 2){
                        sendAnalyticsEvent("Chart","View Diagnostic (File System)");
                        AppSingleton.getInstance().diagnosticDisplaySelection = AppSingleton.DIAGNOSTIC_FILESYSTEM;
                    }
                    if ( position == 3 ){
                        sendAnalyticsEvent("Chart","View Diagnostic (RFID)");
                        AppSingleton.getInstance().diagnosticDisplaySelection = AppSingleton.DIAGNOSTIC_RFID;
                    }
                    //launch another screen...
                    Intent intent = new Intent(getApplicationContext(), DiagnosticValue.class);
                    startActivity(intent);
                }
            }
        });


        btnViewData = (Button) findViewById(R.id.btnViewData);
        btnViewData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Corrupted or missing data shows its stored reason, or a generic message when the
                // reason is empty, and goes no further.
                if (AppSingleton.getInstance().incomingDataManager.fullDataResults.dataCorruptedOrNotFound){
                    String errorMsg = AppSingleton.getInstance().incomingDataManager.fullDataResults.dataCorrupedReason;
                    if (errorMsg.length() < 1){
                        errorMsg = "Uncaught Errors occurred whilst processing the data";
                    }
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                } else {
                    sendAnalyticsEvent("Action","View Data");

                    // Asks for a fleet only when fleet numbers were downloaded, none is chosen yet
                    // and the session is live; otherwise it opens the data screen directly.
                    if(SQLHelper.getInstance().fleetNumbersDownloadedSuccessfully && AppSingleton.getInstance().selectedFleetNumber == null) {
                        if(!AppSingleton.getInstance().isUsingLastSessionData) {
                            displayFleetNumberSelection();
                        } else {
                            loadUserList();
                        }
                    } else {
                        loadUserList();
                    }
                }


            }
        });
    }

    /**
     * Started for a result under RESULT_FLEET; the flow carries on in onActivityResult.
     */
    private void displayFleetNumberSelection() {

        Intent intent = new Intent(getApplicationContext(), FleetSelectionActivity.class);
        startActivityForResult(intent, RESULT_FLEET);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (AppSingleton.getInstance().selectedFleetNumber.length() > 0 ){

            if( !AppSingleton.getInstance().isUsingLastSessionData){
                SQLHelper.getInstance().uploadSessionDataSyncronously();
            }

            loadUserList();
        }

    }


    /**
     * Opens the data screen, which gets no extras from this activity.
     */
    private void loadUserList() {
        Intent intent = new Intent(getApplicationContext(), DataTopLevelActivity.class);
        startActivity(intent);
    }


    /**
     * Not cancelable by back or outside touch; the only way out is Cancel. Cancel sets
     * didCancelProcessing, which the list click check reads, and tears down the connection.
     */
    private void showProgressDialog() {

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Establishing Connection");
        this.progressDialog.setCancelable(false);
        this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();

                AppSingleton.getInstance().incomingDataManager.didCancelProcessing = true;
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.disconnect();
                    mBluetoothGatt.close();
                }
            }
        });
        this.progressDialog.show();

    }

    /**
     * Throttled: starting from 0, the first post happens on the 102nd call, when the counter is
     * 101, and then every 101st call after that. Early texts such as Connected are usually counted
     * but not shown. The update is posted to the main looper because callers include GATT
     * callbacks, which may not run on the main thread.
     */
    private void updateProgressMessage(final String message) {

        // Only refresh the dialog text every 100 calls
        if (updateProgressMessageCount > 100){
            updateProgressMessageCount = 0;
            Handler mainHandler = new Handler(this.getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setMessage(message);
                    }
                }
            };
            mainHandler.post(myRunnable);
        }
        updateProgressMessageCount++;
    }

    /**
     * autoConnect is false, so this is a direct connection attempt. The authentication flag is set
     * here, before any packet can be handled.
     */
    private void beginConnection() {

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        isAwaitingAuthenticationMessage = true;

        if (!mConnected) {
            showProgressDialog();

            mBluetoothGatt.connect();

        }

    }

    /**
     * Writes one of two AppSingleton command values, chosen by DIAGNOSTICS_MODE_ON; the reply
     * comes back as notifications into processIncomingPacket. It is also reached from
     * findMldpGattService when no data characteristic was found.
     */
    private void getBluetoothData() {

        Log.i(TAG, "Connection established, is MLDP getting data?");

        if (mDataMLDP != null) {

            if (AppSingleton.getInstance().DIAGNOSTICS_MODE_ON) {
                Log.i(TAG, "Sending diagnostic only command");
                mDataMLDP.setValue(AppSingleton.MLDP_CODE_DIAGNOSTICS);
                writeCharacteristic(mDataMLDP);
            } else {
                Log.i(TAG, "Sending diagnostic and data command");
                mDataMLDP.setValue(AppSingleton.MLDP_CODE_DIAGNOSTICS_AND_DATA);
                writeCharacteristic(mDataMLDP);
            }

        } else {
            // Reached when no data characteristic was found; DISPLAY_MLDP_NOT_SUPPORTED makes
            // uiHandler show the "not supported" toast.
            Message msg = uiHandler.obtainMessage(UIHandler.DISPLAY_MLDP_NOT_SUPPORTED);
            uiHandler.sendMessage(msg);
        }

    }

    /**
     * Called from the packet path, so teardown and parsing are moved to the main looper, where the
     * dialog and views may be touched.
     */
    private void bluetoothDataRetrieved() {

        Handler mainHandler = new Handler(this.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                processBluetoothData();
            }
        };
        mainHandler.post(myRunnable);

    }

    /**
     * Dismisses the dialog, then posts the list refresh and parsing as a further main-looper task,
     * so they run after the current task returns.
     */
    private void processBluetoothData() {

        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();

        }

        progressDialog.dismiss();

        Handler mainHandler = new Handler(this.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                updateListWithDiagnosticsResults();
                parseDataAndDisplayViewButton();
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Joins every part in arrival order; an empty buffer gives "".
     */
    private String incomingStringPartsAsString() {
        String outString = "";

        for (String s : incomingStringParts) {
            outString = outString.concat(s);
        }

        return outString;
    }

    /**
     * Joins up to the last 10 parts; with 4 parts, startIndex is -6, clamped to 0, so all four are
     * joined.
     */
    private String incomingStringPartsAsStringLast10() {

        String outString = "";
        int arrayCount = incomingStringParts.size();
        int startIndex = arrayCount - 10;
        if (startIndex < 0){
            startIndex = 0;
        }
        for (int x = startIndex; x < arrayCount; x++) {
            outString = outString.concat(incomingStringParts.get(x));
        }

        return outString;
    }

    /**
     * Marker search window: with 45 parts, startIndex is 15, so parts 15 to 44 are joined. A
     * marker split across packets is still found as long as every piece is within the last 30
     * parts.
     */
    private String incomingStringPartsAsStringLast30() {

        String outString = "";
        int arrayCount = incomingStringParts.size();
        int startIndex = arrayCount - 30;
        if (startIndex < 0){
            startIndex = 0;
        }
        for (int x = startIndex; x < arrayCount; x++) {
            outString = outString.concat(incomingStringParts.get(x));
        }

        return outString;
    }

    /**
     * Does work only in full-data mode. It parses the whole buffer, shows View Data, saves the
     * manager, and asks for a fleet in a live session; in diagnostics mode nothing happens.
     */
    private void parseDataAndDisplayViewButton() {

        if ( !AppSingleton.getInstance().DIAGNOSTICS_MODE_ON ) {
            // Cleared so that a fleet has to be chosen again for this download.
            AppSingleton.getInstance().selectedFleetNumber = null;

            // --- normal operation --- just parse all the data ---
            AppSingleton.getInstance().incomingDataManager.processFullData(incomingStringPartsAsString());


            btnViewData.setVisibility(View.VISIBLE);

            serialiseIncomingDataManager();

            if (!AppSingleton.getInstance().isUsingLastSessionData) {
                Log.d("Cobalt", "Display fleet numbers");
                displayFleetNumberSelection();
            }

        }

    }

    /**
     * Writes incomingDataManager with Java serialization to the private file idm.cst, replacing
     * the earlier file. Everything reachable from the manager must be Serializable; otherwise the
     * NotSerializableException, an IOException, is only logged.
     */
    private void serialiseIncomingDataManager(){
        try {
            FileOutputStream fos = getApplicationContext().openFileOutput("idm.cst", Context.MODE_PRIVATE);

            // Closing the object stream also closes the file, however the writing ends.
            try (ObjectOutputStream os = new ObjectOutputStream(fos)) {
                os.writeObject(AppSingleton.getInstance().incomingDataManager);
                os.close();
                fos.close();
                Log.d("cobalt","Seems to have serialized okay!");
            } catch (IOException ex) {
                Log.d("cobalt", "IO Exception " + ex.getMessage());
                ex.printStackTrace();
            }

        } catch (FileNotFoundException ex) {

            Log.d("cobalt", "File Not Found Exception " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        mTracker.setScreenName("Device Overview");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        if (((mDeviceName != null) && (mDeviceName.equals("TESTING")))
                || (mBluetoothAdapter != null && mDeviceAddress != null)) {

        } else {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }
        // Ends the toast thread once the messages already sent to it are handled.
        if (uiHandler != null) {
            uiHandler.getLooper().quitSafely();
        }
    }

    /**
     * Only logs the text of the given string resource; nothing on screen changes.
     */
    private void updateConnectionState(final int state) {
        Log.i(TAG, "Connection state updated to " + getString(state));
    }

    /**
     * Runs for every notification and read. It appends the packet, updates the count and progress
     * text, then runs the phase logic on the last-30-part window.
     */
    private void processIncomingPacket(String data) {

        incomingStringParts.add(data);
        incomingBytesCount += data.length();

        String checkString = incomingStringPartsAsStringLast30();

        // The label switches from Diagnostics to Data once the diagnostics marker has been seen.
        if (checkString.contains(DIAGNOSTICS_TERMINATION) || HAS_RECEIVED_DIAG_TERMINATION){
            HAS_RECEIVED_DIAG_TERMINATION = true;
            String message = "Data (" + incomingBytesCount + " chars)";
            if (totalBytesToBeDownloaded > 0){
                message = "Data (" + incomingBytesCount + " of " + totalBytesToBeDownloaded + " bytes)";
            }
            updateProgressMessage(message);
        } else {
            String message = "Diagnostics (" + incomingBytesCount + " chars)";
            updateProgressMessage(message);
        }


        // The authentication text counts only after mldpServicesDiscovered turns true, 400 ms
        // after the service lookup. Text seen earlier stays in the buffer, so a later packet can
        // still trigger this while that text is within the last 30 parts. The buffer, counter and
        // marker flag are reset so the reply to the command is parsed from an empty start.
        if (isAwaitingAuthenticationMessage && checkString.toLowerCase().contains(DEVICE_AUTHENTICATION_STRING) && mldpServicesDiscovered) {
            isAwaitingAuthenticationMessage = false;
            isAwaitingData = true;
            incomingStringParts = new ArrayList<String>();
            incomingBytesCount = 0;
            HAS_RECEIVED_DIAG_TERMINATION = false;
            getBluetoothData();

        } else if (isAwaitingData && !hasReceivedData) {
            //check for "end of data"

            if (checkString.contains(DIAGNOSTICS_TERMINATION) &&
                    AppSingleton.getInstance().DIAGNOSTICS_MODE_ON) {
                Log.i(TAG, "Diagnotics Only - Parse complete");
                hasReceivedData = true;

                AppSingleton.getInstance().incomingDataManager.processDiagnostics(incomingStringPartsAsString());

                Handler mainHandler = new Handler(this.getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        bluetoothDataRetrieved();
                        updateListWithDiagnosticsResults();
                    }
                };
                mainHandler.post(myRunnable);


            }

            // Full mode: when the diagnostics marker first appears, the buffer so far is parsed as
            // diagnostics. This branch runs again on later packets, while the marker is still in
            // the window, unless hasProcessedDiagnosticsPass has become true.
            if (checkString.contains(DIAGNOSTICS_TERMINATION) &&
                    !AppSingleton.getInstance().DIAGNOSTICS_MODE_ON &&
                    !AppSingleton.getInstance().incomingDataManager.hasProcessedDiagnosticsPass) {
                // Run the diagnostics pass before the rest of the data arrives

                AppSingleton.getInstance().incomingDataManager.processDiagnostics(incomingStringPartsAsString());

                // A positive total switches the progress text to the "x of N bytes" form.
                totalBytesToBeDownloaded = AppSingleton.getInstance().incomingDataManager.totalBytesCount;

                Handler mainHandler = new Handler(this.getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        updateListWithDiagnosticsResults();
                    }
                };
                mainHandler.post(myRunnable);
            }

            // Full mode ends at the data marker; the whole buffer, diagnostics included, is parsed
            // later by processFullData on the main looper.
            if ((checkString.contains(DATA_TERMINATION)) && !AppSingleton.getInstance().DIAGNOSTICS_MODE_ON) {
                hasReceivedData = true;

                bluetoothDataRetrieved();


            }


        }
    }

    /**
     * A new adapter makes all four rows rebind to the manager's current statuses; called on the
     * main looper.
     */
    private void updateListWithDiagnosticsResults() {
        DiagListAdapter adapter = new DiagListAdapter();
        listView.setAdapter(adapter);
    }

    // Finds the MLDP service and its characteristics, and enables notifications/indications.
    private void findMldpGattService(List<BluetoothGattService> gattServices) {

        Log.d(TAG, "Finding MLDP Gatt Service");

        if (gattServices == null) {
            Log.d(TAG, "findMldpGattService found no Services");
            return;
        }

        // Loops through available GATT Services.
        mDataMLDP = null;
        for (BluetoothGattService gattService : gattServices) {

            String uuid = gattService.getUuid().toString();
            if (!uuid.equals(MLDP_PRIVATE_SERVICE)) {
                continue;
            }

            // Every characteristic in the matching service is handled below, not only the data and
            // control ones.
            final List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();

            // Loops through available Characteristics.
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                uuid = gattCharacteristic.getUuid().toString();
                if (uuid.equals(MLDP_DATA_PRIVATE_CHAR)) {
                    mDataMLDP = gattCharacteristic;
                    Log.d(TAG, "Found MLDP data characteristics");
                } else if (uuid.equals(MLDP_CONTROL_PRIVATE_CHAR)) {
                    mControlMLDP = gattCharacteristic;
                    Log.d(TAG, "Found MLDP control characteristics");
                }

                final int properties = gattCharacteristic.getProperties();
                // setCharacteristicNotification only turns delivery on locally; the device also
                // needs the descriptor written, so the write is queued for the chain.
                if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);

                    BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(UUID.fromString(CHARACTERISTIC_NOTIFICATION_CONFIG));
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    pendingDescriptorWrites.add(descriptor);

                }
                if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                    mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);


                    BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(UUID.fromString(CHARACTERISTIC_NOTIFICATION_CONFIG));
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    pendingDescriptorWrites.add(descriptor);

                }
                // When both write properties are present, the no-response type wins because it is
                // set last.
                if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                    gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                }
                if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                    gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }


            } // Loops through available Characteristics.
            // Only the first service with the matching UUID is scanned.
            break;
        } // Loops through available GATT Services.

        // Starts the chain; onDescriptorWrite writes each next descriptor after the one before
        // completes.
        if (!pendingDescriptorWrites.isEmpty()) {
            mBluetoothGatt.writeDescriptor(pendingDescriptorWrites.get(0));
        }

        // With no data characteristic, getBluetoothData takes its else branch and shows the
        // not-supported toast.
        if (mDataMLDP == null) {
            Log.i(TAG, "Device does NOT Support MLDP");
            getBluetoothData();
        }


        // Posted on the main looper; the flag flips 400 ms after the lookup, whether or not the
        // descriptor writes have finished.
        mHandler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     mldpServicesDiscovered = true;
                                 }
                             },
                400
        );

    }

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");
                updateProgressMessage("Connected");
                // Attempts to discover services after successful connection.
                mConnected = true;
                updateConnectionState(R.string.connected);
                // Discovery result arrives in onServicesDiscovered.
                mBluetoothGatt.discoverServices();

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server.");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog.dismiss();
                mConnected = false;
                updateConnectionState(R.string.disconnected);

                // DISPLAY_DISCONNECTED_FROM_GATT shows the "Device Disconnected" toast on the uiHandler thread.
                Message msg = uiHandler.obtainMessage(UIHandler.DISPLAY_DISCONNECTED_FROM_GATT);
                uiHandler.sendMessage(msg);

            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Failed discovery is only logged, so the dialog stays up until Cancel or a
            // disconnect.
            if (status == BluetoothGatt.GATT_SUCCESS && mBluetoothGatt != null) {
                Log.i(TAG, "Services Discovered");
                updateProgressMessage("Services Discovered");
                findMldpGattService(mBluetoothGatt.getServices());
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            // Results of readCharacteristic feed the same pipeline as notifications.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                // Decodes the whole value, from offset 0, as text.
                String dataValue = characteristic.getStringValue(0);

                processIncomingPacket(dataValue);

            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The head is removed whatever the status, so a failed write does not stall the chain.
            pendingDescriptorWrites.remove(0);
            if (!pendingDescriptorWrites.isEmpty()) {
                mBluetoothGatt.writeDescriptor(pendingDescriptorWrites.get(0));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic
                characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {

                // Set on a successful write.
                writeComplete = true;

            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {


            // Main data path: every notification or indication value goes into
            // processIncomingPacket.
            String dataValue = characteristic.getStringValue(0);
            processIncomingPacket(dataValue);

        }
    };

    // Diagnostics list adapter.
    private class DiagListAdapter extends BaseAdapter {
        private final LayoutInflater mInflator;

        public DiagListAdapter() {
            super();
            mInflator = DeviceControlActivity.this.getLayoutInflater();
        }

        @Override
        public int getCount() {
            // Fixed at 4 to match the position checks in getView and in the click listener.
            return 4;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a new row each time instead of reusing the passed view.
            view = mInflator.inflate(R.layout.cell_diagnostics, null);
            TextView diagLabel = (TextView) view.findViewById(R.id.cellTitle);
            ImageView statusCircle = (ImageView) view.findViewById(R.id.ivStatusCircle);

            if (position == 0) {
                diagLabel.setText("Date/Time");
                updateStatusCircle(statusCircle, AppSingleton.getInstance().incomingDataManager.diagDateTimeStatus);
            }
            if (position == 1) {
                diagLabel.setText("Configuration Type");
                updateStatusCircle(statusCircle, AppSingleton.getInstance().incomingDataManager.diagConfigurationTypeStatus);
            }
            if (position == 2) {
                diagLabel.setText("File System");
                updateStatusCircle(statusCircle, AppSingleton.getInstance().incomingDataManager.diagFileSystemStatus);
            }
            if (position == 3) {
                diagLabel.setText("RFID");
                updateStatusCircle(statusCircle, AppSingleton.getInstance().incomingDataManager.diagRFIDStatus);
            }

            return view;
        }

        /**
         * Not run shows an empty circle, pass green and fail red. Any other value leaves the
         * layout's default image.
         */
        public void updateStatusCircle(ImageView iv, int diagnosticStatus) {
            if (diagnosticStatus == IncomingDataManager.DIAG_STATUS_NOT_RUN) {
                iv.setImageResource(R.drawable.emply_circle);
            }
            if (diagnosticStatus == IncomingDataManager.DIAG_STATUS_PASS) {
                iv.setImageResource(R.drawable.green_circle);
            }
            if (diagnosticStatus == IncomingDataManager.DIAG_STATUS_FAIL) {
                iv.setImageResource(R.drawable.red_circle);
            }

        }


    }

    // Handler for UI elements
    private final class UIHandler extends Handler {

        /**
         * Codes sent as msg.what; codes not listed here are ignored.
         */
        public static final int DISPLAY_DISCONNECTED_FROM_GATT = 0;
        public static final int DISPLAY_MLDP_NOT_SUPPORTED = 1;

        public UIHandler(Looper looper) {

            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISPLAY_MLDP_NOT_SUPPORTED:
                    Toast.makeText(getApplicationContext(), "MLDP Not Supported on this Device", Toast.LENGTH_LONG).show();
                    break;
                case DISPLAY_DISCONNECTED_FROM_GATT:
                    Toast.makeText(getApplicationContext(), "Device Disconnected", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Result arrives in onCharacteristicRead; it does nothing while the adapter or GATT connection
     * is null.
     */
    private void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Writes only when the characteristic reports a write property; otherwise nothing happens. A
     * false return means the stack did not start the write, which is logged and not retried.
     */
    private void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        int properties = characteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0 || (properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
            if (mBluetoothGatt.writeCharacteristic(characteristic)) {
                Log.d(TAG, "writeCharacteristic successful");
            } else {
                Log.d(TAG, "writeCharacteristic failed");
            }
        }
    }


}
