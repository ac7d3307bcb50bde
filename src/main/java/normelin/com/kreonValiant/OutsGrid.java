/*
 * Lists outstanding bill rows from the web_outs table over JDBC, filtered by the party and
 * department ids passed in the launching intent. onCreate reads the intent extras, builds a
 * parameterised query with matching entries in queryParams, and starts FillList. FillList runs the
 * query in doInBackground and fills a list of maps keyed "A" to "H". onPostExecute then binds that
 * list through a SimpleAdapter to eight text views, or shows a dialog that closes the screen when
 * no row was listed. A "pwid" extra of 1 keeps only rows overdue by more than 90.
 */
package normelin.com.kreonValiant;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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

public class OutsGrid extends AppCompatActivity {

    ListView lstpro;
    ConnectionClass connectionClass;
    SimpleAdapter adapter;
    String query;
    /**
     * Static, so it is shared by every instance and is overwritten from the "partyValue" extra on
     * each onCreate.
     */
    public static String partyname;
    ProgressBar pbbar;
    String pid = "";
    String partyValue = null;
    float sum_part = 0f;
    float sum_bal = 0f;
    float sum_billamt = 0f;
    float sum_onacc = 0f;
    String st1 = "";
    String st2 = "";
    String st3 = "";
    String st4 = "";
    String did = "";
    String qid = "";
    String overdue = "";
    /**
     * Stays 0 unless the "pwid" extra holds text; Integer.valueOf throws NumberFormatException if
     * that text is not a whole number.
     */
    int over = 0;
    /**
     * Collects the " AND ...=?" clauses; they must be appended in the same order as queryParams
     * because the placeholders are bound by position.
     */
    String sql = "";
    // values bound to the placeholders in sql, in order
    List<String> queryParams = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_outs);
        partyname = getIntent().getStringExtra("partyValue");
        pid = getIntent().getStringExtra("pid");
        did = getIntent().getStringExtra("did");
        overdue = getIntent().getStringExtra("pwid");
        // For example, a "pwid" of "1" sets over to 1 and switches FillList to overdue mode; a
        // missing extra leaves over at 0.
        if (!(overdue == null || overdue.isEmpty())) {
            over = Integer.valueOf(overdue);
            Log.d("Pwid==",String.valueOf(over));
        }


        TextView mtitle = (TextView) findViewById(R.id.textViewOut);
        if(mtitle != null){
            // mtitle is only written when findViewById found the view; without it the screen's
            // title shows "Outstanding".
            mtitle.setText(partyname);
        }else{
            setTitle("Outstanding");
        }
        // With pid "P7" and did "D2" the query becomes "select * from web_outs where 1=1 AND
        // party=? AND department=?" and the params become [P7, D2]; with neither, all rows are
        // selected.
        if (!(pid == null || pid.isEmpty())) {
            sql = sql + " AND party=?";
            queryParams.add(pid);
        }
        if (!(did == null || did.isEmpty())) {
            sql = sql + " AND department=?";
            queryParams.add(did);
        }


        // "where 1=1" lets every optional clause start with AND, whether or not an earlier clause
        // was added.
        query = "select * from web_outs where 1=1" + sql;


        LinearLayout llhead = (LinearLayout) findViewById(R.id.linearLayout1);
        llhead.setVisibility(View.GONE);
        pid = getIntent().getStringExtra("pid");
        partyValue = getIntent().getStringExtra("partyValue");
        Log.d("Query=",query);
        lstpro = (ListView) findViewById(R.id.outlist);
        pbbar = (ProgressBar) findViewById(R.id.pbbar);
        pbbar.setVisibility(View.GONE);
        // The argument is ignored by doInBackground, which reads query and queryParams from the
        // activity.
        new FillList().execute("");

    }

    public class FillList extends AsyncTask<String, String, String> {
        String z = "";

        List<Map<String, String>> prolist = new ArrayList<>();
        int qid = getIntent().getIntExtra("qid", -1);
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
         * the UI thread; on a connection error it stays 0, so the error toast and the no-data
         * dialog both appear.
         */
        int count = 0;
        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {

            pbbar.setVisibility(View.GONE);
            // s is the z returned by doInBackground, and it is "Success" only when the query ran
            // to the end.
            if (!s.equals("Success"))
                Toast.makeText(OutsGrid.this, s, Toast.LENGTH_LONG).show();
            if (count == 0)
            {
                // The dialog cannot be cancelled, so the only way out is OK, which finishes this
                // activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(OutsGrid.this);
                builder.setTitle("No Data!!!");
                builder.setMessage("Sorry No Data Found. Please check the selected options & try again");
                builder.setCancelable(false);
                builder.setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

            Log.d("string=",s);
            // Keys pair with view ids by position: A department, B entno, C ENtdt, D Party, E
            // Overdue, F BILAMOUNT, G ADJAMT, H PENDING.
            String[] cols = {"A", "B", "C", "D", "E","F","G","H"};
            adapter = new SimpleAdapter(OutsGrid.this, prolist, R.layout.grid_outs,
                    cols, new int[]{R.id.out1, R.id.out2, R.id.out3, R.id.out4, R.id.out5,R.id.out6,R.id.out7,R.id.out8});
            lstpro.setAdapter(adapter);
        }

        @Override
        protected String doInBackground(String... strings) {
            ConnectionClass con = new ConnectionClass();
            // The try-with-resources closes the connection once the block ends; the null check
            // covers a CONN() that returns no connection.
            try (Connection c = con.CONN()) {

                if (c == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement ps = c.prepareStatement(query);
                    // JDBC parameter indexes start at 1, so the first value in the list fills the
                    // first "?".
                    for (int i = 0; i < queryParams.size(); i++) {
                        ps.setString(i + 1, queryParams.get(i));
                    }
                    ResultSet rs = ps.executeQuery();
                    sum_billamt=0;
                    sum_part = 0;
                    sum_bal=0;
                    sum_onacc=0;
                    count = 0;
                    while (rs.next()) {

                        String entno;
                        String entdt;
                        String party;
                        String Overdue;
                        String BILAMOUNT;
                        String ADJAMT;
                        String PENDING;
                        Map<String, String> datanum = new HashMap<>();

                        // in overdue mode only rows overdue by more than 90 are listed
                        if (over == 1) {
                            // JDBC getFloat returns 0 for SQL NULL, so rows with no Overdue value
                            // are left out; a value of 90 is excluded and 90.5 is kept.
                            float overdue = rs.getFloat("Overdue");
                            if (overdue>90)
                            {

                                entno = rs.getString("entno");
                                entdt = rs.getString("ENtdt");
                                party = rs.getString("Party");
                                // "%,.2f" uses the default locale, so 1234.5 shows as "1,234.50"
                                // where commas group digits.
                                Overdue = String.format("%,.2f",rs.getFloat("Overdue"));
                                BILAMOUNT = String.format("%,.2f",rs.getFloat("BILAMOUNT"));
                                ADJAMT = rs.getString("ADJAMT");
                                PENDING = rs.getString("PENDING");
                                datanum.put("A", rs.getString("department"));
                                datanum.put("B",entno);
                                datanum.put("C",entdt);
                                datanum.put("D",party);
                                datanum.put("E",Overdue);
                                datanum.put("F",BILAMOUNT);
                                datanum.put("G",ADJAMT );
                                datanum.put("H", PENDING);

                                prolist.add(datanum);
                            }

                        }else {

                            // Same mapping as the overdue branch, but applied to every row without
                            // any filter.
                            entno = rs.getString("entno");
                            entdt = rs.getString("ENtdt");
                            party = rs.getString("Party");
                            Overdue = String.format("%,.2f",rs.getFloat("Overdue"));
                            BILAMOUNT = String.format("%,.2f",rs.getFloat("BILAMOUNT"));
                            ADJAMT = rs.getString("ADJAMT");
                            PENDING = rs.getString("PENDING");
                            datanum.put("A", rs.getString("department"));
                            datanum.put("B",entno);
                            datanum.put("C",entdt);
                            datanum.put("D",party);
                            datanum.put("E",Overdue);
                            datanum.put("F",BILAMOUNT);
                            datanum.put("G",ADJAMT );
                            datanum.put("H", PENDING);

                            prolist.add(datanum);
                        }

                    }
                    // count is the number of rows listed, so in overdue mode a result with no row
                    // over 90 shows the no-data dialog too.
                    count = prolist.size();
                    z = "Success";


                }
            } catch (Exception ex) {
                // Any failure, including a missing column name, ends up in this returned string,
                // which onPostExecute shows.
                z = "Error retrieving data from table-----: " + ex;
            }
            return z;
        }
    }

    // turns "year-month-day time" into "day-month-year"
    public String reFormatDate(String original_date) {
        // Expects at least two "-" and a space after the second one; without them indexOf returns
        // -1 and substring throws StringIndexOutOfBoundsException. The time part is dropped.
        String year, month, day, formattedDate, formattedtime;
        year = original_date.substring(0, original_date.indexOf("-"));
        original_date = original_date.substring(original_date.indexOf("-") + 1);
        month = original_date.substring(0, original_date.indexOf("-"));
        formattedtime = original_date.substring(original_date.indexOf("-") + 1);

        // The day is the text between the second "-" and the first space after it.
        day = formattedtime.substring(0, formattedtime.indexOf(" "));
        original_date = day;
        original_date += "-" + month;
        original_date += "-" + year;

        return original_date;
    }

}
