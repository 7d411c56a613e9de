/*
 * Base class for the app's Robolectric tests. Before each test, freshApp drops the AppSingleton
 * and SQLHelper instances, makes AsyncTask work run at once on the calling thread, opens the
 * company database and takes the application context. Subclass tests then build a unit's report
 * with report and a parsed download with session, and store that download in AppSingleton before
 * they build any activity. The remaining helpers move the main looper's clock forward, name the
 * activity that was started, and read the rows that list adapters draw. bluetoothOn uses context,
 * so it only works after freshApp has run.
 */
package com.syrarex.android.tads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.CompanyDatabase;

/**
 * Starts each test with a fresh app: new singletons, an empty company database that SQLHelper
 * points at, and background tasks run as they are started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A download with a heading line, the column header, five complete rows, one cut-off row that
     * has only six fields, and the end marker. The device tests expect five reading lines from it,
     * so the cut-off row is dropped. Every screen's expected text is derived from these rows, so
     * editing a row changes many assertions.
     */
    static final String LOG = "Reading contents of userdata.csv\n"
            + "EVENT(A),DATE GMT/UTC(A),TIME GMT/UTC(A),FIRST,MIDDLE,LAST,EMP_NO(A),LICENCE TYPE,EXPIRES,EVENT(B),DATE GMT/UTC(B),TIME GMT/UTC(B),EMP_NO(B)\n"
            + "(GRANTED),(11/7/2016),(13:41:27),(ALEX ),( ),(MORGAN),(10000003),(MANU),(31/12/2016),(IGNITION OFF),(11/7/2016),(14:41:27),(10000003)\n"
            + "(GRANTED),(11/7/2016),(9:0:0),(SAM ),( ),(TAYLOR),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(11/7/2016),(11:0:0),(--------)\n"
            + "(DENIED),(12/7/2016),(14:43:10),(SAM ),( ),(TAYLOR),(10000002),(NO LICENCE FOUND),(),(CARD REMOVED),(12/7/2016),(14:43:16),(--------)\n"
            + "(DENIED),(12/7/2016),(14:50:0),(ALEX ),( ),(MORGAN),(10000003),(NO LICENCE FOUND),(),(CARD REMOVED),(12/7/2016),(14:50:30),(--------)\n"
            + "(GRANTED),(12/7/2016),(15:0:0),(ALEX ),( ),(MORGAN),(10000003),(FL01),(30/06/2017),(CARD REMOVED),(12/7/2016),(18:0:0),(--------)\n"
            + "(GRANTED),(12/7/2016),(18:5:0),(ALEX ),( ),(MORGAN)\n"
            + "End of data.";

    /**
     * Set by freshApp; tests add companies to it and query what the app wrote there.
     */
    Connection database;
    Context context;

    @Before
    public void freshApp() throws Exception {
        // Runs first, so that nothing a previous test left in the static singletons leaks into
        // this one.
        newProcess();
        // Runs each background task inline as soon as it is executed, so its result is in place
        // when the triggering call returns. One device test later swaps in an executor that runs
        // nothing.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        database = CompanyDatabase.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Forgets what the app holds in memory, as a new process of it would.
     */
    static void newProcess() throws ReflectiveOperationException {
        // Reflection on a private static field: set(null, null) clears it, and the next
        // getInstance builds a new object. Renaming mInstance in either class makes this throw
        // NoSuchFieldException.
        for (Class<?> singleton : new Class<?>[] {AppSingleton.class, SQLHelper.class}) {
            Field instance = singleton.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Gives the phone Bluetooth LE, switched on.
     */
    BluetoothAdapter bluetoothOn() {
        // Declares the LE feature on the shadow package manager and switches the shadow adapter
        // on. The adapter is returned so that a unit can advertise on it.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /**
     * A unit's diagnostic report, in CRLF lines, with its clock at the given time.
     */
    static String report(Date clock, String rfid) {
        // The pattern does not zero-pad, so a clock at 07:05:03 prints as "7:5:3". Newlines become
        // CRLF only after the whole text is built, so every line, the clock line included, ends in
        // CRLF except the last. The "1084 Bytes" figure is the one the tests later read back as
        // totalBytesCount.
        return ("Running System Diagnostic:\n"
                + "Checking RTC settings..." + new SimpleDateFormat("d/M/yyyy H:m:s").format(clock) + "\n"
                + "User Licence location = 0x28(DEC 40)\n"
                + "Reading SD file system...\n"
                + "USERDATA.CSV\t1084 Bytes\n"
                + "Checking RFID status..." + rfid + "\n"
                + "End of System Diagnostic.").replace("\n", "\r\n");
    }

    /**
     * Parses a download as DeviceControlActivity does and hands it to the app.
     */
    static IncomingDataManager session(String log) {
        // Uses the current time, so the clock-drift check passes.
        String report = report(new Date(), "RFID OK");
        IncomingDataManager manager = new IncomingDataManager();
        // Diagnostics are parsed first. The full-data parse then gets the report and the log
        // joined by CRLF, so it has to locate the log inside a larger download.
        manager.processDiagnostics(report);
        manager.processFullData(report + "\r\n" + log.replace("\n", "\r\n"));
        // Activities built after this call read the download from here. Because freshApp clears
        // AppSingleton, this call has to come after it.
        AppSingleton.getInstance().incomingDataManager = manager;
        return manager;
    }

    static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task that falls due in that
        // time; idle(0) runs only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Class<?> nextStarted(Activity activity) throws ClassNotFoundException {
        // Returns null when nothing was started. Each call consumes one started intent, so a
        // repeated call returns the next one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Each row of a list, as the list's adapter draws it.
     */
    static List<View> rows(ListView list) {
        // Builds every row fresh with no view to recycle, so each row reflects the adapter's state
        // at the moment of the call.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    static String text(View parent, int id) {
        // Throws if the id is missing or does not belong to a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void click(ListView list, int position) {
        // Passes the position as the item id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
