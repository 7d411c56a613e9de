/*
 * Checks the settings toggle, the user list grouped by date with its detail screen, the CSV
 * export, the denied report and the testing summary. Every screen except settings is built after
 * session(LOG) has put the parsed download in AppSingleton, and the tests compare what the list
 * adapters draw with values worked out from LOG.
 */
package com.syrarex.android.tads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class DataScreensTest extends AppTest {

    /**
     * Loads the download before building the list, because the list reads it as it is created.
     */
    private DataTopLevelActivity userList() {
        session(LOG);
        return Robolectric.buildActivity(DataTopLevelActivity.class).setup().get();
    }

    @Test
    public void settingsSwitchTurnsDiagnosticsOnlyOn() {
        DiagnosticsActivity settings = Robolectric.buildActivity(DiagnosticsActivity.class).setup().get();
        assertEquals("Settings v1.0", settings.getSupportActionBar().getTitle());
        ListView list = (ListView) settings.findViewById(R.id.lvListItems);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Diagnostics Only", text(row, R.id.cellTitle));
        ToggleButton toggle = (ToggleButton) row.findViewById(R.id.toggleButton);
        assertEquals("OFF", toggle.getText().toString());
        // The click flips the label and also sets the flag in AppSingleton. The device tests show
        // that this flag changes which command is sent to a unit.
        toggle.performClick();
        assertEquals("ON", toggle.getText().toString());
        assertTrue(AppSingleton.getInstance().DIAGNOSTICS_MODE_ON);
    }

    @Test
    public void userListGroupsEventsByDateAndUser() throws Exception {
        DataTopLevelActivity activity = userList();
        List<View> rows = rows((ListView) activity.findViewById(R.id.lvDataList));
        // Dates are newest first, with one row per user per day, and the count is that user's
        // events on that day. On the later day, the first user has a denied and a granted event,
        // hence "(2)". The date header is visible only on the first row of each date; a null entry
        // means the header is GONE.
        String[] cells = {"ALEX MORGAN (2)", "SAM TAYLOR (1)", "ALEX MORGAN (1)", "SAM TAYLOR (1)"};
        String[] headers = {"12/07/2016", null, "11/07/2016", null};
        for (int i = 0; i < cells.length; i++) {
            assertEquals(cells[i], text(rows.get(i), R.id.tvCellTitle));
            View header = rows.get(i).findViewById(R.id.linHeader);
            assertEquals(headers[i] == null ? View.GONE : View.VISIBLE, header.getVisibility());
            if (headers[i] != null) {
                assertEquals(headers[i], text(rows.get(i), R.id.tvCellHeader));
            }
        }

        click((ListView) activity.findViewById(R.id.lvDataList), 0);
        assertEquals(UserEventDetailActivity.class, nextStarted(activity));
        // Built with a default intent, so the user and day shown come from app state that the
        // click set, not from intent extras.
        UserEventDetailActivity detail = Robolectric.buildActivity(UserEventDetailActivity.class).setup().get();
        assertEquals("ALEX MORGAN", detail.getSupportActionBar().getTitle());
        List<View> events = rows((ListView) detail.findViewById(R.id.lvEventList));
        assertEquals(2, events.size());
        // Events are newest first. Times print zero-padded ("15:0:0" becomes 15:00:00). The
        // licence code FL01 brings its description and its image resource.
        assertEquals("Event(A): GRANTED", text(events.get(0), R.id.tvAEvent));
        assertEquals("Date/Time: 12/07/2016 15:00:00", text(events.get(0), R.id.tvADateTime));
        assertEquals("DATE/TIME: 12/07/2016 18:00:00", text(events.get(0), R.id.tvBDateTime));
        assertEquals("LICENCE TYPE: FL01", text(events.get(0), R.id.tvALicenceType));
        assertEquals("DESCRIPTION: Forklift Class1", text(events.get(0), R.id.tvLicenceDescription));
        ImageView image = (ImageView) events.get(0).findViewById(R.id.ivLicenceImage);
        assertEquals(R.drawable.forklift, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("Event(A): DENIED", text(events.get(1), R.id.tvAEvent));
        // A denied event with no licence hides both the description and the image.
        assertEquals(View.GONE, events.get(1).findViewById(R.id.tvLicenceDescription).getVisibility());
        assertEquals(View.GONE, events.get(1).findViewById(R.id.ivLicenceImage).getVisibility());
    }

    @Test
    public void exportWritesTheCsvAndOpensTheEmailChooser() throws Exception {
        DataTopLevelActivity activity = userList();
        // The menu action writes the file first and then starts a chooser that wraps an email
        // intent, with the file's URI as the stream extra.
        shadowOf(activity).clickMenuItem(R.id.menu_item_export);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri attachment = email.getParcelableExtra(Intent.EXTRA_STREAM);
        // The expected file sits in a fixed folder under external storage, and the attachment URI
        // has to point to exactly that path.
        File expected = new File(new File(Environment.getExternalStorageDirectory(), "Clearsight"),
                "clearsight_export.csv");
        assertEquals(expected.getAbsolutePath(), attachment.getPath());
        List<String> lines = Files.readAllLines(expected.toPath());
        // The export has a header row, then rows newest first by date and time. The parentheses
        // and trailing spaces are stripped, date and time are merged and zero-padded, an empty
        // middle name or expiry becomes an empty field, and the cut-off sixth data row does not
        // appear.
        assertEquals(Arrays.asList(
                "EVENT(A),DATETIME(A),FIRST,MIDDLE,LAST,EMP_NO(A),LICENCE TYPE,EXPIRES,EVENT(B),DATETIME(B),EMP_NO(B)",
                "GRANTED,12/07/2016 15:00:00,ALEX,,MORGAN,10000003,FL01,30/06/2017,CARD REMOVED,12/07/2016 18:00:00,--------",
                "DENIED,12/07/2016 14:50:00,ALEX,,MORGAN,10000003,NO LICENCE FOUND,,CARD REMOVED,12/07/2016 14:50:30,--------",
                "DENIED,12/07/2016 14:43:10,SAM,,TAYLOR,10000002,NO LICENCE FOUND,,CARD REMOVED,12/07/2016 14:43:16,--------",
                "GRANTED,11/07/2016 13:41:27,ALEX,,MORGAN,10000003,MANU,31/12/2016,IGNITION OFF,11/07/2016 14:41:27,10000003",
                "GRANTED,11/07/2016 09:00:00,SAM,,TAYLOR,10000002,EX02,30/06/2017,CARD REMOVED,11/07/2016 11:00:00,--------"),
                lines);
    }

    @Test
    public void deniedReportListsEachDeniedAttempt() throws Exception {
        DataTopLevelActivity activity = userList();
        shadowOf(activity).clickMenuItem(R.id.menu_denied_report);
        assertEquals(DeniedReportActivity.class, nextStarted(activity));

        DeniedReportActivity report = Robolectric.buildActivity(DeniedReportActivity.class).setup().get();
        assertEquals("Denied Report", report.getSupportActionBar().getTitle());
        // Only the two denied attempts are listed, newest first. User and employee number are
        // joined by CRLF, and the info image is hidden on the second row.
        List<View> rows = rows((ListView) report.findViewById(R.id.lvDataList));
        assertEquals(2, rows.size());
        assertEquals("12/07/2016 14:50:00", text(rows.get(0), R.id.tvCellHeader));
        assertEquals("User: ALEX MORGAN\r\nEmp No: 10000003", text(rows.get(0), R.id.tvCellTitle));
        assertEquals("12/07/2016 14:43:10", text(rows.get(1), R.id.tvCellHeader));
        assertEquals("User: SAM TAYLOR\r\nEmp No: 10000002", text(rows.get(1), R.id.tvCellTitle));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.ivInfoImage).getVisibility());
    }

    @Test
    public void testingDataShowsTheSectionSummary() {
        session(LOG);
        TestingData activity = Robolectric.buildActivity(TestingData.class).setup().get();
        // This summary text depends on LOG's exact rows, so editing LOG changes it.
        assertEquals("Section 0 3 lines ***Section 1 2 lines ***", text(activity.getWindow().getDecorView(), R.id.tvTesting));
    }
}
