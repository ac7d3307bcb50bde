package normelin.com.kreonValiant;

import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

import stubs.SqlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PickerTest extends AppDriver {

    @Before
    public void data() throws Exception {
        SqlServer.start(USERS
                + "INSERT INTO WEB_PARTY_DSP VALUES (11, 'Sharma Textiles', 7), (12, 'Gupta Fabrics', 7);");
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
        network(NetworkInfo.State.DISCONNECTED);
        tap(screen, R.id.partyBtn);
        assertEquals("ERROR!", title());
        assertFalse(screen.lv1.isShown());
    }
}
