/*
 * Robolectric tests that drive MainActivity through its company id prompt, Bluetooth scan, menu
 * and start-up work. Each test first seeds what it needs through AppTest, such as the company
 * table, an advertising unit or the adapter state. It then calls launch() and reads the outcome
 * back from AppSingleton, SQLHelper, the local database or the activities that were started. The
 * private helpers find views inside the latest dialog, so the prompt can be filled in and
 * confirmed the way a user would.
 */
package com.syrarex.android.tads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;

import standin.AccessControlUnit;
import standin.CompanyDatabase;

public class MainActivityTest extends AppTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so onCreate's prompts
     * and checks have already run.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Depth-first search for the first EditText at or under view; null when none, which makes
     * enterCompanyId throw on setText.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String message(Dialog dialog) {
        // AlertDialog puts its setMessage text in the view with the platform id
        // android.R.id.message, so this reads the dialog's message.
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    /**
     * Types the id into the shown company id dialog and presses OK.
     */
    private static void enterCompanyId(String companyId) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        input(dialog.getWindow().getDecorView()).setText(companyId);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Callers read ShadowDialog.getLatestDialog() straight after this, so the work posted by
        // the click has to run first.
        idle(0);
    }

    @Test
    public void knownCompanyIdIsKeptAndItsFleetNumbersFetched() throws Exception {
        // Fleet numbers go in out of order; the assertion below expects them back sorted, not in
        // insertion order.
        CompanyDatabase.addCompany(database, 7, "ACME", "FL-2", "EX-9", "FL-1");
        launch();
        assertEquals("Please enter your company id", message(ShadowDialog.getLatestDialog()));
        enterCompanyId("ACME");

        assertEquals("ACME", AppSingleton.getInstance().globalCompanyId);
        assertEquals(7, AppSingleton.getInstance().globalCompanyIdInt);
        assertEquals(Arrays.asList("EX-9", "FL-1", "FL-2"), SQLHelper.getInstance().mFleetNumbers);

        // After a new process and cleared dialogs, the second launch must show no prompt yet still
        // report ACME and 7, so the accepted id outlives the first activity.
        newProcess();
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("ACME", AppSingleton.getInstance().globalCompanyId);
        assertEquals(7, AppSingleton.getInstance().globalCompanyIdInt);
    }

    @Test
    public void emptyOrUnknownCompanyIdAsksAgain() throws Exception {
        CompanyDatabase.addCompany(database, 0, "ZERO");
        launch();
        Dialog first = ShadowDialog.getLatestDialog();
        enterCompanyId("");
        // A fresh prompt must replace the first one; leaving the old dialog on screen would fail
        // here.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertEquals("Please enter your company id", message(ShadowDialog.getLatestDialog()));

        enterCompanyId("NOPE");
        AlertDialog rejected = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The company id you entered (NOPE) was not recognised on our database.  Please try again",
                message(rejected));
        rejected.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Please enter your company id", message(ShadowDialog.getLatestDialog()));

        // A company whose id is not above zero is not valid either.
        enterCompanyId("ZERO");
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("(ZERO) was not recognised"));
        assertNull(AppSingleton.getInstance().globalCompanyId);
    }

    @Test
    public void scanListsTheAdvertisingUnitOnceForSixSeconds() {
        BluetoothAdapter adapter = bluetoothOn();
        new AccessControlUnit("TADS-7", "00:11:22:33:44:55", report(new Date(), "RFID OK"), LOG).advertise(adapter);
        MainActivity activity = launch();
        Button scan = (Button) activity.findViewById(R.id.btnScan);
        scan.performClick();
        assertFalse(scan.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());

        // Midway through the scan the unit is already listed exactly once, and the logo is hidden.
        idle(3000);
        ListView list = (ListView) activity.findViewById(R.id.lvListItems);
        assertEquals(1, list.getAdapter().getCount());
        View row = rows(list).get(0);
        assertEquals("TADS-7", text(row, R.id.tvDeviceName));
        assertEquals("00:11:22:33:44:55", text(row, R.id.tvDeviceAddress));
        assertEquals(View.GONE, activity.findViewById(R.id.ivLogo).getVisibility());

        // 3 s more, 6 s in all, ends the scan: the button is re-enabled and the progress bar goes.
        idle(3000);
        assertTrue(scan.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());

        click(list, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceControlActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("00:11:22:33:44:55", intent.getStringExtra(DeviceControlActivity.EXTRAS_DEVICE_ADDRESS));
    }

    @Test
    public void withoutBluetoothLeTheNotSupportedTextShows() {
        // This test never calls bluetoothOn(), and the activity must then show the not-supported
        // text and hide the scan button and list.
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNotSupported).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnScan).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lvListItems).getVisibility());
    }

    @Test
    public void withTheAdapterOffTheAppAsksToTurnItOn() {
        shadowOf(bluetoothOn()).setEnabled(false);
        MainActivity activity = launch();
        boolean asked = false;
        // Drains every started intent because the enable request need not come first; |= keeps
        // true once a match is seen.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            asked |= BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction());
        }
        assertTrue(asked);
    }

    @Test
    public void settingsMenuOpensTheSettings() throws Exception {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.menu_item_settings);
        assertEquals(DiagnosticsActivity.class, nextStarted(activity));
    }

    @Test
    public void developmentModeSeedsTheTestingTableOnce() throws Exception {
        // The flag is set before both launches and only one row results, so the second launch must
        // not seed again.
        AppSingleton.getInstance().DEVELOPMENT_MODE_ON = true;
        launch();
        launch();
        ClearsightDBAdapter adapter = new ClearsightDBAdapter(context);
        assertEquals(1, adapter.countTableRecords(ClearsightDBSchemas.TABLE_TESTING));
        assertTrue(adapter.getScalarValueString("select data_string from testing where id = 1").endsWith("End of data."));
        // m_db is private, so reflection reads it to check that the adapter closed its database
        // after the two queries above.
        Field db = ClearsightDBAdapter.class.getDeclaredField("m_db");
        db.setAccessible(true);
        assertFalse(((SQLiteDatabase) db.get(adapter)).isOpen());
    }

    @Test
    public void parseNameReadsTheNameElementOfAnAdvertisement() {
        // The expected results follow a layout of length byte, type byte, then data: ABCD comes
        // after the second element's two header bytes. A zero length gives null, and so does a
        // length of 9 with only three bytes after it.
        assertEquals("ABCD", MainActivity.parseName(new byte[] {2, 1, 6, 5, 9, 'A', 'B', 'C', 'D'}));
        assertNull(MainActivity.parseName(new byte[] {2, 1, 6, 0, 0, 0}));
        assertNull(MainActivity.parseName(new byte[] {9, 9, 'A', 'B'}));
        // Comparing bytes checks that the element typed 8 yields exactly X and Y, with nothing
        // trailing.
        assertArrayEquals(new byte[] {'X', 'Y'}, MainActivity.parseName(new byte[] {3, 8, 'X', 'Y'}).getBytes());
    }
}
