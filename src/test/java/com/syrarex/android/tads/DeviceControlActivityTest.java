/*
 * Runs DeviceControlActivity against an AccessControlUnit advertising on the shadow Bluetooth
 * adapter. The activity connects, sends one command, parses the report and the log the unit
 * returns, and shows four status rows. In full mode it also saves the session to a file and starts
 * fleet selection for a result. The other tests cover diagnostics-only mode, the detail screen
 * behind each row, the upload and database write after a fleet is chosen, a log without data, and
 * restoring the saved session in a new process. unit records the commands the activity sent.
 */
package com.syrarex.android.tads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import standin.AccessControlUnit;
import standin.CompanyDatabase;
import standin.UploadServer;

public class DeviceControlActivityTest extends AppTest {

    private static final String ADDRESS = "00:1E:C0:12:34:56";

    private AccessControlUnit unit;

    /**
     * Opens the unit's screen as the device list does, and lets the unit answer.
     */
    private DeviceControlActivity read(String report, String log) {
        // The unit's name and address match the intent extras, so the activity reaches this unit.
        // idle(3000) gives the exchange three seconds of main-looper time.
        unit = new AccessControlUnit("TADS-1", ADDRESS, report, log);
        unit.advertise(bluetoothOn());
        Intent intent = new Intent(context, DeviceControlActivity.class)
                .putExtra(DeviceControlActivity.EXTRAS_DEVICE_NAME, "TADS-1")
                .putExtra(DeviceControlActivity.EXTRAS_DEVICE_ADDRESS, ADDRESS);
        DeviceControlActivity activity = Robolectric.buildActivity(DeviceControlActivity.class, intent).setup().get();
        idle(3000);
        return activity;
    }

    private static int circle(View row) {
        // Circles are compared by the resource id their drawable was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.ivStatusCircle)).getDrawable()).getCreatedFromResId();
    }

    private static void assertRows(Activity activity, int... circles) {
        List<View> rows = rows((ListView) activity.findViewById(R.id.lvListItems));
        // Row order is fixed. Circles are checked in that order, and passing fewer circles than
        // rows checks only the leading rows.
        assertEquals(Arrays.asList("Date/Time", "Configuration Type", "File System", "RFID"),
                Arrays.asList(text(rows.get(0), R.id.cellTitle), text(rows.get(1), R.id.cellTitle),
                        text(rows.get(2), R.id.cellTitle), text(rows.get(3), R.id.cellTitle)));
        for (int i = 0; i < circles.length; i++) {
            assertEquals("row " + i, circles[i], circle(rows.get(i)));
        }
    }

    @Test
    public void readingAUnitShowsItsStatusesSavesTheSessionAndAsksForTheFleetNumber() {
        DeviceControlActivity activity = read(report(new Date(), "RFID OK"), LOG);

        // Exactly one command is sent in full mode, and it differs from the one sent in
        // diagnostics-only mode.
        assertEquals(Collections.singletonList("R=>6363"), unit.getCommands());
        int green = R.drawable.green_circle;
        assertRows(activity, green, green, green, green);
        IncomingDataManager manager = AppSingleton.getInstance().incomingDataManager;
        // 1084 comes from the report's USERDATA.CSV line, and 5 is the number of complete rows in
        // LOG.
        assertEquals(1084, manager.totalBytesCount);
        assertEquals(5, manager.fullDataResults.readingLines.size());
        assertTrue(context.getFileStreamPath("idm.cst").exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnViewData).getVisibility());
        assertEquals(FleetSelectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void diagnosticsOnlyAsksForTheReportAlone() {
        // Must be set before the activity is built so that it sends the diagnostics-only command.
        AppSingleton.getInstance().DIAGNOSTICS_MODE_ON = true;
        DeviceControlActivity activity = read(report(new Date(), "RFID FAIL"), LOG);

        assertEquals(Collections.singletonList("R=>8787"), unit.getCommands());
        int green = R.drawable.green_circle;
        // "RFID FAIL" turns only the RFID row red.
        assertRows(activity, green, green, green, R.drawable.red_circle);
        // No log is asked for, so there are no full-data results, nothing is started and no
        // session file is written.
        assertNull(AppSingleton.getInstance().incomingDataManager.fullDataResults);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(context.getFileStreamPath("idm.cst").exists());
    }

    @Test
    public void aStatusRowOpensItsDiagnostic() throws Exception {
        // The unit's clock is three hours behind, which is past the two-hour tolerance.
        DeviceControlActivity activity = read(report(new Date(System.currentTimeMillis() - 3 * 3600 * 1000), "RFID OK"), LOG);
        ListView list = (ListView) activity.findViewById(R.id.lvListItems);
        String[] titles = {"Date/Time", "Configuration Type", "File System", "RFID"};
        // The selection value does not follow row order: row 1 sets 3 and row 3 sets 1.
        int[] selections = {0, 3, 2, 1};
        for (int row = 0; row < 4; row++) {
            click(list, row);
            assertEquals(DiagnosticValue.class, nextStarted(activity));
            assertEquals(selections[row], AppSingleton.getInstance().diagnosticDisplaySelection);
            DiagnosticValue value = Robolectric.buildActivity(DiagnosticValue.class).setup().get();
            assertEquals(titles[row], value.getSupportActionBar().getTitle());
        }

        AppSingleton.getInstance().diagnosticDisplaySelection = 0;
        DiagnosticValue dateTime = Robolectric.buildActivity(DiagnosticValue.class).setup().get();
        TextView drift = (TextView) dateTime.findViewById(R.id.tvDateTimeDrift);
        // Three hours is −10800 seconds. The pattern accepts −10700 to −10899 so that the seconds
        // elapsed while the test runs are allowed for; the sign is negative because the unit is
        // behind.
        assertTrue(drift.getText().toString().matches("-10[78]\\d\\d seconds"));
        assertEquals(context.getColor(R.color.clancyRed), drift.getCurrentTextColor());
        assertEquals(View.GONE, dateTime.findViewById(R.id.linRFID).getVisibility());

        AppSingleton.getInstance().diagnosticDisplaySelection = 3;
        DiagnosticValue configuration = Robolectric.buildActivity(DiagnosticValue.class).setup().get();
        assertEquals("0x28(DEC 40)", text(configuration.getWindow().getDecorView(), R.id.tvUserLicenceLocation));
        // Location 0x28(DEC 40) maps to licence MANU, which is displayed as Manufacture.
        assertEquals("Manufacture", text(configuration.getWindow().getDecorView(), R.id.tvMachineType));

        AppSingleton.getInstance().diagnosticDisplaySelection = 2;
        DiagnosticValue files = Robolectric.buildActivity(DiagnosticValue.class).setup().get();
        assertEquals("USERDATA.CSV\t1084 Bytes", text(files.getWindow().getDecorView(), R.id.tvFilesystemUserData));

        AppSingleton.getInstance().diagnosticDisplaySelection = 1;
        DiagnosticValue rfid = Robolectric.buildActivity(DiagnosticValue.class).setup().get();
        TextView status = (TextView) rfid.findViewById(R.id.tvRFIDStatus);
        assertEquals("RFID OK", status.getText().toString());
        assertEquals(context.getColor(R.color.clancyGreen), status.getCurrentTextColor());
    }

    @Test
    public void choosingAFleetNumberUploadsTheSessionAndOpensTheUserList() throws Exception {
        // Adds a company with three fleet numbers in unsorted order and downloads them before
        // reading, so the fleet list can show them.
        CompanyDatabase.addCompany(database, 3, "ACME", "B-2", "A-3", "A-1");
        AppSingleton.getInstance().globalCompanyId = "ACME";
        SQLHelper.getInstance().downloadFleetNumbers();
        Path folder = Files.createTempDirectory("uploads");
        // The server writes each upload into folder and is stopped in the finally block, even when
        // an assertion fails.
        UploadServer server = new UploadServer(folder);
        try {
            DeviceControlActivity device = read(report(new Date(), "RFID OK"), LOG);
            Intent fleetIntent = shadowOf(device).getNextStartedActivityForResult().intent;
            FleetSelectionActivity fleet = Robolectric.buildActivity(FleetSelectionActivity.class, fleetIntent).setup().get();
            ListView list = (ListView) fleet.findViewById(R.id.lvFleetList);
            // The fleet numbers are listed in ascending order.
            assertEquals(Arrays.asList("A-1", "A-3", "B-2"), Arrays.asList(text(rows(list).get(0), R.id.tvFleetNo),
                    text(rows(list).get(1), R.id.tvFleetNo), text(rows(list).get(2), R.id.tvFleetNo)));

            // Puts an accented first name on the first line before the upload, to check it
            // survives the JSON encoding.
            AppSingleton.getInstance().incomingDataManager.fullDataResults.readingLines.get(0).first = "JOS\u00c9";
            ((TextView) fleet.findViewById(R.id.etFleetFilter)).setText("a");
            assertEquals(2, list.getAdapter().getCount());
            click(list, 1);

            assertEquals("A-3", AppSingleton.getInstance().selectedFleetNumber);
            assertTrue(fleet.isFinishing());
            // One fleet choice produces exactly one upload, carrying the fleet, the company, the
            // RFID status and all five lines.
            List<Path> uploaded = Files.list(folder).toList();
            assertEquals(1, uploaded.size());
            JSONObject session = new JSONObject(Files.readString(uploaded.get(0)));
            assertEquals("A-3", session.getString("fleetNumber"));
            assertEquals("ACME", session.getString("companyId"));
            assertEquals("RFID OK", session.getString("rfid"));
            assertEquals(5, session.getJSONArray("readingLines").length());
            assertEquals("JOS\u00c9", session.getJSONArray("readingLines").getJSONObject(0).getString("first"));

            // No background task runs from here on: the session is stored by the time the user list opens.
            ShadowPausedAsyncTask.overrideExecutor(task -> { });
            // The result code is CANCELED, yet the device screen still opens the user list.
            shadowOf(device).receiveResult(fleetIntent, Activity.RESULT_CANCELED, null);
            assertEquals(DataTopLevelActivity.class, nextStarted(device));
            try (Statement statement = database.createStatement()) {
                // The left join would still report a header with a count of 0 if it had no lines.
                // Exactly one header row with all five lines is expected.
                ResultSet header = statement.executeQuery("select h.fleet_number, count(l.id) from tblSessionHeader h "
                        + "left join tblLogData l on l.session_id = h.id group by h.id, h.fleet_number");
                assertTrue(header.next());
                assertEquals("A-3", header.getString(1));
                assertEquals(5, header.getInt(2));
                assertFalse(header.next());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDownloadWithoutDataShowsWhyOnViewData() {
        // This log has no header row, so the parser marks the download as unusable, and the View
        // Data button shows the parser's reason instead of opening the list.
        DeviceControlActivity activity = read(report(new Date(), "RFID OK"),
                "Reading contents of userdata.csv\nno rows\nEnd of data.");
        activity.findViewById(R.id.btnViewData).performClick();
        assertTrue(ShadowToast.showedToast("Data is not in any of the expected formats!"));
    }

    @Test
    public void theNextLaunchRestoresTheSavedSession() throws Exception {
        // The read saves the session file. newProcess clears memory but not the file, so Restore
        // is enabled on the next launch.
        read(report(new Date(), "RFID FAIL"), LOG);
        newProcess();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View restore = main.findViewById(R.id.btnRestore);
        assertTrue(restore.isEnabled());
        restore.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceControlActivity.class.getName(), intent.getComponent().getClassName());

        DeviceControlActivity restored = Robolectric.buildActivity(DeviceControlActivity.class, intent).setup().get();
        assertEquals("Restored Session", restored.getSupportActionBar().getTitle());
        int green = R.drawable.green_circle;
        // The restored statuses come from the file, including the red RFID circle.
        assertRows(restored, green, green, green, R.drawable.red_circle);
        restored.findViewById(R.id.btnViewData).performClick();
        assertEquals(DataTopLevelActivity.class, nextStarted(restored));
    }
}
