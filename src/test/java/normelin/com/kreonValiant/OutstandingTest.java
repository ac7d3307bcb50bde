/*
 * Checks the outstanding-bill screens against rows that data() lays before every test. OutsStatus
 * and OutsCredits collect a party, department, broker and overdue choice, then pass them as intent
 * extras to OutsGrid and GridDetail, which list the matching bills. Tests either drive those pick
 * screens end to end or start a grid directly with extras from outs(). The end-to-end flows
 * compare sessions() before and after, expecting the count unchanged.
 */
package normelin.com.kreonValiant;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import stubs.SqlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OutstandingTest extends AppDriver {

    /**
     * In web_outs the fifth value is the bill's age in days, which the overdue choice compares
     * with ninety: 155 and 133 pass, 58 and 40 do not. The last three values are the bill,
     * adjusted and pending amounts.
     */
    @Before
    public void data() throws Exception {
        SqlServer.start(USERS
                + "INSERT INTO web_partydebtors VALUES (11, 'Sharma Textiles', 7), (12, 'Gupta Fabrics', 7);"
                + "INSERT INTO web_debtors VALUES (1, 'Sales'), (2, 'Exports');"
                + "INSERT INTO web_broker VALUES ('Mehta Agencies', 7);"
                + "INSERT INTO web1 VALUES (0, 'All'), (1, 'Above 90 Days');"
                + "INSERT INTO web_creditors VALUES (1, 'Purchase');"
                + "INSERT INTO web_partycreditors VALUES (21, 'Jain Yarns');"
                + "INSERT INTO web_outs VALUES"
                + " ('Sales', 'INV-1', '2026-07-10', 'Sharma Textiles', 155, 1200.50, 200, 1000.50),"
                + " ('Sales', 'INV-2', '2026-10-15', 'Sharma Textiles', 58, 450, 0, 450),"
                + " ('Exports', 'INV-3', '2026-08-01', 'Sharma Textiles', 120, 900, 0, 900),"
                + " ('Exports', 'INV-4', '2026-11-20', 'Gupta Fabrics', 20, 300, 0, 300),"
                + " ('Purchase', 'PB-1', '2026-08-01', 'Jain Yarns', 133, 800, 300, 500),"
                + " ('Purchase', 'PB-2', '2026-11-01', 'Jain Yarns', 40, 100, 0, 100);");
    }

    /**
     * The party goes under both "pid" and "partyValue". A null overdue leaves "pwid" null, and the
     * grids then list rows of every age.
     */
    static Intent outs(String party, String department, String overdue) {
        return new Intent().putExtra("pid", party).putExtra("partyValue", party).putExtra("did", department)
                .putExtra("pwid", overdue);
    }

    @Test
    public void outsStatusHandsThePicksToOutsGridAndGridDetail() throws Exception {
        int open = sessions();
        OutsStatus screen = open("party", "p1", R.id.outsBtn, OutsStatus.class);
        // Tapping before anything is chosen only raises the "Fill Details" dialog.
        tap(screen, R.id.btn_outstanding);
        assertEquals("Fill Details", title());

        pick(screen, R.id.btnOverdue, "Sharma Textiles");
        pick(screen, R.id.btnDepartment, "Sales");
        // The broker is picked by its "7" entry, yet the started intent carries the broker's name
        // under "bid". "All" travels as its key "0".
        pick(screen, R.id.btnBroker, "7");
        pick(screen, R.id.btnPartywise, "All");
        tap(screen, R.id.btn_outstanding);
        Intent intent = shadowOf(screen).peekNextStartedActivity();
        assertEquals("Mehta Agencies", intent.getStringExtra("bid"));
        assertEquals("0", intent.getStringExtra("pwid"));
        OutsGrid grid = next(screen, OutsGrid.class);
        // INV-3 belongs to the same party but to Exports, so only the two Sales bills appear.
        assertEquals(Arrays.asList("INV-1", "INV-2"), rows(grid, R.id.out2));

        tap(screen, R.id.btn_detail);
        assertEquals(Arrays.asList("INV-1", "INV-2"), rows(next(screen, GridDetail.class), R.id.out2));
        assertEquals(open, sessions());
    }

    @Test
    public void outsCreditsHandsTheCreditorPicksToOutsGrid() throws Exception {
        int open = sessions();
        OutsCredits screen = open("party", "p1", R.id.outsCreditsBtn, OutsCredits.class);
        pick(screen, R.id.btnOverdue, "Jain Yarns");
        pick(screen, R.id.btnDepartment, "Purchase");
        pick(screen, R.id.btnBroker, "7");
        pick(screen, R.id.btnPartywise, "Above 90 Days");
        tap(screen, R.id.btn_outstanding);
        assertEquals("Mehta Agencies", shadowOf(screen).peekNextStartedActivity().getStringExtra("bid"));
        OutsGrid grid = next(screen, OutsGrid.class);
        assertEquals("Jain Yarns", text(grid, R.id.textViewOut));
        // "Above 90 Days" keeps PB-1 (133 days) and drops PB-2 (40 days) in OutsGrid. GridDetail
        // below still lists both.
        assertEquals(Collections.singletonList("Purchase | PB-1 | Jain Yarns | 133.00"),
                rows(grid, R.id.out1, R.id.out2, R.id.out4, R.id.out5));

        tap(screen, R.id.btn_detail);
        assertEquals(Arrays.asList("PB-1", "PB-2"), rows(next(screen, GridDetail.class), R.id.out2));
        assertEquals(open, sessions());
    }

    @Test
    public void outsGridListsThePartysRowsOfTheDepartment() {
        OutsGrid grid = start(OutsGrid.class, outs("Sharma Textiles", "Sales", null));
        assertEquals("Sharma Textiles", text(grid, R.id.textViewOut));
        // Days and amounts show two decimals. The bill amount gets a thousands separator
        // (1,200.50), while pending 1000.50 does not.
        assertEquals(Arrays.asList(
                "Sales | INV-1 | Sharma Textiles | 155.00 | 1,200.50 | 200.00 | 1000.50",
                "Sales | INV-2 | Sharma Textiles | 58.00 | 450.00 | 0.00 | 450.00"),
                rows(grid, R.id.out1, R.id.out2, R.id.out4, R.id.out5, R.id.out6, R.id.out7, R.id.out8));

        // The second party has only an Exports bill, so the Sales grid is empty. Clicking the
        // dialog's neutral button (button3) finishes the activity.
        OutsGrid empty = start(OutsGrid.class, outs("Gupta Fabrics", "Sales", null));
        assertEquals("No Data!!!", title());
        dialog().findViewById(android.R.id.button3).performClick();
        idle();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void overdueModeListsOnlyRowsOverNinetyDays() {
        // INV-1 at 155 days passes and INV-2 at 58 does not. The Exports bill below is 20 days
        // old, so nothing remains.
        OutsGrid grid = start(OutsGrid.class, outs("Sharma Textiles", "Sales", "1"));
        assertEquals(Collections.singletonList("INV-1"), rows(grid, R.id.out2));

        start(OutsGrid.class, outs("Gupta Fabrics", "Exports", "1"));
        assertEquals("No Data!!!", title());
    }

    @Test
    public void gridDetailTotalsTheListedAmounts() {
        GridDetail detail = start(GridDetail.class, outs("Sharma Textiles", "Sales", null));
        assertEquals(Arrays.asList("INV-1", "INV-2"), rows(detail, R.id.out2));
        // For the Sales rows, the bill total is 1200.50 + 450 = 1650.50, adjusted is 200 + 0 =
        // 200, and pending is 1000.50 + 450 = 1450.50, each shown with separators.
        assertEquals("Bill: 1,650.50", text(detail, R.id.sumBill));
        assertEquals("Adjusted: 200.00", text(detail, R.id.sumAdj));
        assertEquals("Pending: 1,450.50", text(detail, R.id.sumPending));
    }
}
