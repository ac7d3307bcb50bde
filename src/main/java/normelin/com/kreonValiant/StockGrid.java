/*
 * Shows the stock position of one chosen quality and design against a requested quantity. onCreate
 * reads the ids, names and quantity from the launching intent, builds a filtered SQL query from
 * the ids and starts FillList. FillList's background step runs that query, binding the ids in the
 * order their clauses were added, and keeps the last row's Stock, Wip and design image in its own
 * fields. Its UI step then either shows a dialog that closes the screen when no row came back, or
 * splits the quantity between stock and WIP and fills the text and image views.
 */
package normelin.com.kreonValiant;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockGrid extends AppCompatActivity {

    ImageView bm;
    String did;
    ConnectionClass connectionClass;
    SimpleAdapter adapter;
    String qid = "";
    ListView lstpro;
    ProgressBar pbbar;
    String designValue = null;
    String qualityValue = null;
    /**
     * Requested amount from the intent, 0 when the extra is absent.
     */
    Integer quantity = 0;
    float sumpcs = 0, sumqty = 0;
    /**
     * Collects the optional filter clauses that onCreate adds before building query.
     */
    String sql = "";
    String query;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_stock);
        did = getIntent().getStringExtra("did");
        qid = getIntent().getStringExtra("qid");
        qualityValue = getIntent().getStringExtra("qname");
        designValue = getIntent().getStringExtra("dname");
        quantity = getIntent().getIntExtra("quantity", 0);
        TextView tv = (TextView) findViewById(R.id.textView2);
        // An empty quality name falls back to the generic title.
        if (tv != null && !"".equals(qualityValue)) {
            tv.setText(qualityValue);
        } else {
            tv.setText("Stock Status");
        }

        //Defining the query

        if (!qid.equals(""))
            sql += " AND qualityid=?";
        if (!did.equals(""))
            sql += " AND designid=?";
        // Starting with 1=1 lets each filter begin with AND: with both ids set the query reads
        // "... where 1=1 AND qualityid=? AND designid=? ORDER BY design", and with neither it
        // returns every row. The quality placeholder always comes first, and doInBackground must
        // bind in that order.
        query = "select * from web_stock where 1=1" + sql + " ORDER BY design";

        //Progress bar
        pbbar = (ProgressBar) findViewById(R.id.pbbar);
        // Stays hidden until FillList.onPreExecute shows it; onPostExecute hides it again.
        pbbar.setVisibility(View.GONE);

        //Image reference
        bm = (ImageView) findViewById(R.id.stkimg);


        // The "" argument is not read; the task takes query, qid and did from the activity fields,
        // so those must be set before this call.
        new FillList().execute("");
    }

    public class FillList extends AsyncTask<String, String, String> {
        /**
         * Outcome message returned from doInBackground; onPostExecute does not show it.
         */
        String z = "";
        /**
         * dbfound turns true only once a row is read, so a failed connection or an error before
         * the first row also ends in the no-data dialog.
         */
        Boolean dbfound = false, imgfound = false;
        Bitmap fimg;
        /**
         * qty and wip first hold the raw Stock and Wip text of the last row, then are replaced by
         * the values to display.
         */
        String qty, wip;
        Integer pid = 0;

        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {

            pbbar.setVisibility(View.GONE);
            if (!dbfound) {
                // The dialog cannot be cancelled, so its OK button is the only way out, and it
                // closes this screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(StockGrid.this);
                builder.setTitle("No Data!!!");
                builder.setMessage("Sorry No Data Found. Please check the selected options & try again");
                builder.setCancelable(false);
                builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }else{
                // Splits the requested quantity between finished stock and WIP. Example with Stock
                // 40, Wip 30: asking 25 gives qty 25 and wip NA; asking 60 gives qty 40 and wip
                // 20; asking 90 gives qty 40 and wip 30.
                // Stock and Wip must parse as numbers; a null or non-numeric column value throws
                // here on the UI thread.
                Float var_qty = Float.parseFloat(qty);
                Float var_wip = Float.parseFloat(wip);
                Float var_tot = var_qty+var_wip;
                Float var_qntity = quantity.floatValue();

                if(var_qntity <= var_qty){
                    qty = var_qntity.toString();
                    wip = "NA";
                }else if (var_tot >= var_qntity){
                    qty = var_qty.toString();
                    // var_tot is reused for the part of the request that stock cannot cover.
                    var_tot = var_qntity - var_qty;
                    if(var_tot>var_wip){
                        wip = var_wip.toString();
                    }else{
                        wip = var_tot.toString();
                    }

                }
                else{
                    qty = var_qty.toString();
                    wip = var_wip.toString();
                }

                ((TextView)findViewById(R.id.dsgntext)).setText(designValue);
                ((TextView)findViewById(R.id.fqtytext)).setText(qty);
                ((TextView)findViewById(R.id.wiptext)).setText(wip);
                // imgfound and fimg keep the result of the latest row whose download did not
                // throw, so an exception on a later row leaves an earlier row's image in place.
                if (imgfound) {
                    // Scaled to a fixed 500x500 regardless of the picture's aspect ratio, without
                    // filtering.
                    fimg = Bitmap.createScaledBitmap(fimg, 500, 500, false);
                    bm.setImageBitmap(fimg);
                } else {
                    bm.setImageResource(R.drawable.noimage);
                }


            }

        }

        @Override
        protected String doInBackground(String... params) {
            // try-with-resources closes the connection on every path; a null connection only sets
            // an error message.
            try (Connection con = new ConnectionClass().CONN()) {


                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {

                    PreparedStatement ps1 = con.prepareStatement(query);
                    // Bind the filter values added to the query in onCreate
                    int paramIndex = 1;
                    if (!qid.equals(""))
                        ps1.setString(paramIndex++, qid);
                    if (!did.equals(""))
                        ps1.setString(paramIndex, did);
                    ResultSet rs1 = ps1.executeQuery();
                    // Flags and totals are reset before reading so the result depends only on this
                    // run.
                    sumpcs = 0f;
                    sumqty = 0f;
                    dbfound = false;
                    imgfound = false;
                    // Every row overwrites qty, wip, pid and the image, so with several rows only
                    // the last one in design order reaches the screen.
                    while (rs1.next()) {
                        Map<String, String> datanum1 = new HashMap<String, String>();
                        Integer proid = rs1.getInt("designid");
                        String pname = rs1.getString("Design");
                        // The base URL comes from the images.url system property with a built-in
                        // default, so design id 17 becomes ".../17.jpg".
                        String str = System.getProperty("images.url", "http://203.0.113.10/images/") + proid.toString() + ".jpg";
                        try {
                            URL url = new URL(str);
                            try (InputStream in = url.openStream()) {
                                fimg = BitmapFactory.decodeStream(in);
                            }
                            // data that is no picture decodes to null
                            imgfound = fimg != null;
                        } catch (Exception e) {
                            // A failed download is only logged, and the row still counts as data
                            // found.
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                        qty = rs1.getString("Stock");
                        String qualityid = rs1.getString("Quality");
                        wip = rs1.getString("Wip");
                        pid=proid;
                        dbfound=true;
                    }
                    z = "Success";
                }

            } catch (Exception ex) {

                // Any failure while preparing or reading lands here with the exception text in z;
                // rows read before it still count as found.
                z = "Error retrieving data from table " + ex;
            }

            return z;
        }
    }



    /**
     * Loads one image URL in the background and shows it scaled to 500x500. A failed download
     * returns null and leaves the view as it is.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Only the first URL is read; a stream that is no picture decodes to null.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon = null;
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon;
        }

        protected void onPostExecute(Bitmap result) {
            if (result == null)
                return;
            Bitmap scaled = Bitmap.createScaledBitmap(result, 500, 500, false);
            bmImage.setImageBitmap(scaled);
        }
    }
}
