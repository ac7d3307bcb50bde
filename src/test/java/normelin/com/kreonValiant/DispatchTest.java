/*
 * Tests the dispatch report screen and its grid against a seeded test database. DispatchReport
 * must default its dates, require picks, pass the picked dates and ids on and leave no connection
 * open. DispatchGrid must keep inclusive date bounds, show dates day first, warn when nothing
 * matches and apply quality and design ids to their own columns. Six challans, CH-1 to CH-6, sit
 * around October 2026.
 */
package normelin.com.kreonValiant;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import stubs.SqlServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DispatchTest extends AppDriver {

    @Before
    public void data() throws Exception {
        SqlServer.start(USERS
                + "INSERT INTO WEB_PARTY_DSP VALUES (11, 'Sharma Textiles', 7);"
                + "INSERT INTO WEB_REFNO_DSP VALUES ('SO-1');"
                + "INSERT INTO asab15 VALUES (1, 'Cotton'), (2, NULL);"
                + "INSERT INTO web_asab5_DSP VALUES (101, 'Floral'), (102, 'Stripe');"
                + "INSERT INTO web_dsp VALUES"
                + " ('CH-1', '2026-09-30', 'SO-1', 11, 1, 'Cotton', 101, 'Floral', 4, 200, 'VRL', 'LR-1', '2026-10-01', 'INV-1'),"
                + " ('CH-2', '2026-10-01', 'SO-1', 11, 1, 'Cotton', 101, 'Floral', 5, 250, 'VRL', 'LR-2', '2026-10-02', 'INV-2'),"
                + " ('CH-3', '2026-10-31', 'SO-1', 11, 1, 'Cotton', 101, 'Floral', 6, 300, 'Gati', 'LR-3', '2026-11-02', 'INV-3'),"
                + " ('CH-4', '2026-11-01', 'SO-1', 11, 1, 'Cotton', 101, 'Floral', 7, 350, 'Gati', 'LR-4', '2026-11-03', 'INV-4'),"
                + " ('CH-5', '2026-10-10', 'SO-1', 11, 2, 'Rayon', 102, 'Stripe', 8, 400, 'VRL', 'LR-5', '2026-10-11', 'INV-5'),"
                + " ('CH-6', '2026-10-12', 'SO-1', 11, 102, 'Cotton', 2, 'Stripe', 9, 450, 'VRL', 'LR-6', '2026-10-13', 'INV-6');");
    }

    /**
     * Builds the text a date button is expected to show, with day and month unpadded and the month
     * made 1-based; e.g. 5 September 2026 gives "FROM: 5-9-2026".
     */
    static String date(String prefix, Calendar day) {
        return prefix + day.get(Calendar.DAY_OF_MONTH) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.YEAR);
    }

    /**
     * Extras for DispatchGrid for party 11 with no order, quality or design picked; the date
     * extras keep their FROM:/TO: prefixes.
     */
    static Intent range(String from, String to) {
        return new Intent().putExtra("pid", "11").putExtra("pname", "Sharma Textiles").putExtra("oname", "")
                .putExtra("qid", "").putExtra("did", "").putExtra("dateFrom", from).putExtra("dateTo", to);
    }

    @Test
    public void dispatchReportHandsTheDatesAndPicksToDispatchGrid() throws Exception {
        // Counts the open connections first, so the last assertion shows every task closed its
        // connection.
        int open = sessions();
        DispatchReport screen = open("party", "p1", R.id.dispatchBtn, DispatchReport.class);
        Calendar from = Calendar.getInstance();
        // The from date is expected to default to 120 days before today, and the to date to today.
        from.add(Calendar.DAY_OF_YEAR, -120);
        assertEquals(date("FROM: ", from), text(screen, R.id.statBtn));
        assertEquals(date("TO: ", Calendar.getInstance()), text(screen, R.id.DatePicker));
        tap(screen, R.id.getOrderBtn);
        // With nothing picked yet, Get is expected to show the Fill Details alert.
        assertEquals("Fill Details", title());

        tap(screen, R.id.statBtn);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePickerDialog months are 0-based, so 8 is September and 10 is November.
        picker.updateDate(2026, 8, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("FROM: 5-9-2026", text(screen, R.id.statBtn));
        tap(screen, R.id.DatePicker);
        picker = (DatePickerDialog) dialog();
        picker.updateDate(2026, 10, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("TO: 30-11-2026", text(screen, R.id.DatePicker));

        assertEquals(Arrays.asList("0", "Cotton"), rows(picker(screen, R.id.qltyBtn), R.id.lblproid));
        pick(screen, R.id.partyBtn, "Sharma Textiles");
        pick(screen, R.id.qltyBtn, "Cotton");
        tap(screen, R.id.getOrderBtn);
        Intent intent = shadowOf(screen).peekNextStartedActivity();
        assertEquals("FROM: 5-9-2026", intent.getStringExtra("dateFrom"));
        // The quality id, not its name, is passed on: Cotton is id 1 in asab15.
        assertEquals("1", intent.getStringExtra("qid"));
        DispatchGrid grid = next(screen, DispatchGrid.class);
        // From 5-9-2026 to 30-11-2026 with quality 1, CH-1 to CH-4 match; CH-5 has quality 2 and
        // CH-6 has quality 102.
        assertEquals(Arrays.asList("CH-1", "CH-2", "CH-3", "CH-4"), rows(grid, R.id.or1));
        assertEquals(open, sessions());
    }

    @Test
    public void dispatchGridListsTheRangeWithItsBoundsAndDayFirstDates() {
        // CH-2 on 1 October and CH-3 on 31 October are in, while CH-1 on 30 September and CH-4 on
        // 1 November are out, so both bounds are inclusive; rows follow challan date and dates
        // read dd-MM-yyyy.
        DispatchGrid grid = start(DispatchGrid.class, range("FROM: 1-10-2026", "TO: 31-10-2026"));
        assertEquals("Sharma Textiles", text(grid, R.id.textView2));
        assertEquals(Arrays.asList(
                "CH-2 | 01-10-2026 | SO-1 | Cotton | Floral | 5 | 250 | VRL | LR-2 | 02-10-2026 | INV-2",
                "CH-5 | 10-10-2026 | SO-1 | Rayon | Stripe | 8 | 400 | VRL | LR-5 | 11-10-2026 | INV-5",
                "CH-6 | 12-10-2026 | SO-1 | Cotton | Stripe | 9 | 450 | VRL | LR-6 | 13-10-2026 | INV-6",
                "CH-3 | 31-10-2026 | SO-1 | Cotton | Floral | 6 | 300 | Gati | LR-3 | 02-11-2026 | INV-3"),
                rows(grid, R.id.or1, R.id.or2, R.id.or4, R.id.or5, R.id.or8, R.id.or9, R.id.or10, R.id.or11,
                        R.id.or12, R.id.or13, R.id.or14));

        // No challan falls in December, so the empty result is expected to raise the No Data!!!
        // dialog.
        start(DispatchGrid.class, range("FROM: 1-12-2026", "TO: 31-12-2026"));
        assertEquals("No Data!!!", title());
    }

    @Test
    public void dispatchGridBindsEachFilterToItsOwnColumn() {
        // CH-6 swaps the ids, with quality 102 and design 2, so only a grid that binds qid to
        // quality and did to design returns CH-5 alone.
        DispatchGrid grid = start(DispatchGrid.class, range("FROM: 1-9-2026", "TO: 30-11-2026")
                .putExtra("qid", "2").putExtra("did", "102"));
        assertEquals(Collections.singletonList("CH-5"), rows(grid, R.id.or1));
    }
}
