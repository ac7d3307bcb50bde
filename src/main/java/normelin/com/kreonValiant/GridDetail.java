/*
 * Lists outstanding bill rows from web_outs for the party and department ids in the intent, with
 * bill, adjusted and pending totals above the list. onCreate builds a parameterised query and its
 * bound values, then starts FillList once. FillList's background step fills prolist and adds to
 * the three activity-level totals. Its onPostExecute hides the progress bar, reports any error,
 * writes the totals and binds the rows.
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
 * The outstanding rows of web_outs for the chosen party and department, as OutsGrid lists them,
 * with the totals of the bill, adjusted and pending amounts above the list.
 */
public class GridDetail extends AppCompatActivity {

    ListView lstpro;
    ProgressBar pbbar;
    /**
     * The always-true 1=1 lets every optional filter be appended as " AND ..." without tracking
     * whether it is the first.
     */
    String query = "select * from web_outs where 1=1";
    // values bound to the placeholders in query, in order
    List<String> queryParams = new ArrayList<>();
    /**
     * Running totals are filled on the background thread and read in onPostExecute; they start at
     * zero and FillList runs once per onCreate, so they cover one query.
     */
    float sum_billamt = 0f;
    float sum_adjamt = 0f;
    float sum_pending = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_outs);
        ((TextView) findViewById(R.id.textViewOut)).setText(getIntent().getStringExtra("partyValue"));

        String pid = getIntent().getStringExtra("pid");
        String did = getIntent().getStringExtra("did");
        // A null or empty id adds no filter; with pid "P1" and no did, the query becomes "select *
        // from web_outs where 1=1 AND party=?" with queryParams [P1].
        if (!(pid == null || pid.isEmpty())) {
            query = query + " AND party=?";
            queryParams.add(pid);
        }
        if (!(did == null || did.isEmpty())) {
            query = query + " AND department=?";
            queryParams.add(did);
        }

        lstpro = (ListView) findViewById(R.id.outlist);
        pbbar = (ProgressBar) findViewById(R.id.pbbar);
        pbbar.setVisibility(View.GONE);
        new FillList().execute("");
    }

    public class FillList extends AsyncTask<String, String, String> {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            pbbar.setVisibility(View.GONE);
            // Any result other than "Success" is error text from doInBackground, shown as a toast;
            // the totals and the list, possibly empty, are still written below.
            if (!s.equals("Success"))
                Toast.makeText(GridDetail.this, s, Toast.LENGTH_LONG).show();
            if (prolist.isEmpty()) {
                DispatchGrid.showNoData(GridDetail.this);
            }

            ((TextView) findViewById(R.id.sumBill)).setText(String.format("Bill: %,.2f", sum_billamt));
            ((TextView) findViewById(R.id.sumAdj)).setText(String.format("Adjusted: %,.2f", sum_adjamt));
            ((TextView) findViewById(R.id.sumPending)).setText(String.format("Pending: %,.2f", sum_pending));

            // Keys A to H are the map keys filled in doInBackground, matched by position to out1
            // to out8 in grid_outs.
            String[] cols = {"A", "B", "C", "D", "E", "F", "G", "H"};
            lstpro.setAdapter(new SimpleAdapter(GridDetail.this, prolist, R.layout.grid_outs,
                    cols, new int[]{R.id.out1, R.id.out2, R.id.out3, R.id.out4, R.id.out5, R.id.out6, R.id.out7, R.id.out8}));
        }

        @Override
        protected String doInBackground(String... strings) {
            try (Connection c = new ConnectionClass().CONN()) {
                if (c == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement ps = c.prepareStatement(query);
                    // JDBC parameters are 1-based, so queryParams.get(0) binds to placeholder 1,
                    // in the order the filters were appended.
                    for (int i = 0; i < queryParams.size(); i++) {
                        ps.setString(i + 1, queryParams.get(i));
                    }
                    ResultSet rs = ps.executeQuery();
                    while (rs.next()) {
                        Map<String, String> datanum = new HashMap<>();
                        datanum.put("A", rs.getString("department"));
                        datanum.put("B", rs.getString("entno"));
                        datanum.put("C", rs.getString("ENtdt"));
                        datanum.put("D", rs.getString("party"));
                        // Overdue and bill amount are shown with grouping and two decimals, e.g.
                        // 1500 as "1,500.00" in an English locale; adjusted and pending are shown
                        // as the database text.
                        datanum.put("E", String.format("%,.2f", rs.getFloat("Overdue")));
                        datanum.put("F", String.format("%,.2f", rs.getFloat("BILAMOUNT")));
                        datanum.put("G", rs.getString("ADJAMT"));
                        datanum.put("H", rs.getString("PENDING"));
                        prolist.add(datanum);
                        // getFloat returns 0 for a SQL NULL, so a null amount adds nothing to the
                        // totals.
                        sum_billamt += rs.getFloat("BILAMOUNT");
                        sum_adjamt += rs.getFloat("ADJAMT");
                        sum_pending += rs.getFloat("PENDING");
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
