/*
 * Checks the list pickers that screens open in dialogs: search filtering, an error when the
 * network is down, opening with no mobile network, and a search typed before the list has loaded.
 * Every test opens its screens as an agent after data() lays two parties and one quality.
 */
package normelin.com.kreonValiant;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubs.SqlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PickerTest extends AppDriver {

    @Before
    public void data() throws Exception {
        SqlServer.start(USERS
                + "INSERT INTO WEB_PARTY_DSP VALUES (11, 'Sharma Textiles', 7), (12, 'Gupta Fabrics', 7);"
                + "INSERT INTO web_asab15_stk VALUES (1, 'Cotton');");
    }

    @Test
    public void typingInAPickersSearchFiltersItsList() {
        DispatchReport screen = open("agent", "a1", R.id.dispatchBtn, DispatchReport.class);
        ListView list = picker(screen, R.id.partyBtn);
        ((SearchView) dialog().findViewById(R.id.searchli)).setQuery("gup", false);
        idle();
        assertEquals(Collections.singletonList("Gupta Fabrics"), rows(list, R.id.lblproid));
    }

    @Test
    public void offlineAPickerShowsAnErrorAndStaysClosed() {
        OrderStatus screen = open("agent", "a1", R.id.orderStatusBtn, OrderStatus.class);
        // The screen opens first and the network is cut after. The failure therefore meets the
        // picker's own load, not the screen's.
        network(NetworkInfo.State.DISCONNECTED);
        tap(screen, R.id.partyBtn);
        assertEquals("ERROR!", title());
        assertFalse(screen.lv1.isShown());
    }

    @Test
    public void aDeviceWithoutMobileDataOpensThePickersOverWifi() {
        // Only the mobile entry is cleared. Each of the five screens must still open its picker,
        // as shown by the dialog title.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        tap(open("agent", "a1", R.id.dispatchBtn, DispatchReport.class), R.id.partyBtn);
        assertEquals("Select Party", title());
        tap(open("agent", "a1", R.id.orderStatusBtn, OrderStatus.class), R.id.partyBtn);
        assertEquals("Select Party", title());
        tap(open("agent", "a1", R.id.outsBtn, OutsStatus.class), R.id.btnDepartment);
        assertEquals("Select Department", title());
        tap(open("agent", "a1", R.id.outsCreditsBtn, OutsCredits.class), R.id.btnDepartment);
        assertEquals("Select Department", title());
        tap(open("agent", "a1", R.id.stockBtn, StockStatus.class), R.id.qualityEditText);
        assertEquals("Select Quality", title());
    }

    @Test
    public void typingInASearchBeforeItsListHasArrivedKeepsTheScreen() {
        StockStatus stock = open("agent", "a1", R.id.stockBtn, StockStatus.class);
        // Typing "c" before the quality list arrives still leaves Cotton once it loads, so the
        // early query is applied to the late list.
        assertEquals(Collections.singletonList("Cotton"), rows(searchEarly(stock, R.id.qualityEditText), R.id.lblproid));
        // A quality is picked first because the design picker works from the chosen quality.
        pick(stock, R.id.qualityEditText, "Cotton");
        searchEarly(stock, R.id.design);
        searchEarly(open("agent", "a1", R.id.outsBtn, OutsStatus.class), R.id.btnDepartment);
        searchEarly(open("agent", "a1", R.id.outsCreditsBtn, OutsCredits.class), R.id.btnDepartment);
        searchEarly(open("agent", "a1", R.id.dispatchBtn, DispatchReport.class), R.id.partyBtn);
        assertEquals(2, searchEarly(open("agent", "a1", R.id.orderStatusBtn, OrderStatus.class), R.id.partyBtn)
                .getAdapter().getCount());
    }

    /** Taps a picker button and types "c" in its search before its list has arrived; returns the list once it has. */
    static ListView searchEarly(Activity screen, int button) {
        screen.findViewById(button).performClick();
        View search = dialog().findViewById(R.id.searchli);
        ((SearchView) (search != null ? search : dialog().findViewById(R.id.searchdesign))).setQuery("c", false);
        // idle() lets the list finish loading before pickerList() reads it, so the early query has
        // met the arrived list.
        idle();
        return pickerList();
    }
}
