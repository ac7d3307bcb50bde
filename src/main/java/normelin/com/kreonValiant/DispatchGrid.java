/*
 * Shows a filtered list of dispatch records. onCreate reads filter values and a date range from
 * the launching intent, then builds a parameterized query on web_dsp. It then starts FillList,
 * which runs the query off the UI thread, turns each row into a map keyed by letters, and binds
 * the maps to the list rows through a SimpleAdapter. The query and queryParams fields are written
 * in onCreate before the task starts and read in doInBackground, so the placeholders and the
 * values must be added in the same order. Incoming dates go through formatDate and row dates
 * through reFormatDate.
 */
package normelin.com.kreonValiant;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DispatchGrid extends AppCompatActivity {

    ConnectionClass connectionClass;
    ListView lstpro;
    ProgressBar pbbar;
    SimpleAdapter adapter;
    String query;
    // values bound to the placeholders of query, in order
    List<String> queryParams = new ArrayList<String>();
    /**
     * An empty id or name means that filter is not applied; onCreate overwrites all of these but
     * qualityValue and designValue only set the defaults.
     */
    String selected_pid="", selected_oid="", selected_qid="",selected_did="",designValue="",qualityValue="",orderValue="",partyValue="",dateFrom="",dateTo="";
    float sumpcs=0.0F,sumqty=0.0F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_dispatch);

        // Each of these extras is later compared with equals, so each must be present, with an
        // empty string standing for "no filter".
        this.selected_pid = getIntent().getStringExtra("pid");
        this.selected_oid = getIntent().getStringExtra("oid");
        this.selected_qid = getIntent().getStringExtra("qid");
        this.selected_did = getIntent().getStringExtra("did");

        this.partyValue = getIntent().getStringExtra("pname");
        this.orderValue = getIntent().getStringExtra("oname");
        this.designValue = getIntent().getStringExtra("dname");
        this.dateTo = getIntent().getStringExtra("dateTo");
        this.dateTo = formatDate(this.dateTo);
        this.dateFrom = getIntent().getStringExtra("dateFrom");
        this.dateFrom = formatDate(this.dateFrom);
        this.qualityValue = getIntent().getStringExtra("qname");

        TextView header = (TextView) findViewById(R.id.textView2);
        header.setText("Dispatch Report");
        // The header keeps "Dispatch Report" unless a party name was passed.
        if(!this.partyValue.equals("")){
            header.setText(this.partyValue);
        }

        String whr="";
        String qwhr="";
        String dwhr="";
        // Clearing first keeps the list matched one to one with the placeholders built below.
        this.queryParams.clear();
        // Clauses and values are appended in the same order; for example, with only a quality and
        // a design chosen, the filter is " AND qualityid=? AND designid=?" and the values become
        // qid, did, dateFrom, dateTo.
        if(!this.selected_qid.equals("")){
            qwhr+=" AND qualityid=?";
            this.queryParams.add(this.selected_qid);
        }
        if(!this.orderValue.equals("")){
            qwhr+=" AND ref_order_no=?";
            this.queryParams.add(this.orderValue);
        }
        if(!this.selected_pid.equals("")){
            qwhr+=" AND partyid=?";
            this.queryParams.add(this.selected_pid);
        }
        if(!this.selected_did.equals("")){
            dwhr+=" AND designid=?";
            this.queryParams.add(this.selected_did);
        }

        whr = qwhr;

        whr+=dwhr;
        // "1=1" lets every optional clause begin with AND; the two date placeholders come last, so
        // their values are added after all filter values.
        this.query = "select * from web_dsp WHERE 1=1 "+ whr+" and Challan_dt>=? and challan_dt<=? order by challan_dt";
        this.queryParams.add(this.dateFrom);
        this.queryParams.add(this.dateTo);

        lstpro = (ListView) findViewById(R.id.outlist);
        pbbar = (ProgressBar) findViewById(R.id.pbbar);
        // The bar stays hidden until the task's onPreExecute shows it.
        pbbar.setVisibility(View.GONE);
        FillList proList = new FillList();
        proList.execute("");
    }

    /**
     * Reads the rows in doInBackground, then hides the progress bar, reports failures and fills
     * the list in onPostExecute on the UI thread.
     */
    public class FillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        /**
         * Rows read in the last run; onPostExecute uses zero to decide on the no-data dialog.
         */
        int count = 0;

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);

            // count stays 0 both when no rows match and when the connection or query fails. Either
            // way the dialog appears and OK closes the activity; a failure is shown too.
            if (!r.equals("Success"))
                Toast.makeText(DispatchGrid.this, r, Toast.LENGTH_LONG).show();
            if (count == 0) {
                showNoData(DispatchGrid.this);
            }

            // Keys and view ids are paired by position, so "A" goes to or1 and "M" to or14;
            // changing one array needs the same change in the other.
            String[] from = {"A", "B", "C", "D", "E", "H", "I", "J", "K", "L", "M"};
            int[] views = {R.id.or1, R.id.or2, R.id.or4, R.id.or5, R.id.or8, R.id.or9, R.id.or10, R.id.or11, R.id.or12, R.id.or13, R.id.or14};
            // The adapter is set even with no rows, leaving an empty list behind the dialog.
            adapter = new SimpleAdapter(DispatchGrid.this, prolist,
                    R.layout.grid_dispatch, from,
                    views);
            lstpro.setAdapter(adapter);
        }

        @Override
        protected String doInBackground(String... params) {
            ConnectionClass cc = new ConnectionClass();
            // try-with-resources closes the connection when the block ends, including after an
            // exception.
            try (Connection con = cc.CONN()) {

                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement stmt = con.prepareStatement(query);
                    // JDBC parameter indexes start at 1, hence i + 1.
                    for (int i = 0; i < queryParams.size(); i++) {
                        stmt.setString(i + 1, queryParams.get(i));
                    }
                    ResultSet rs = stmt.executeQuery();
                    sumpcs = 0.0F;
                    sumqty = 0.0F;
                    // Totals and the row count are reset before each run of the query.
                    count = 0;
                    while (rs.next()) {
                        count++;
                        Map<String, String> datanum = new HashMap<String, String>();

                        String challan_no=rs.getString("challan_no");
                        String dt=rs.getString("Challan_dt");
                        String Ref_Order_No=rs.getString("Ref_Order_No");
                        String Quality=rs.getString("Quality");
                        String Design=rs.getString("Design");
                        // piece and mtr are read as integers and turned into text for display.
                        String piece=Integer.toString(rs.getInt("piece"));
                        String qty=Integer.toString(rs.getInt("mtr"));
                        String trans_name=rs.getString("transport");
                        String lrno=rs.getString("lrno");
                        String lrdt=rs.getString("lrdt");
                        String invoiceno=rs.getString("invoice_no");

                        // Both dates must come back as text with a space after the day, as
                        // reFormatDate needs.
                        lrdt=reFormatDate(lrdt);

                        dt=reFormatDate(dt);

                        datanum.put("A", challan_no);
                        datanum.put("B", dt);
                        datanum.put("C", Ref_Order_No);
                        datanum.put("D", Quality);
                        datanum.put("E", Design);
                        datanum.put("H", piece);
                        datanum.put("I", qty);
                        datanum.put("J", trans_name);
                        datanum.put("K", lrno);
                        datanum.put("L", lrdt);
                        datanum.put("M", invoiceno);
                        prolist.add(datanum);
                    }
                    // Reached only when the query ran; zero rows still count as "Success".
                    z = "Success";
                }
            } catch (Exception ex) {
                // The exception text is returned as the task result, which onPostExecute shows.
                z = "Error retrieving data from table " + ex;
            }
            return z;
        }
    }

    // The grids' "No Data!!!" dialog; OK, its only way out, closes the grid.
    static void showNoData(final Activity grid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(grid);
        builder.setTitle("No Data!!!");
        builder.setMessage("Sorry No Data Found. Please check the selected options & try again");
        builder.setCancelable(false);
        builder.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        grid.finish();
                    }
                });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // Takes "<prefix> d-m-yyyy" and returns "yyyymmdd" with zero-padded day and month
    public String formatDate(String date){
        String day,year,month,finalDate;
        // Trace for "Fri 7-9-yyyy": dropping the text up to the first space leaves "7-9-yyyy", the
        // day "7" becomes "07", the rest "9-yyyy" gives month "09", and the result is "yyyy0907".
        date = date.substring((date.indexOf(" ") + 1));
        day = date.substring(0,date.indexOf("-"));
        // Padding both parts to two digits keeps the result eight characters long in year, month,
        // day order.
        if(day.length()<2) {day="0"+day;}
        date = date.substring((date.indexOf("-")+1));
        month = date.substring(0,date.indexOf("-"));
        if(month.length()<2) {month="0"+month;}
        year = date.substring((date.indexOf("-")+1));
        finalDate = year+month+day;
        return finalDate;
    }

    // Takes "yyyy-mm-dd <time>" and returns "dd-mm-yyyy"
    public static String reFormatDate(String date){
        String day,year,month,finalDate;
        // Trace for "yyyy-03-07 00:00:00": the first piece is held as the year, month is "03", the
        // day is read up to the space as "07", and the result is "07-03-yyyy"; input without a
        // space after the day throws.
        day = date.substring(0,date.indexOf("-"));
        date = date.substring((date.indexOf("-") + 1));
        year=day;
        month = date.substring(0,date.indexOf("-"));
        date = date.substring((date.indexOf("-")+1));
        day = date.substring(0,date.indexOf(" "));
        finalDate = day + "-" + month + "-" +year;
        return finalDate;
    }
}
