/*
 * Tests the order status screen and OrderGrid against a seeded database of three parties, two of
 * them under agent 7, and three orders. Picks must reach the grid as ids, and the grid must list a
 * party's orders by date and warn when none match. An agent must see only its own parties.
 */
package normelin.com.kreonValiant;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import stubs.SqlServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppDriver {

    @Before
    public void data() throws Exception {
        SqlServer.start(USERS
                + "INSERT INTO WEB_PARTY_DSP VALUES (11, 'Sharma Textiles', 7), (12, 'Gupta Fabrics', 7), (13, 'Rao Garments', 8);"
                + "INSERT INTO WEB_REFNO_SO VALUES ('SO-1'), ('SO-2');"
                + "INSERT INTO web_asab15_SO VALUES (1, 'Cotton'), (2, 'Rayon');"
                + "INSERT INTO web_asab5_SO VALUES (101, 'Floral'), (102, 'Stripe');"
                + "INSERT INTO web_STATUS_SO VALUES (1, 'Pending'), (2, 'Completed');"
                + "INSERT INTO web_so VALUES"
                + " ('SO-1', '2026-10-01', 11, 1, 'Cotton', 101, 'Floral', 1, 'Pending', 500, 200, 300),"
                + " ('SO-2', '2026-11-05', 11, 2, 'Rayon', 102, 'Stripe', 2, 'Completed', 300, 300, 0),"
                + " ('SO-3', '2026-11-06', 12, 1, 'Cotton', 101, 'Floral', 1, 'Pending', 100, 0, 100);");
    }

    @Test
    public void orderStatusHandsThePicksToOrderGrid() throws Exception {
        // Counts open connections before the flow; the final check shows each task closed its
        // connection.
        int open = sessions();
        OrderStatus screen = open("party", "p1", R.id.orderStatusBtn, OrderStatus.class);
        tap(screen, R.id.getOrderBtn);
        assertEquals("Fill Details", title());

        // Signed in as the party user with broker id 11, the picker lists only party 11.
        assertEquals(Arrays.asList("Sharma Textiles"), rows(picker(screen, R.id.partyBtn), R.id.lblproid));
        pick(screen, R.id.partyBtn, "Sharma Textiles");
        pick(screen, R.id.orderBtn, "SO-1");
        pick(screen, R.id.qltyBtn, "Cotton");
        pick(screen, R.id.dsgnBtn, "Floral");
        pick(screen, R.id.statBtn, "Pending");
        tap(screen, R.id.getOrderBtn);

        Intent intent = shadowOf(screen).peekNextStartedActivity();
        // Picks are passed as ids, except the order, which is passed as its shown number.
        assertEquals("11", intent.getStringExtra("pid"));
        assertEquals("SO-1", intent.getStringExtra("oname"));
        assertEquals("1", intent.getStringExtra("qid"));
        assertEquals("101", intent.getStringExtra("did"));
        assertEquals("1", intent.getStringExtra("sid"));
        OrderGrid grid = next(screen, OrderGrid.class);
        // Only SO-1 matches every pick; its 2026-10-01 date is shown day first.
        assertEquals(Arrays.asList("SO-1 | 01-10-2026 | Cotton | Floral | 500 | 200 | 300 | Pending"), rows(grid,
                R.id.or1, R.id.or2, R.id.or4, R.id.or5, R.id.or8, R.id.or9, R.id.or10, R.id.or11));
        assertEquals(open, sessions());
    }

    @Test
    public void orderGridListsThePartysOrdersUnderItsName() {
        OrderStatus screen = open("party", "p1", R.id.orderStatusBtn, OrderStatus.class);
        pick(screen, R.id.partyBtn, "Sharma Textiles");
        tap(screen, R.id.getOrderBtn);
        OrderGrid grid = next(screen, OrderGrid.class);
        assertEquals("Sharma Textiles", text(grid, R.id.textView2));
        // With only the party picked, party 11's SO-1 and SO-2 are listed in Order_dt order, and
        // party 12's SO-3 is left out.
        assertEquals(Arrays.asList("SO-1 | Pending", "SO-2 | Completed"), rows(grid, R.id.or1, R.id.or11));

        // Party 12's only order, SO-3, has status 1, so status 2 matches nothing.
        start(OrderGrid.class, new Intent().putExtra("pid", "12").putExtra("pname", "Gupta Fabrics")
                .putExtra("oname", "").putExtra("qid", "").putExtra("did", "").putExtra("sid", "2"));
        assertEquals("No Data!!!", title());
    }

    @Test
    public void anAgentPicksAmongTheAgentsParties() {
        OrderStatus screen = open("agent", "a1", R.id.orderStatusBtn, OrderStatus.class);
        // Agent 7 sees the two parties whose agent column is 7, not party 13 under 8.
        assertEquals(Arrays.asList("Sharma Textiles", "Gupta Fabrics"), rows(picker(screen, R.id.partyBtn), R.id.lblproid));
    }
}
