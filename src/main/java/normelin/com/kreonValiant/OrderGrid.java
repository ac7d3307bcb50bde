/*
 * Lists web_so orders that match the party, order number, quality, design and status passed in the
 * intent, sorted by order date, under a header with the party name. onCreate turns each non-empty
 * extra into an " AND column=?" filter plus a bound value, then starts FillList. FillList maps
 * each row to keys A to H on a background thread. Its onPostExecute reports errors, shows the
 * empty-result dialog and binds the rows using the dispatch grid layout.
 */
package normelin.com.kreonValiant;

import android.os.AsyncTask;
import android.os.Bundle;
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

/**
 * Lists the orders in web_so that match the party, order no., quality, design and status chosen on
 * OrderStatus.
 */
public class OrderGrid extends AppCompatActivity {

    ListView lstpro;
    ProgressBar pbbar;
    SimpleAdapter adapter;
    String query;
    // values bound to the placeholders of query, in order
    List<String> queryParams = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_dispatch);

        TextView header = (TextView) findViewById(R.id.textView2);
        header.setText(getIntent().getStringExtra("pname"));

        // The order filter uses the picked order number (the button text); its id is always "0".
        String[] columns = {"partyid", "ref_order_no", "qualityid", "designid", "statusid"};
        // extras[i] names the intent extra whose value filters columns[i], so the two arrays must
        // stay aligned.
        String[] extras = {"pid", "oname", "qid", "did", "sid"};
        String whr = "";
        for (int i = 0; i < columns.length; i++) {
            String value = getIntent().getStringExtra(extras[i]);
            // An empty extra means "not picked" and adds no filter; e.g. pid "12" and sid "2" with
            // the rest empty give " AND partyid=? AND statusid=?" with params [12, 2].
            if (!value.equals("")) {
                whr += " AND " + columns[i] + "=?";
                this.queryParams.add(value);
            }
        }
        // 1=1 lets whr start with AND; when nothing is picked, all of web_so is listed.
        this.query = "select * from web_so WHERE 1=1" + whr + " order by Order_dt";

        lstpro = (ListView) findViewById(R.id.outlist);
        pbbar = (ProgressBar) findViewById(R.id.pbbar);
        pbbar.setVisibility(View.GONE);
        new FillList().execute("");
    }

    public class FillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);
            if (!r.equals("Success"))
                Toast.makeText(OrderGrid.this, r, Toast.LENGTH_LONG).show();

            if (prolist.isEmpty()) {
                DispatchGrid.showNoData(OrderGrid.this);
            }

            String[] from = {"A", "B", "C", "D", "E", "F", "G", "H"};
            // Position i here receives key from[i]; or3, or6 and or7 are not bound, and this order
            // must match the keys A to H filled in doInBackground.
            int[] views = {R.id.or1, R.id.or2, R.id.or4, R.id.or5, R.id.or8, R.id.or9, R.id.or10, R.id.or11};
            adapter = new SimpleAdapter(OrderGrid.this, prolist, R.layout.grid_dispatch, from, views);
            lstpro.setAdapter(adapter);
        }

        @Override
        protected String doInBackground(String... params) {
            try (Connection con = new ConnectionClass().CONN()) {
                // With a null connection the task returns the error text and prolist stays empty,
                // so the toast and the no-data dialog both appear.
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement stmt = con.prepareStatement(query);
                    // Placeholders are 1-based and bound in the order the filters were appended in
                    // onCreate.
                    for (int i = 0; i < queryParams.size(); i++) {
                        stmt.setString(i + 1, queryParams.get(i));
                    }
                    ResultSet rs = stmt.executeQuery();
                    while (rs.next()) {
                        Map<String, String> datanum = new HashMap<String, String>();
                        datanum.put("A", rs.getString("Ref_Order_No"));
                        // OrderTest expects a stored 2026-10-01 to show here as 01-10-2026.
                        datanum.put("B", DispatchGrid.reFormatDate(rs.getString("Order_dt")));
                        datanum.put("C", rs.getString("Quality"));
                        datanum.put("D", rs.getString("Design"));
                        // getInt gives 0 for a NULL quantity, so a missing quantity shows as "0".
                        datanum.put("E", Integer.toString(rs.getInt("Orderedqty")));
                        datanum.put("F", Integer.toString(rs.getInt("Deliveredqty")));
                        datanum.put("G", Integer.toString(rs.getInt("Pendingqty")));
                        datanum.put("H", rs.getString("Status"));
                        prolist.add(datanum);
                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table " + ex;
            }
            return z;
        }
    }
}
