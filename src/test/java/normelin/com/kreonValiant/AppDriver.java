package normelin.com.kreonValiant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: signs in, taps buttons and picker rows, follows started
 * activities, and reads what the screen and its dialogs show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

    /**
     * Columns: user name, password, broker name, brokid, category. The party user has brokid 11
     * and the agent has brokid 7.
     */
    static final String USERS = "INSERT INTO web_login VALUES ('party', 'p1', 'Sharma Textiles', 11, 'Party'),"
            + " ('agent', 'a1', 'Mehta Agencies', 7, 'Agent');";

    @Before
    public void online() {
        // AsyncTask work runs at once; its result arrives when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every test starts online. network() can change that afterwards.
        network(NetworkInfo.State.CONNECTED);
    }

    static void network(NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Relies on State and DetailedState sharing names such as CONNECTED. valueOf throws if a
        // name has no match.
        NetworkInfo.DetailedState detail = NetworkInfo.DetailedState.valueOf(state.name());
        // Mobile and Wi-Fi both report the same state, whichever one the app asks about.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
        }
    }

    static void idle() {
        // Background loopers may post to the main looper, so the main looper is idled last.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs in through Login and opens a report from the Dashboard. */
    static <T extends Activity> T open(String user, String password, int button, Class<T> screen) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        tap(login, R.id.loginBtn);
        Dashboard dashboard = next(login, Dashboard.class);
        tap(dashboard, button);
        return next(dashboard, screen);
    }

    /** Starts the activity that the last one asked for, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names fails here on a wrong screen, not later with a cast error.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start and resume. idle then delivers the screen's first FillList
        // result.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The title of the last dialog shown, framework or support library. */
    static String title() {
        Dialog dialog = dialog();
        // A framework AlertDialog gives its title through its shadow. Other dialogs are read from
        // their R.id.alertTitle view.
        if (dialog instanceof AlertDialog) {
            return shadowOf((AlertDialog) dialog).getTitle().toString();
        }
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    /** Taps a picker button and returns the list of the picker it shows. */
    static ListView picker(Activity activity, int button) {
        tap(activity, button);
        return pickerList();
    }

    /** The list of the picker dialog on screen. */
    static ListView pickerList() {
        View list = dialog().findViewById(R.id.listor);
        // Pickers use one of two layouts, with either listor or listdesign as the list.
        return (ListView) (list != null ? list : dialog().findViewById(R.id.listdesign));
    }

    /** Picks the row of a picker whose shown text is the given one. */
    static void pick(Activity activity, int button, String shown) {
        ListView list = picker(activity, button);
        // The text must be shown in the picker. Otherwise indexOf gives -1 and getView fails.
        int position = rows(list, R.id.lblproid).indexOf(shown);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The rows of a list as the user sees them, the given views of each joined by " | ". */
    static List<String> rows(ListView list, int... views) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView builds a fresh row each time, so no row reuses another's views.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder line = new StringBuilder();
            for (int view : views) {
                line.append(line.length() > 0 ? " | " : "").append(((TextView) row.findViewById(view)).getText());
            }
            rows.add(line.toString());
        }
        return rows;
    }

    /** The connections that the app holds open on the database. */
    static int sessions() throws SQLException {
        try (Connection con = DriverManager.getConnection(System.getProperty("db.url"), System.getProperty("db.user"),
                System.getProperty("db.password"));
             ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
            rs.next();
            // Minus one for this counting connection. Tests compare the counts before and after a
            // flow.
            return rs.getInt(1) - 1;
        }
    }

    static List<String> rows(Activity activity, int... views) {
        return rows((ListView) activity.findViewById(R.id.outlist), views);
    }
}
