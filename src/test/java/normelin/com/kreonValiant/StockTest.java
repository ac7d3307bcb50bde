/*
 * Checks the stock lookup. StockStatus collects a quality, one of its designs and a quantity from
 * 1 to 1000, then starts StockGrid. StockGrid shows the stock and work-in-progress quantities for
 * that design, along with its picture. Tests either drive StockStatus or start StockGrid directly
 * with extras from stock().
 */
package normelin.com.kreonValiant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import stubs.SqlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StockTest extends AppDriver {

    /**
     * Designs 101 and 103 belong to quality 1 and design 102 to quality 2. web_stock gives 101 40
     * in stock and 30 in progress, and 103 5 and 0. 102 has no row at all.
     */
    @Before
    public void data() throws Exception {
        SqlServer.start(USERS
                + "INSERT INTO web_asab15_stk VALUES (1, 'Cotton'), (2, 'Rayon');"
                + "INSERT INTO web_asab5_stk VALUES (1, 101, 'Floral'), (2, 102, 'Stripe'), (1, 103, 'Check');"
                + "INSERT INTO web_stock VALUES (1, 'Cotton', 101, 'Floral', 40, 30), (1, 'Cotton', 103, 'Check', 5, 0);");
    }

    /**
     * The quality is fixed to Cotton, id 1. The quantity goes as an int extra, the form
     * StockStatus sends.
     */
    static Intent stock(String did, String dname, int quantity) {
        return new Intent().putExtra("qid", "1").putExtra("qname", "Cotton").putExtra("did", did)
                .putExtra("dname", dname).putExtra("quantity", quantity);
    }

    static Bitmap image(StockGrid grid) {
        return ((BitmapDrawable) ((ImageView) grid.findViewById(R.id.stkimg)).getDrawable()).getBitmap();
    }

    @Test
    public void stockStatusOpensStockGridForTheChosenQualityDesignAndQuantity() throws Exception {
        int open = sessions();
        StockStatus screen = open("party", "p1", R.id.stockBtn, StockStatus.class);
        tap(screen, R.id.design);
        assertEquals("Fill Details", title());
        pick(screen, R.id.qualityEditText, "Cotton");
        // Floral was inserted first but Check is listed first, and Stripe belongs to Rayon. The
        // list is therefore filtered by quality and ordered by name.
        assertEquals(Arrays.asList("Check", "Floral"), rows(picker(screen, R.id.design), R.id.lblproid));
        pick(screen, R.id.design, "Floral");
        type(screen, R.id.qty, "60");
        tap(screen, R.id.showStocksButton);

        StockGrid grid = next(screen, StockGrid.class);
        assertEquals("Cotton", text(grid, R.id.textView2));
        assertEquals("Floral", text(grid, R.id.dsgntext));
        assertEquals("40.0", text(grid, R.id.fqtytext));
        // Of the 60 asked, 40 comes from stock and the remaining 20 from work in progress.
        assertEquals("20.0", text(grid, R.id.wiptext));
        // the blue sample picture of stubs/images/101.jpg, scaled to 500x500
        int pixel = image(grid).getPixel(250, 250);
        assertEquals(500, image(grid).getWidth());
        assertTrue(Color.blue(pixel) > 0xA0 && Color.red(pixel) < 0x40);
        assertEquals(open, sessions());
    }

    @Test
    public void stockGridShowsNoimageWithoutAPictureAndNoDataWithoutARow() {
        StockGrid grid = start(StockGrid.class, stock("103", "Check", 5));
        // Design 103 has a stock row but no picture, so the noimage drawable is shown. Design 102
        // has no stock row, hence "No Data!!!".
        assertEquals(R.drawable.noimage, shadowOf(((ImageView) grid.findViewById(R.id.stkimg)).getDrawable()).getCreatedFromResId());
        assertEquals("5.0", text(grid, R.id.fqtytext));
        start(StockGrid.class, stock("102", "Stripe", 5));
        assertEquals("No Data!!!", title());
    }

    @Test
    public void stockGridSplitsTheQuantityBetweenStockAndWip() {
        StockGrid withinStock = start(StockGrid.class, stock("101", "Floral", 25));
        assertEquals("25.0", text(withinStock, R.id.fqtytext));
        // 25 fits within the 40 in stock, so no work in progress is shown. 90 exceeds 40 + 30, so
        // each part is shown at its full amount.
        assertEquals("NA", text(withinStock, R.id.wiptext));
        StockGrid beyondBoth = start(StockGrid.class, stock("101", "Floral", 90));
        assertEquals("40.0", text(beyondBoth, R.id.fqtytext));
        assertEquals("30.0", text(beyondBoth, R.id.wiptext));
    }

    @Test
    public void stockStatusTakesQuantitiesFromOneToAThousand() {
        StockStatus screen = open("party", "p1", R.id.stockBtn, StockStatus.class);
        pick(screen, R.id.qualityEditText, "Cotton");
        pick(screen, R.id.design, "Floral");
        String[][] cases = {{"", "Fill Details"}, {"0", "Enter Quantity!!"}, {"1001", "Max Quantity!!"},
                {"99999999999", "Enter Quantity!!"}};
        for (String[] quantityAndTitle : cases) {
            type(screen, R.id.qty, quantityAndTitle[0]);
            tap(screen, R.id.showStocksButton);
            assertEquals(quantityAndTitle[1], title());
        }
        // No rejected quantity starts StockGrid. 1000, the upper bound, does start it and travels
        // as an int extra.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        type(screen, R.id.qty, "1000");
        tap(screen, R.id.showStocksButton);
        assertEquals(1000, shadowOf(screen).getNextStartedActivity().getIntExtra("quantity", 0));
    }
}
