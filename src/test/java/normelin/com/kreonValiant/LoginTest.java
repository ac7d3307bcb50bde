/*
 * Tests sign-in and the dashboard against a test database seeded with a party user and an agent
 * user. A good sign-in must store the agent's row in UserDetails and replace Login with Dashboard.
 * A wrong or blank password must only raise an alert, and each dashboard button must open its
 * report.
 */
package normelin.com.kreonValiant;

import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.SqlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppDriver {

    @Before
    public void data() throws Exception {
        SqlServer.start(USERS);
    }

    @Test
    public void signingInKeepsTheUserDetailsAndOpensTheDashboard() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.username, "agent");
        type(login, R.id.password, "a1");
        tap(login, R.id.loginBtn);

        next(login, Dashboard.class);
        // Login must be finishing, so Back from the dashboard does not return to it.
        assertTrue(login.isFinishing());
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0);
        assertEquals("agent", user.getString("username_key", null));
        assertEquals("Mehta Agencies", user.getString("brokername_key", null));
        // The broker id 7 and category Agent come from the agent row of USERS.
        assertEquals(7, user.getInt("brokid_key", 0));
        assertEquals("Agent", user.getString("categories", null));
    }

    @Test
    public void aWrongPasswordOrABlankFieldGetsAnAlertAndNoDashboard() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.username, "agent");
        type(login, R.id.password, "wrong");
        tap(login, R.id.loginBtn);
        assertEquals("Login Failed", title());

        // A blank password is caught before any query, so the title changes to Fill Details.
        type(login, R.id.password, "");
        tap(login, R.id.loginBtn);
        assertEquals("Fill Details", title());
        // Neither attempt may start an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theDashboardOpensEachReport() {
        int[] buttons = {R.id.orderStatusBtn, R.id.outsBtn, R.id.outsCreditsBtn, R.id.dispatchBtn, R.id.stockBtn};
        Class<?>[] screens = {OrderStatus.class, OutsStatus.class, OutsCredits.class, DispatchReport.class, StockStatus.class};
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        for (int i = 0; i < buttons.length; i++) {
            tap(dashboard, buttons[i]);
            // getNextStartedActivity removes the intent it returns, so each tap is checked against
            // its own button's screen.
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
