// The start: runs the app as a phone would, under Robolectric (the app's host), with the stand-ins
// in place (the company database with a sample company and its fleet numbers, the upload server,
// and an advertising unit with Bluetooth LE on), launches MainActivity and prints what the screen
// shows. Lines read from standard input then act on the screen as a user would: "type TEXT",
// "tap TEXT", "menu TITLE", "back" and "wait SECONDS"; the screen is printed after each.
// The README gives the command.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;

@RunWith(RobolectricTestRunner.class)
public class Start {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    private static final String LOG = "Reading contents of userdata.csv\n"
            + "EVENT(A),DATE GMT/UTC(A),TIME GMT/UTC(A),FIRST,MIDDLE,LAST,EMP_NO(A),LICENCE TYPE,EXPIRES,EVENT(B),DATE GMT/UTC(B),TIME GMT/UTC(B),EMP_NO(B)\n"
            + "(GRANTED),(11/7/2016),(13:41:27),(ALEX ),( ),(MORGAN),(10000003),(MANU),(31/12/2016),(IGNITION OFF),(11/7/2016),(13:41:43),(10000003)\n"
            + "(DENIED),(12/7/2016),(14:43:10),(SAM ),( ),(TAYLOR),(10000002),(NO LICENCE FOUND),(),(CARD REMOVED),(12/7/2016),(14:43:16),(--------)\n"
            + "(GRANTED),(12/7/2016),(15:02:41),(ALEX ),( ),(MORGAN),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(12/7/2016),(16:20:05),(--------)\n"
            + "End of data.";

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
        UploadServer uploads = new UploadServer(Files.createTempDirectory("uploads"));

        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        String report = "Running System Diagnostic:\n"
                + "Checking RTC settings..." + new SimpleDateFormat("d/M/yyyy H:m:s").format(new Date()) + "\n"
                + "User Licence location = 0x28(DEC 40)\n"
                + "Reading SD file system...\n"
                + "USERDATA.CSV\t" + LOG.length() + " Bytes\n"
                + "Checking RFID status...RFID OK\n"
                + "End of System Diagnostic.";
        new AccessControlUnit("TADS-0001", "00:1E:C0:00:00:01", report, LOG).advertise(adapter);

        launch(new Intent(context, MainActivity.class));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = ""; line != null; line = input.readLine()) {
            act(line.trim());
            settle();
            Activity activity = screens.peek().get();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
            Dialog dialog = shownDialog();
            if (dialog != null) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "");
            }
        }
        uploads.stop();
    }

    private void act(String command) {
        String argument = command.replaceFirst("^\\S+\\s*", "");
        Dialog dialog = shownDialog();
        View screen = (dialog != null ? dialog.getWindow() : screens.peek().get().getWindow()).getDecorView();
        if (command.startsWith("type ")) {
            View field = find(screen, null);
            if (field != null) {
                ((EditText) field).setText(argument);
            }
        } else if (command.startsWith("tap ")) {
            View target = find(screen, argument);
            if (target != null) {
                target.performClick();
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
            screens.peek().get().onBackPressed();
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
     * finished, handing each result back, as the phone would.
     */
    private void settle() throws Exception {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        while (true) {
            ActivityController<? extends Activity> top = screens.peek();
            if (top.get().isFinishing() && screens.size() > 1) {
                screens.pop().pause().stop().destroy();
                try {
                    shadowOf(screens.peek().get()).receiveResult(top.getIntent(), Activity.RESULT_CANCELED, null);
                } catch (RuntimeException notForResult) {
                    // started without asking for a result
                }
                screens.peek().resume();
                continue;
            }
            Intent next = shadowOf(top.get()).getNextStartedActivity();
            if (next == null) {
                return;
            }
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(top.get().getPackageName())) {
                top.pause();
                launch(next);
            } else {
                System.out.println("(the phone opens " + next.getAction() + ")");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.push(Robolectric.buildActivity(screen, intent).setup());
    }

    /**
     * The first shown view with this text (a list row containing it, unless it is a button), or
     * with no text given, the first text field.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (text == null ? view instanceof EditText
                : view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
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
     * Prints the text of each shown view, and each row of a list, indented by depth.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
                    + (view.isEnabled() ? "" : " (disabled)"));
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
