// The start: runs the app as a phone would, under Robolectric (the app's host), with the stand-ins
// in place (the company database with a sample company and its fleet numbers, the upload server,
// and two advertising units with Bluetooth LE on), launches MainActivity and prints what the screen
// shows. Lines read from standard input then act on the screen as a user would: "type TEXT",
// "tap TEXT", "hold TEXT", "menu TITLE", "back" and "wait SECONDS"; the screen is printed after
// each. When the input ends, it prints what the stand-ins received. The README gives the command.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.syrarex.android.tads.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class Start {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * The request code that started each screen, in the order of the screens; below 0 for a
     * screen that was started without asking for a result.
     */
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private int toastsPrinted;

    private static final String HEADER = "Reading contents of userdata.csv\n"
            + "EVENT(A),DATE GMT/UTC(A),TIME GMT/UTC(A),FIRST,MIDDLE,LAST,EMP_NO(A),LICENCE TYPE,EXPIRES,EVENT(B),DATE GMT/UTC(B),TIME GMT/UTC(B),EMP_NO(B)\n";
    private static final String LOG = HEADER
            + "(GRANTED),(11/7/2016),(13:41:27),(ALEX ),( ),(MORGAN),(10000003),(MANU),(31/12/2016),(IGNITION OFF),(11/7/2016),(13:41:43),(10000003)\n"
            + "(DENIED),(12/7/2016),(14:43:10),(SAM ),( ),(TAYLOR),(10000002),(NO LICENCE FOUND),(),(CARD REMOVED),(12/7/2016),(14:43:16),(--------)\n"
            + "(GRANTED),(12/7/2016),(15:02:41),(ALEX ),( ),(MORGAN),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(12/7/2016),(16:20:05),(--------)\n"
            + "End of data.";
    private static final String EMPTY_LOG = HEADER + "End of data.";

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void phone() throws Exception {
        Connection database = CompanyDatabase.start();
        CompanyDatabase.addCompany(database, 1, "DEMO", "FL-002", "EX-001", "FL-001");
        Path folder = Files.createTempDirectory("uploads");
        UploadServer uploads = new UploadServer(folder);

        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        new AccessControlUnit("TADS-0001", "00:1E:C0:00:00:01", report(new Date(), "0x19(DEC 25)", "RFID OK", LOG), LOG)
                .advertise(adapter);
        // Its clock is three hours off (past the two hours allowed), its RFID check fails and its
        // log has no rows.
        new AccessControlUnit("TADS-0002", "00:1E:C0:00:00:02",
                report(new Date(System.currentTimeMillis() - 3 * 3600 * 1000), "0x28(DEC 40)", "RFID FAIL", EMPTY_LOG),
                EMPTY_LOG).advertise(adapter);

        launch(new Intent(context, MainActivity.class), -1);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = ""; line != null; line = input.readLine()) {
            act(line.trim());
            settle();
            show(screens.peek().get());
        }

        System.out.println("== the upload server stored");
        try (Stream<Path> files = Files.list(folder)) {
            files.sorted().forEach(file -> System.out.println("  " + file.getFileName()));
        }
        System.out.println("== the company database holds");
        ResultSet sessions = database.createStatement().executeQuery("select h.fleet_number, count(l.id) "
                + "from tblSessionHeader h left join tblLogData l on l.session_id = h.id group by h.id, h.fleet_number order by h.id");
        while (sessions.next()) {
            System.out.println("  tblSessionHeader " + sessions.getString(1) + " with " + sessions.getInt(2) + " tblLogData rows");
        }
        uploads.stop();
    }

    /**
     * A unit's diagnostic report, with its clock at the given time.
     */
    private static String report(Date clock, String configuration, String rfid, String log) {
        return "Running System Diagnostic:\n"
                + "Checking RTC settings..." + new SimpleDateFormat("d/M/yyyy H:m:s").format(clock) + "\n"
                + "User Licence location = " + configuration + "\n"
                + "Reading SD file system...\n"
                + "USERDATA.CSV\t" + log.length() + " Bytes\n"
                + "Checking RFID status..." + rfid + "\n"
                + "End of System Diagnostic.";
    }

    /**
     * Prints the screen, the dialog over it and a toast shown since the last print.
     */
    private void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        if (ShadowToast.shownToastCount() > toastsPrinted) {
            toastsPrinted = ShadowToast.shownToastCount();
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void act(String command) {
        String argument = command.replaceFirst("^\\S+\\s*", "");
        Dialog dialog = shownDialog();
        View screen = (dialog != null ? dialog.getWindow() : screens.peek().get().getWindow()).getDecorView();
        if (command.startsWith("type ")) {
            View field = find(screen, null);
            if (field instanceof DatePicker) {
                String[] date = argument.split("/");
                ((DatePicker) field).updateDate(Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1,
                        Integer.parseInt(date[0]));
            } else if (field != null) {
                ((EditText) field).setText(argument);
            }
        } else if (command.startsWith("tap ")) {
            View target = find(screen, argument);
            if (target != null) {
                target.performClick();
            }
        } else if (command.startsWith("hold ")) {
            View target = find(screen, argument);
            if (target != null) {
                target.performLongClick();
            }
        } else if (command.startsWith("menu ")) {
            Activity activity = screens.peek().get();
            PopupMenu popup = new PopupMenu(activity, screen);
            activity.onCreateOptionsMenu(popup.getMenu());
            for (int i = 0; i < popup.getMenu().size(); i++) {
                if (popup.getMenu().getItem(i).getTitle().toString().equals(argument)) {
                    shadowOf(activity).clickMenuItem(popup.getMenu().getItem(i).getItemId());
                }
            }
        } else if (command.equals("back")) {
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                screens.peek().get().onBackPressed();
            }
        } else if (command.startsWith("wait ")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(argument)));
        }
    }

    /**
     * The latest dialog, while it shows over the top screen.
     */
    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == screens.peek().get() && dialog.isShowing() ? dialog : null;
    }

    /**
     * Lets the app run for a moment, then opens the screens it started and closes the ones it
     * finished, handing a result back to the screen that asked for one, as the phone would. A
     * screen that opens and is covered within the step is printed before it is covered. Once the
     * last screen closes, the app is opened again from its icon, in the same process.
     */
    private void settle() throws Exception {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ActivityController<? extends Activity> opened = null;
        while (true) {
            ActivityController<? extends Activity> top = screens.peek();
            if (top.get().isFinishing()) {
                screens.pop().pause().stop().destroy();
                int requestCode = requestCodes.pop();
                if (screens.isEmpty()) {
                    System.out.println("(the app is left, and opened again from its icon)");
                    launch(new Intent(top.get(), MainActivity.class).setAction(Intent.ACTION_MAIN)
                            .addCategory(Intent.CATEGORY_LAUNCHER), -1);
                } else {
                    if (requestCode >= 0) {
                        shadowOf(screens.peek().get()).callOnActivityResult(requestCode,
                                shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
                    }
                    screens.peek().resume();
                }
                continue;
            }
            ShadowActivity.IntentForResult next = shadowOf(top.get()).getNextStartedActivityForResult();
            if (next == null) {
                return;
            }
            ComponentName component = next.intent.getComponent();
            if (component != null && component.getPackageName().equals(top.get().getPackageName())) {
                if (top == opened) {
                    show(top.get());
                }
                top.pause();
                launch(next.intent, next.requestCode);
                opened = screens.peek();
            } else {
                // A chooser names the file that the chosen app is to send.
                Intent chosen = next.intent.getParcelableExtra(Intent.EXTRA_INTENT);
                Object attachment = chosen == null ? null : chosen.getParcelableExtra(Intent.EXTRA_STREAM);
                System.out.println("(the phone opens " + next.intent.getAction()
                        + (attachment == null ? "" : " to send " + attachment) + ")");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.push(Robolectric.buildActivity(screen, intent).setup());
        requestCodes.push(requestCode);
    }

    /**
     * The first shown view with this text (a list row containing it, unless it is a button, or a
     * bar chart that selects the bar with this label when it is clicked), or with no text given,
     * the first text field or date picker.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (text == null ? view instanceof EditText || view instanceof DatePicker
                : view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof HorizontalBarChart && ((HorizontalBarChart) view).getData() != null && text != null) {
            final HorizontalBarChart chart = (HorizontalBarChart) view;
            for (final BarEntry bar : chart.getData().getDataSetByIndex(0).getValues()) {
                if (label(chart, bar).equals(text)) {
                    chart.setOnClickListener(v -> chart.highlightValue(bar.getX(), 0));
                    return chart;
                }
            }
        }
        if (view instanceof AdapterView && text != null) {
            final AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                final int position = i;
                final View row = list.getAdapter().getView(i, null, list);
                View match = find(row, text);
                if (match instanceof Button) {
                    return match;
                } else if (match != null) {
                    row.setOnClickListener(v -> list.performItemClick(row, position, position));
                    return row;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A chart entry's label on the x axis.
     */
    private static String label(BarLineChartBase<?> chart, Entry entry) {
        return chart.getXAxis().getValueFormatter().getFormattedValue(entry.getX(), chart.getXAxis());
    }

    /**
     * Prints the text of each shown view, the resource name of each image, each bar or point of a
     * chart as its label and value, and each row of a list, indented by depth.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
                    + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            if (image > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": "
                        + view.getResources().getResourceEntryName(image));
            }
        }
        if (view instanceof BarLineChartBase && ((BarLineChartBase<?>) view).getData() != null) {
            BarLineChartBase<?> chart = (BarLineChartBase<?>) view;
            StringBuilder entries = new StringBuilder();
            for (Entry entry : ((DataSet<?>) chart.getData().getDataSetByIndex(0)).getValues()) {
                entries.append(entries.length() == 0 ? "" : ", ").append(label(chart, entry)).append(' ').append(entry.getY());
            }
            System.out.println(indent + view.getClass().getSimpleName() + ": " + entries);
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
