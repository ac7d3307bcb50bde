/*
 * Collects the filters for a dispatch report (party, order number, quality, design and a from/to
 * date range) and then starts DispatchGrid with them as intent extras. Each filter button opens a
 * dialog holding a searchable list. An inner AsyncTask fills that list by running a SQL query
 * through ConnectionClass on a background thread, then binds the rows on the UI thread. The order,
 * quality and design pickers share the lv, sv and pbar fields, while the party picker uses lv1,
 * sv1 and pbbbar. Picked ids go into the selected_* fields, and picked names and dates go into the
 * button texts, which are read back when the report is opened.
 */
package normelin.com.kreonValiant;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picker state lives in fields so the click listeners and the inner task classes can read and
 * replace it; the inner tasks are non-static and reach these fields through the activity.
 */
public class DispatchReport extends AppCompatActivity {

    /**
     * The order, design and party search boxes all filter desada, which holds whichever of those
     * three lists was bound most recently; the quality search box filters ada, which only
     * QualityFillList assigns.
     */
    SimpleAdapter desada, ada;
    ConnectionClass connectionClass;
    Button partyBtn;
    int alertflag = 0;
    /**
     * Each order, quality or design click points lv at the list in that click's new dialog; lv1
     * belongs only to the party dialog, so a party load and one of the other loads can run side by
     * side.
     */
    ListView lv = null, lv1 = null;
    ProgressBar pbar, pbbbar;
    SearchView sv = null, sv1 = null;
    /**
     * Each holds the value from the chosen row's lblproname view, which is the row's id; it stays
     * "" until a row is picked and is passed to DispatchGrid unchanged.
     */
    String selected_pid = "", selected_oid = "", selected_qid = "", selected_did = "";
    String dateFrom = "", dateTo = "";
    private Button dateView2;
    private Button dateView1;
    /**
     * After onCreate these hold the date 120 days back, with the month zero-based as Calendar
     * gives it, and they seed the from-date picker.
     */
    private int year;
    String username, categories, brokername;
    int brok_id;
    private int month;
    private int day;
    /**
     * Set to today's date in onCreate and used to seed the to-date picker.
     */
    private Calendar calendar;
    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_report);

        dateView2 = (Button) findViewById(R.id.DatePicker);
        dateView1 = (Button) findViewById(R.id.statBtn);

        // Calendar counts months from 0, so the month is shown with +1 while the field keeps the
        // zero-based value for the picker.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        showDate2(year, month + 1, day);

        // The from-date defaults to 120 days before today; adding -120 to DAY_OF_YEAR rolls back
        // across month and year boundaries, and the result overwrites year, month and day for the
        // from-date dialog.
        Calendar gcalendar = GregorianCalendar.getInstance();
        gcalendar.add(Calendar.DAY_OF_YEAR, -120);
        year = gcalendar.get(Calendar.YEAR);
        month = gcalendar.get(Calendar.MONTH);
        day = gcalendar.get(Calendar.DATE);
        showDate1(year, month + 1, day);

        // Login details are read before any click, because PartyFillList1 builds its query from
        // categories and brok_id; a missing brokid_key gives 0 and a missing string gives null.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        username = prefs.getString("username_key", null);
        categories = prefs.getString("categories", null); // get categories
        brokername = prefs.getString("brokername_key", null); // get broker name
        brok_id = prefs.getInt("brokid_key", 0);

        Log.d("Brokid==", String.valueOf(brok_id));
        Log.d("Category name==", categories);
        Toast.makeText(this, username + " Login Successful : " + categories + " " + brokername + " (" + brok_id
                + ")", Toast.LENGTH_LONG).show();

        //Connection class instance
        connectionClass = new ConnectionClass();


        // These buttons also hold the picked values: their text is the chosen name or date, and
        // getOrderBtn reads it back when opening the report.
        partyBtn = (Button) findViewById(R.id.partyBtn);
        final Button orderBtn = (Button) findViewById(R.id.orderBtn);
        final Button qltyBtn = (Button) findViewById(R.id.qltyBtn);
        final Button dsgnBtn = (Button) findViewById(R.id.dsgnBtn);
        final Button dateF = (Button) findViewById(R.id.statBtn);
        final Button dateT = (Button) findViewById(R.id.DatePicker);

        Button getOrderBtn = (Button) findViewById(R.id.getOrderBtn);
        getOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Either a party or an order is required; quality, design and the dates are
                // optional and are passed as they stand, "" when nothing was picked.
                if (partyBtn.getText().equals("") && orderBtn.getText().equals("")) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                            DispatchReport.this);
                    // Setting Dialog Title
                    alertDialog.setTitle("Fill Details");
                    // Setting Dialog Message
                    alertDialog.setMessage("Kindly Select the Party Name or Order Number");
                    alertDialog.create().show();
                } else {
                    // Each filter is sent twice, as the selected id and as the button's displayed
                    // text. The date extras carry the whole button text with its prefix, for
                    // example "FROM: 5-3-" followed by the year.
                    Intent intent = new Intent(getBaseContext(), DispatchGrid.class);
                    intent.putExtra("pid", selected_pid);
                    intent.putExtra("pname", partyBtn.getText().toString());
                    intent.putExtra("oid", selected_oid);
                    intent.putExtra("oname", orderBtn.getText().toString());
                    intent.putExtra("qid", selected_qid);
                    intent.putExtra("qname", qltyBtn.getText().toString());
                    intent.putExtra("did", selected_did);
                    intent.putExtra("dname", dsgnBtn.getText().toString());
                    intent.putExtra("dateFrom", dateF.getText().toString());
                    intent.putExtra("dateTo", dateT.getText().toString());

                    startActivity(intent);
                }
            }
        });


        // Each click inflates a fresh dialog view and points lv, sv and pbar at it before creating
        // the task, because the task captures lv when it is built and binds its results to that
        // list.
        orderBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final RelativeLayout layout = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                View view = LayoutInflater.from(DispatchReport.this).inflate(R.layout.pop_list_2, null);
                lv = (ListView) view.findViewById(R.id.listor);
                sv = (SearchView) view.findViewById(R.id.searchli);
                pbar = (ProgressBar) view.findViewById(R.id.pbbar);

                pbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder AD = new AlertDialog.Builder(DispatchReport.this);
                AD.setTitle("Select Order No.");
                AD.setView(view);

                // The query starts before the network check, so it runs even when checkNet then
                // keeps the dialog from showing.
                OrderFillList task = new OrderFillList();
                task.execute("");

                final AlertDialog alert = AD.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                // Removing and re-adding the button makes it the layout's last child, which draws
                // it above overlapping siblings; its layout params stay attached to it.
                layout.removeView(orderBtn);
                layout.addView(orderBtn);
                // checkNet shows its own error dialog and returns 0 when neither mobile nor Wi-Fi
                // is connected or connecting, in which case the picker stays hidden.
                if (checkNet() == 1) {
                    alert.show();
                }
                // The row layout puts key A, the name, in lblproid and key B, the id, in
                // lblproname. Here proid therefore holds the shown order number and proname holds
                // the id, which OrderFillList always sets to "0".
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        String proid = ((TextView) itemView.findViewById(R.id.lblproid)).getText().toString();
                        String proname = ((TextView) itemView.findViewById(R.id.lblproname)).getText().toString();
                        selected_oid = proname;
                        orderBtn.setText(proid);
                        alert.dismiss();
                        alertflag = 1;
                    }
                });
                sv.setQueryHint("Search...");

                sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // desada stays null until some task has bound it, so typing before any
                        // list has loaded does nothing.
                        if (desada != null)
                            desada.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });

        // Same flow as the order picker, but QualityFillList binds the list to ada, which this
        // search box filters.
        qltyBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final RelativeLayout layout = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                View view = LayoutInflater.from(DispatchReport.this).inflate(R.layout.pop_list_2, null);
                lv = (ListView) view.findViewById(R.id.listor);
                sv = (SearchView) view.findViewById(R.id.searchli);
                pbar = (ProgressBar) view.findViewById(R.id.pbbar);

                pbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder AD = new AlertDialog.Builder(DispatchReport.this);
                AD.setTitle("Select Quality");
                AD.setView(view);

                QualityFillList task = new QualityFillList();
                task.execute("");

                final AlertDialog alert = AD.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                layout.removeView(qltyBtn);
                layout.addView(qltyBtn);
                if (checkNet() == 1) {
                    alert.show();
                }
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        String proid = ((TextView) itemView.findViewById(R.id.lblproid)).getText().toString();
                        String proname = ((TextView) itemView.findViewById(R.id.lblproname)).getText().toString();
                        // selected_qid gets the quality's pid and the button shows the name, which
                        // is "0" for rows whose bname was null.
                        selected_qid = proname;
                        qltyBtn.setText(proid);
                        alert.dismiss();
                        alertflag = 1;
                    }
                });
                sv.setQueryHint("Search...");

                sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (ada != null)
                            ada.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });

        // Same flow as the order picker; DesignFillList loads the designs and binds them to
        // desada.
        dsgnBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final RelativeLayout layout = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                View view = LayoutInflater.from(DispatchReport.this).inflate(R.layout.pop_list_2, null);
                lv = (ListView) view.findViewById(R.id.listor);
                sv = (SearchView) view.findViewById(R.id.searchli);
                pbar = (ProgressBar) view.findViewById(R.id.pbbar);

                pbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder AD = new AlertDialog.Builder(DispatchReport.this);
                AD.setTitle("Select Design");
                AD.setView(view);

                DesignFillList task = new DesignFillList();
                task.execute("");

                final AlertDialog alert = AD.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                layout.removeView(dsgnBtn);
                layout.addView(dsgnBtn);
                if (checkNet() == 1) {
                    alert.show();
                }
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        String proid = ((TextView) itemView.findViewById(R.id.lblproid)).getText().toString();
                        String proname = ((TextView) itemView.findViewById(R.id.lblproname)).getText().toString();
                        selected_did = proname;
                        dsgnBtn.setText(proid);
                        alert.dismiss();
                        alertflag = 1;
                    }
                });
                sv.setQueryHint("Search...");

                sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // the design list is bound to desada by DesignFillList
                        if (desada != null)
                            desada.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });
        // The party listener is attached here, after the other pickers are set up; it works on
        // lv1, sv1 and pbbbar so it never replaces the list the other tasks compare against.
        onPartybtn();

    }

    /**
     * Wires the party picker. It follows the same flow as the other pickers but uses its own view
     * fields, and its rows depend on the login category read in onCreate.
     */
    public void onPartybtn() {
        partyBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final RelativeLayout layout = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                View view = LayoutInflater.from(DispatchReport.this).inflate(R.layout.pop_list_2, null);
                lv1 = (ListView) view.findViewById(R.id.listor);
                sv1 = (SearchView) view.findViewById(R.id.searchli);
                pbbbar = (ProgressBar) view.findViewById(R.id.pbbar);

                pbbbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder AD = new AlertDialog.Builder(DispatchReport.this);
                AD.setTitle("Select Party");
                AD.setView(view);
                Log.d("PartyClicked", "yes");
                Toast.makeText(DispatchReport.this, "Party Clicked", Toast.LENGTH_SHORT).show();


                // The task captures lv1 when it is built, so lv1 has to point at this dialog's
                // list first, as it does above.
                PartyFillList1 task1 = new PartyFillList1();
                task1.execute("");

                final AlertDialog alert = AD.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                layout.removeView(partyBtn);
                layout.addView(partyBtn);
                if (checkNet() == 1) {
                    alert.show();
                }
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        String proid = ((TextView) itemView.findViewById(R.id.lblproid)).getText().toString();
                        String proname = ((TextView) itemView.findViewById(R.id.lblproname)).getText().toString();
                        // selected_pid receives the party id and the button shows the party name;
                        // the search box below filters desada, which PartyFillList1 assigns when
                        // it finishes.
                        selected_pid = proname;
                        partyBtn.setText(proid);
                        alert.dismiss();
                        alertflag = 1;
                    }
                });
                sv1.setQueryHint("Search...");

                sv1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (desada != null)
                            desada.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Opens the dialog with id 9991, which onCreateDialog maps to the from-date picker.
     */
    @SuppressWarnings("deprecation")
    public void setDate1(View view) {
        showDialog(9991);
    }

    /**
     * Opens the dialog with id 9992, which onCreateDialog maps to the to-date picker.
     */
    @SuppressWarnings("deprecation")
    public void setDate2(View view) {
        showDialog(9992);
    }

    /**
     * With the deprecated showDialog, the activity builds each id's dialog once and reuses it, so
     * these seeds only apply on first open: 9991 starts at the 120-days-back date and 9992 at
     * today. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 9991)
            return new DatePickerDialog(this, myDateListener1, year, month, day);
        if (id == 9992)
            return new DatePickerDialog(this, myDateListener2, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return null;
    }

    /**
     * Picker months are zero-based, so a pickedMonth of 0 is shown as 1; only the button text
     * changes, not the year, month or day fields.
     */
    private DatePickerDialog.OnDateSetListener myDateListener1 = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker,
                                      int pickedYear, int pickedMonth, int pickedDay) {
                    showDate1(pickedYear, pickedMonth + 1, pickedDay);
                }
            };

    private DatePickerDialog.OnDateSetListener myDateListener2 = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker,
                                      int pickedYear, int pickedMonth, int pickedDay) {
                    showDate2(pickedYear, pickedMonth + 1, pickedDay);
                }
            };

    /**
     * Writes day-month-year without zero padding, for example day 5 of month index 2 arrives here
     * as month 3 and shows "FROM: 5-3-" followed by the year.
     */
    private void showDate1(int year, int month, int day) {
        dateView1.setText(new StringBuilder().append("FROM: ").append(day).append
                ("-").append(month).append("-").append(year));
    }

    private void showDate2(int year, int month, int day) {
        dateView2.setText(new StringBuilder().append("TO: ").append(day).append
                ("-").append(month).append("-").append(year));
    }

    /**
     * Returns 1 when either network type is connected or still connecting, so a link that is only
     * coming up already counts as online; otherwise it shows an error dialog and returns 0.
     */
    public int checkNet() {
        ConnectivityManager con = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        final NetworkInfo mobile = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        final NetworkInfo wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // a device without a mobile radio, or without Wi-Fi, has no NetworkInfo for it
        if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED || mobile.getState() ==
                NetworkInfo.State.CONNECTING)) {
            return 1;
        } else if (wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTED || wifi.getState() ==
                NetworkInfo.State.CONNECTING)) {
            return 1;
        } else {
            // The support-library dialog is built and shown directly; callers only look at the 0
            // return and leave the message to this dialog.
            android.support.v7.app.AlertDialog alertDialog = new
                    android.support.v7.app.AlertDialog.Builder(this).create();
            alertDialog.setTitle("ERROR!");
            alertDialog.setMessage("Please check your Internet " +
                    "Connection and try again");
            alertDialog.show();
            return 0;

        }
    }


    /**
     * Loads every design row ordered by design name, keeping each row's name under key A and its
     * id under key B, and binds them to desada.
     */
    public class DesignFillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        ListView list = lv;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            // list was copied from lv when the task was built; if another order, quality or design
            // click has replaced lv since then, these results belong to an older dialog and are
            // dropped, and the newer task fills the current list.
            if (list != lv)
                return; // a newer picker has taken the list over
            // On failure the toast shows z, but the adapter is still bound with whatever rows were
            // read, possibly none, and the spinner is hidden either way.
            if (!r.equals("Success"))
                Toast.makeText(DispatchReport.this, r, Toast.LENGTH_LONG).show();
            // Key A (the name) goes to lblproid and key B (the id) to lblproname, which is why the
            // click handlers read the id from lblproname.
            String[] fromwhere = {"A", "B"};
            int[] viewswhere = {R.id.lblproid, R.id.lblproname};
            desada = new SimpleAdapter(DispatchReport.this, prolist,
                    R.layout.pop_list_label, fromwhere, viewswhere);
            lv.setAdapter(desada);
            pbar.setVisibility(View.GONE);
        }

        @Override

        protected String doInBackground(String... params) {
            // try-with-resources accepts a null resource, so a failed CONN() still reaches the
            // null check; a connection that did open is closed when the block ends.
            try (Connection con = connectionClass.CONN()) {

                String query;
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    query = "select * from web_asab5_DSP ORDER BY Design";
                    PreparedStatement statement = con.prepareStatement(query);
                    ResultSet result = statement.executeQuery();
                    // Rows are gathered into prolist on the background thread and only handed to
                    // an adapter in onPostExecute, on the UI thread.
                    while (result.next()) {
                        Map<String, String> datanum = new HashMap<>();
                        String PronameString = result.getString("design");
                        String ProIdString = result.getString("designid");
                        datanum.put("A", PronameString);
                        datanum.put("B", ProIdString);
                        this.prolist.add(datanum);
                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                // A failure during the query or while reading replaces z, but rows added before it
                // stay in prolist and are still shown.
                z = "Error retrieving data from table";
            }
            return z;
        }
    }

    /**
     * Loads qualities as pid and name pairs ordered by name and binds them to ada, which the
     * quality search box filters.
     */
    public class QualityFillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        ListView list = lv;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            if (list != lv)
                return; // a newer picker has taken the list over
            if (!r.equals("Success"))
                Toast.makeText(DispatchReport.this, r, Toast.LENGTH_LONG).show();
            String[] fromwhere = {"A", "B", "C"};
            int[] viewswhere = {R.id.lblproid, R.id.lblproname};
            ada = new SimpleAdapter(DispatchReport.this, prolist,
                    R.layout.pop_list_label, fromwhere, viewswhere);
            lv.setAdapter(ada);
            pbar.setVisibility(View.GONE);
        }

        @Override

        protected String doInBackground(String... params) {
            try (Connection con = connectionClass.CONN()) {

                String query;
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    // SQL Server's ISNULL turns a null bname into 0, so such rows list "0" as
                    // their quality name.
                    query = "select pid as qualityid,isnull(bname,0) as quality from asab15 " +
                            "order by quality";
                    PreparedStatement statement = con.prepareStatement(query);
                    ResultSet result = statement.executeQuery();
                    while (result.next()) {
                        Map<String, String> datanum = new HashMap<>();
                        String PronameString = result.getString("quality");
                        String ProIdString = result.getString("qualityid");
                        datanum.put("A", PronameString);
                        datanum.put("B", ProIdString);
                        this.prolist.add(datanum);
                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table";
            }
            return z;
        }

    }

    /**
     * Loads every non-null reference order number in ascending order and binds them to desada.
     */
    public class OrderFillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        ListView list = lv;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            if (list != lv)
                return; // a newer picker has taken the list over
            if (!r.equals("Success"))
                Toast.makeText(DispatchReport.this, r, Toast.LENGTH_LONG).show();
            String[] fromwhere = {"A", "B"};
            int[] viewswhere = {R.id.lblproid, R.id.lblproname};
            desada = new SimpleAdapter(DispatchReport.this, prolist,
                    R.layout.pop_list_label, fromwhere, viewswhere);
            lv.setAdapter(desada);
            pbar.setVisibility(View.GONE);
        }

        @Override

        protected String doInBackground(String... params) {
            try (Connection con = connectionClass.CONN()) {

                String query;
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    query = "select * from WEB_REFNO_DSP " +
                            "WHERE REF_ORDER_NO IS NOT NULL " +
                            "ORDER BY REF_ORDER_NO";
                    PreparedStatement statement = con.prepareStatement(query);
                    ResultSet result = statement.executeQuery();
                    while (result.next()) {
                        Map<String, String> datanum = new HashMap<>();
                        String PronameString = result.getString("REF_ORDER_NO");
                        // The rows carry no separate id, so every row stores "0" under B and
                        // picking any order sets selected_oid to "0"; the order number itself is
                        // sent only as the oname extra.
                        String ProIdString = "0";
                        datanum.put("A", PronameString);
                        datanum.put("B", ProIdString);
                        this.prolist.add(datanum);
                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table";
            }
            return z;
        }

    }

    /**
     * Loads the parties visible to the logged-in user: only their own party when the category is
     * "Party", otherwise the parties under their agent id.
     */
    public class PartyFillList1 extends AsyncTask<String, String, String> {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        ListView list = lv1;

        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            // Compared against lv1, which only party clicks replace, so order, quality or design
            // loads never cause a party result to be dropped.
            if (list != lv1)
                return; // a newer picker has taken the list over
            if (!r.equals("Success"))
                Toast.makeText(DispatchReport.this, r, Toast.LENGTH_LONG).show();
            String[] fromwhere = {"A", "B", "C"};
            int[] viewswhere = {R.id.lblproid, R.id.lblproname};
            desada = new SimpleAdapter(DispatchReport.this, prolist,
                    R.layout.pop_list_label, fromwhere, viewswhere);
            lv1.setAdapter(desada);
            pbbbar.setVisibility(View.GONE);
            Log.d("result", r);

        }

        @Override
        protected String doInBackground(String... params) {
            try (Connection con = connectionClass.CONN()) {
                String query = "";
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    // String.matches needs the whole string to match, so only a category of
                    // exactly "Party" filters by Partyid and any other value filters by Agent.
                    // With brok_id 7 the first query ends in where Partyid='7' ORDER BY Party. A
                    // null categories throws here and is caught below.
                    if (categories.matches("Party")) {
                        query = "select * from WEB_PARTY_DSP where Partyid='" + brok_id
                                + "' ORDER BY Party";
                    } else {
                        query = "select * from WEB_PARTY_DSP where Agent='" + brok_id
                                + "' ORDER BY agent";
                    }

                    Log.d("Party query ===", query);
                    PreparedStatement statement = con.prepareStatement(query);
                    ResultSet result = statement.executeQuery();
                    while (result.next()) {
                        Map<String, String> datanum = new HashMap<String, String>();
                        String PronameString = result.getString("party");
                        String ProIdString = result.getString("partyid");
                        datanum.put("A", PronameString);
                        datanum.put("B", ProIdString);
                        this.prolist.add(datanum);
                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                // Unlike the other tasks, the message includes the exception text, and the toast
                // then shows it.
                z = "Error- " + ex;
            }
            return z;
        }
    }
}
