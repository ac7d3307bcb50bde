package normelin.com.kreonValiant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.SqlServer;

/**
 * The start: runs Login, the launcher, in Robolectric against the SQL Server stand-in loaded with
 * stubs/sample-data.sql, and prints the texts of the screen it shows ([hint] for an empty field).
 * Run it with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // start() empties the database and loads the schema before running this script.
        SqlServer.start("RUNSCRIPT FROM 'stubs/sample-data.sql'");
        print(Robolectric.buildActivity(Login.class).setup().get().getWindow().getDecorView());
    }

    static void print(View view) {
        // The walk is depth-first, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // An empty text prints its hint in brackets, or "[null]" when there is no hint either.
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
    }
}
