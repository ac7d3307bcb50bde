/*
 * Lets the user pick four filter values from searchable popup lists and then opens an outstanding
 * grid or a detail grid filtered by them. Each picker button inflates a new dialog, points the
 * shared fields lv1, sv1 and pbbbar at its views, and starts an inner AsyncTask. That task reads a
 * table over JDBC in the background, then builds the shared adapter desada and binds it to lv1.
 * Tapping a row writes its texts into the picker button and a selected_ field. The two launch
 * buttons copy those into Intent extras, and refuse while the department button's text is empty.
 */
package normelin.com.kreonValiant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the picks as plain instance fields, so they last only as long as this activity instance;
 * nothing here saves them in onSaveInstanceState.
 */
public class OutsStatus extends Activity {
    int alertflag=0;
    ConnectionClass connectionClass;
    String username,brokername,categories;
    /**
     * Each selected_ field stays null until a row in its picker is tapped, and a null is passed on
     * as it is in the launch extras.
     */
    String selected_did=null;
    String selected_pid=null;
    String selected_brokid=null;
    String selected_partywiseid=null;
    /**
     * Shared by the search boxes of all four pickers; the onPostExecute of every fill task that
     * passes its guard replaces it.
     */
    SimpleAdapter desada;
    int brok_id;
    ListView lv = null;
     ListView lv1 = null;
    SearchView sv = null;
    SearchView sv1= null;
    String party;
    ProgressBar pbbbar;
    int returnCode = 3;
    /**
     * Static, so the value set from the "pid" extra outlives this activity and is seen by every
     * instance in the process.
     */
    public static int qid = -1;
    public static int did = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_outs);
        // A missing key yields null for the three strings and 0 for brok_id.
        SharedPreferences sharedPreferences = this.getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username_key", null);
        brokername = sharedPreferences.getString("brokername_key", null);
        categories = sharedPreferences.getString("categories", null);
        brok_id = sharedPreferences.getInt("brokid_key", 0);

        // Each fill task calls CONN() once on its background thread and closes what it returns.
        connectionClass = new ConnectionClass();
        final Button btnOverdue = (Button) findViewById(R.id.btnOverdue);
        final Button btnDepartment = (Button) findViewById(R.id.btnDepartment);
        final Button btnBroker = (Button) findViewById(R.id.btnBroker);
        final Button btnPartywise = (Button) findViewById(R.id.btnPartywise);

        // A non-null "pid" extra must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise, for example on "12a".
        String pid = getIntent().getStringExtra("pid");
        if(pid!=null){
            OutsStatus.qid = Integer.parseInt(pid);


        }
        // When the starting Intent carries "partyValue", that text is shown on btnOverdue from the
        // start, though selected_pid stays null until a row is picked.
        String partyValue= getIntent().getStringExtra("partyValue");
        if(partyValue!=null)
        {
            btnOverdue.setText(partyValue);
        }

        final Button btnOutstanding= (Button) findViewById(R.id.btn_outstanding);
        btnOutstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gate looks only at the department button's displayed text, not at
                // selected_did.
                if(!btnDepartment.getText().equals("")) {
                    // Both launch buttons send the same eight extras under the same keys, so
                    // OutsGrid and GridDetail receive one filter set: four ids from the selected_
                    // fields and four labels from the button texts.
                    Intent intent = new Intent(getBaseContext(), OutsGrid.class);
                    intent.putExtra("pid", selected_pid);
                    intent.putExtra("partyValue", btnOverdue.getText().toString());
                    intent.putExtra("did", selected_did);
                    intent.putExtra("department", btnDepartment.getText().toString());
                    intent.putExtra("bid", selected_brokid);
                    intent.putExtra("broker", btnBroker.getText().toString());
                    intent.putExtra("pwid", selected_partywiseid);
                    intent.putExtra("partywise", btnPartywise.getText().toString());
                    startActivity(intent);
                }
                else{

                    // The dialog has no buttons, so the user leaves it with back or by touching
                    // outside, and nothing is launched.
                    AlertDialog.Builder builder = new AlertDialog.Builder(OutsStatus.this);
                    builder.setTitle("Fill Details");

                    builder.setMessage("Kindly Select the Department Name ");
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });

        final Button btnDetail= (Button) findViewById(R.id.btn_detail);
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate and extras as the outstanding button; only the target activity
                // differs.
                if(!btnDepartment.getText().equals("")) {
                    Intent i = new Intent(getBaseContext(), GridDetail.class);
                    i.putExtra("pid", selected_pid);
                    i.putExtra("partyValue", btnOverdue.getText().toString());
                    i.putExtra("did", selected_did);
                    i.putExtra("department", btnDepartment.getText().toString());
                    i.putExtra("bid", selected_brokid);
                    i.putExtra("broker", btnBroker.getText().toString());
                    i.putExtra("pwid", selected_partywiseid);
                    i.putExtra("partywise", btnPartywise.getText().toString());
                    startActivity(i);
                }
                else{

                    AlertDialog.Builder builder = new AlertDialog.Builder(OutsStatus.this);
                    builder.setTitle("Fill Details");

                    builder.setMessage("Kindly Select the Department Name ");
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });




        btnOverdue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The layout is inflated with a null parent, so each click makes a new, unattached
                // view tree that only this dialog holds.
                RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.oustandingLayout);
                View mView = LayoutInflater.from(OutsStatus.this).inflate(R.layout.pop_list_2, null);
                // lv1, sv1 and pbbbar are shared by all four pickers and are replaced on every
                // click. A fill task that finishes after another picker has opened leaves it alone.
                lv1 = (ListView) mView.findViewById(R.id.listor);
                sv1=(SearchView) mView.findViewById(R.id.searchli);
                pbbbar=(ProgressBar)mView.findViewById(R.id.pbbar);
                // The bar spins until the fill task's onPostExecute hides it, which happens only
                // if this dialog's list is still the current lv1.
                pbbbar.setVisibility(View.VISIBLE);

                AlertDialog.Builder builder =new AlertDialog.Builder(OutsStatus.this);
                builder.setTitle("Select Partywise");
                builder.setView(mView);

                // The task must be created after lv1 is assigned above, because its list field
                // copies lv1 at construction and onPostExecute compares the two. The "" argument
                // is not read by doInBackground.
                PartyWiseFillList obj = new PartyWiseFillList();
                obj.execute("");
                final AlertDialog alert = builder.create();
                // create() has already built the dialog's window, so getWindow() can be used here
                // before show().
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                // Removing and re-adding the button moves it to the end of the layout's children,
                // so it is drawn above its siblings.
                rlayout.removeView(btnOverdue);
                rlayout.addView(btnOverdue);

                // When checkNet returns 0 the dialog is never shown, but the task started above
                // still runs, so its onPostExecute may still fill this hidden list and show a
                // failure toast.
                if(checkNet() == 1)
                    alert.show();


                // The list has no adapter until the task's onPostExecute runs on this same UI
                // thread after the handler returns, so no row click can arrive before this
                // listener is set.
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // lblproid shows the value under key A and lblproname the value under key
                        // B, per from1 in onPostExecute. With PartyWiseFillList's rows these are
                        // the party and partyid columns, so selected_pid and the button both
                        // receive the party column's text. Reading the texts from the tapped row
                        // view, not from prolist by position, keeps the pick right after a filter
                        // has narrowed the list.
                        String itemValue = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String prodname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        selected_pid = itemValue;
                        // Logged at debug level under the tag "party=".
                        Log.d("party=",prodname);
                        btnOverdue.setText(itemValue);
                        // Each click inflates a new dialog, so this one is done with.
                        alert.dismiss();


                        alertflag = 1;


                    }
                });
                // Typing before the first fill task has finished filters nothing.
                sv1.setQueryHint("Search...");
                // Returning false from both callbacks leaves the SearchView to its own default
                // handling.
                sv1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    // SimpleAdapter's filter keeps rows where the lowercased value under A or B
                    // starts with the lowercased text or has a space-separated word that does; an
                    // empty text brings every row back.
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // desada is the adapter of the last list to arrive: until this dialog's
                        // list arrives it is an earlier picker's, or null.
                        if (desada != null)
                            desada.getFilter().filter(newText);
                        return false;
                    }
                });

            }

        });

        btnDepartment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same flow as the btnOverdue picker, but DepartmentFillList fills the list.
                RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.oustandingLayout);
                View mView = LayoutInflater.from(OutsStatus.this).inflate(R.layout.pop_list_2, null);
                lv1 = (ListView) mView.findViewById(R.id.listor);
                sv1=(SearchView) mView.findViewById(R.id.searchli);
                pbbbar=(ProgressBar)mView.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder =new AlertDialog.Builder(OutsStatus.this);
                builder.setTitle("Select Department");

                builder.setView(mView);

                DepartmentFillList obj = new DepartmentFillList();
                obj.execute("");
                final AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                rlayout.removeView(btnDepartment);
                rlayout.addView(btnDepartment);

                if(checkNet() == 1)
                    alert.show();


                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // With DepartmentFillList's rows, lblproid holds the department column and
                        // lblproname the departmentid column. A row {A: "Sales", B: "7"} therefore
                        // sets both selected_did and the button text to "Sales".
                        String itemValue = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String prodname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        selected_did = itemValue;


                        btnDepartment.setText(itemValue);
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


        btnBroker.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same flow as the other pickers, filled by BrokerFillList.
                RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.oustandingLayout);
                View mView = LayoutInflater.from(OutsStatus.this).inflate(R.layout.pop_list_2, null);
                lv1 = (ListView) mView.findViewById(R.id.listor);
                sv1=(SearchView) mView.findViewById(R.id.searchli);
                pbbbar=(ProgressBar)mView.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder =new AlertDialog.Builder(OutsStatus.this);
                builder.setTitle("Select Broker");

                builder.setView(mView);

                BrokerFillList obj = new BrokerFillList();
                obj.execute("");
                final AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                rlayout.removeView(btnBroker);
                rlayout.addView(btnBroker);

                if(checkNet() == 1)
                    alert.show();


                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // With BrokerFillList's rows, lblproid holds the partyid column and
                        // lblproname the party column, so the button shows the partyid text while
                        // selected_brokid receives the party text.
                        String itemValue = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String brokname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();

                        selected_brokid =brokname;
                        btnBroker.setText(itemValue);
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



        btnPartywise.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same flow as the other pickers, filled by PartyFillList.
                RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.oustandingLayout);
                View mView = LayoutInflater.from(OutsStatus.this).inflate(R.layout.pop_list_2, null);
                lv1 = (ListView) mView.findViewById(R.id.listor);
                sv1=(SearchView) mView.findViewById(R.id.searchli);
                pbbbar=(ProgressBar)mView.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder =new AlertDialog.Builder(OutsStatus.this);
                builder.setTitle("Select Overdue");
                builder.setView(mView);

                PartyFillList obj = new PartyFillList();
                obj.execute("");
                final AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                rlayout.removeView(btnPartywise);
                rlayout.addView(btnPartywise);

                if(checkNet() == 1)
                    alert.show();


                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // With PartyFillList's rows, lblproid holds webname and lblproname webid.
                        // A row {A: "North", B: "3"} gives the button "North" and
                        // selected_partywiseid "3".
                        String itemValue = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String partyname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        selected_partywiseid = partyname;
                        btnPartywise.setText(itemValue);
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

    // Returns 1 when mobile data or Wi-Fi is connected or connecting, else shows an error and returns 0
    public int checkNet() {
        // getNetworkInfo returns null on devices that lack a network type, which counts as offline.
        ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only mobile and Wi-Fi are checked, so any other network counts as offline here.
        NetworkInfo info = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), info2 = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo maps to a null state, which matches none of the tests below.
        NetworkInfo.State net = info == null ? null : info.getState();
        NetworkInfo.State net2 = info2 == null ? null : info2.getState();
        // Offline means neither network is CONNECTED or CONNECTING. For example, Wi-Fi
        // DISCONNECTED with mobile CONNECTING still returns 1, so a later query may run while the
        // link is still coming up.
        if (net != NetworkInfo.State.CONNECTED && net != NetworkInfo.State.CONNECTING && net2 != NetworkInfo.State.CONNECTED && net2 != NetworkInfo.State.CONNECTING) {
            // The dialog has no buttons and only informs; each caller decides from the 0 return
            // what to skip.
            final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(OutsStatus.this).create();
            alertDialog.setTitle("ERROR!");
            alertDialog.setMessage("Please check your Internet Connection and try again");
            alertDialog.show();
            return 0;

        } else {
            return 1;

        }


    }

    /**
     * Loads party rows from web_partydebtors for the btnOverdue picker. As a non-static inner
     * class it reads and writes the activity's fields. It is built on the UI thread inside the
     * click handler, which fixes the value of list.
     */
    public class PartyWiseFillList extends AsyncTask<String, String, String> {

        /**
         * Every path in doInBackground sets this: the null-connection message, "Success" after the
         * full loop, or the fixed error message from the catch.
         */
        String result = "";



        /**
         * Filled on the background thread and read in onPostExecute; AsyncTask makes the
         * background writes visible to onPostExecute on the UI thread.
         */
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        /**
         * Copied from lv1 when the task object is constructed, so it marks which dialog's list
         * this task belongs to.
         */
        ListView list = lv1;
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            if (list != lv1)
                return; // a newer picker has taken the list over
            // On failure a toast shows the message, but the code below still binds prolist and
            // hides the bar. prolist is empty when the connection failed, or holds the rows read
            // before an exception.
            if (!r.equals("Success"))
                Toast.makeText(OutsStatus.this, r, Toast.LENGTH_LONG).show();

            // Keys A and B are bound, in that order, to each row's lblproid and lblproname views.
            String[] from1 = {"A","B"};

            //Setting the data to the map and displaying them to the User Interface using Simple Adapter
            desada = new SimpleAdapter(OutsStatus.this, prolist, R.layout.pop_list_label, from1, new int[]{R.id.lblproid, R.id.lblproname});
            lv1.setAdapter(desada);

            // pbbbar was assigned in the same click as lv1, so passing the guard means this bar
            // belongs to the same dialog.
            pbbbar.setVisibility(View.GONE);

        }


        @Override
        protected String doInBackground(String... params) {
            // This runs on a background thread; closing the connection closes its statement and
            // result set.
            try (java.sql.Connection con = connectionClass.CONN()) {
                // Try-with-resources does not close a null resource, so a null from CONN() reaches
                // this branch without an exception.
                if (con == null) {
                    result = "Error in connection with SQL server";
                }

                else {

                    ResultSet rs;
                    //Query to pass into the database
                    String query = "select * from web_partydebtors order by party";
                    // The query has no parameters, so the prepared statement runs exactly as
                    // written.
                    PreparedStatement pstmt = con.prepareStatement(query);
                    rs = pstmt.executeQuery();
                    // Each row becomes one map: A from party, B from partyid, C from brok.
                    // rs.getString returns null for SQL NULL, and SimpleAdapter then shows an
                    // empty label.
                    while (rs.next()) {
                        Map<String, String> datanum = new HashMap<String, String>();
                        String proName = rs.getString("party");
                        String proid = rs.getString("partyid");
                        String proname2 = rs.getString("brok");
                        datanum.put("A", proName);
                        datanum.put("B", proid);
                        datanum.put("C",proname2);
                        prolist.add(datanum);

                    }
                    // Reached only after every row was read; a failure part-way skips this and
                    // leaves the rows read so far in prolist.
                    result = "Success";
                }
            } catch (Exception ex) {
                // Any exception, including a column name getString cannot find, loses its details
                // here; only this fixed message reaches the toast.
                result = "Error retrieving data from table";
            }
            return result;
        }


    }

    /**
     * Loads department rows from web_debtors for the btnDepartment picker, with the same guard,
     * binding and error handling as PartyWiseFillList.
     */
    public class DepartmentFillList extends AsyncTask<String, String, String> {

        String result = "";



        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        ListView list = lv1;
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            if (list != lv1)
                return; // a newer picker has taken the list over
            if (!r.equals("Success"))
                Toast.makeText(OutsStatus.this, r, Toast.LENGTH_LONG).show();

            String[] from1 = {"A","B"};

            //Setting the data to the map and displaying them to the User Interface using Simple Adapter
            desada = new SimpleAdapter(OutsStatus.this, prolist, R.layout.pop_list_label, from1, new int[]{R.id.lblproid, R.id.lblproname});
            lv1.setAdapter(desada);

            pbbbar.setVisibility(View.GONE);

        }


        @Override
        protected String doInBackground(String... params) {
            // The connection is closed at the end of this block whether the loop finishes or
            // throws.
            try (java.sql.Connection con = connectionClass.CONN()) {
                if (con == null) {
                    result = "Error in connection with SQL server";
                }

                else {


                        ResultSet rs;
                        //Query to pass into the database
                        Log.w("debtors","Select * from web_debtors");
                        // No ORDER BY, so rows come in whatever order the server returns.
                        String query = "Select * from web_debtors";
                        PreparedStatement pstmt = con.prepareStatement(query);
                        rs = pstmt.executeQuery();
                        while (rs.next()) {
                            Map<String, String> datanum = new HashMap<String, String>();
                            // A is the department column and B the departmentid column.
                            String Name = rs.getString("department");
                            String webid = rs.getString("departmentid");

                            datanum.put("A", Name);
                            datanum.put("B", webid);

                            prolist.add(datanum);

                        }
                        result = "Success";


                }
            } catch (Exception ex) {
                result = "Error retrieving data from table";
            }
            return result;
        }


    }

    /**
     * Loads rows from web_broker for the btnBroker picker. Unlike the party and department tasks,
     * it stores partyid under A and party under B, so the id column is the one shown in lblproid.
     */
    public class BrokerFillList extends AsyncTask<String, String, String> {

        String result = "";



        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        ListView list = lv1;
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            if (list != lv1)
                return; // a newer picker has taken the list over
            if (!r.equals("Success"))
                Toast.makeText(OutsStatus.this, r, Toast.LENGTH_LONG).show();

            String[] from1 = {"A","B"};

            //Setting the data to the map and displaying them to the User Interface using Simple Adapter
            desada = new SimpleAdapter(OutsStatus.this, prolist, R.layout.pop_list_label, from1, new int[]{R.id.lblproid, R.id.lblproname});
            lv1.setAdapter(desada);

            pbbbar.setVisibility(View.GONE);

        }


        @Override
        protected String doInBackground(String... params) {
            // Same control flow as the other tasks: the null-connection message, "Success" after
            // the full loop, or the fixed error message on any exception.
            try (java.sql.Connection con = connectionClass.CONN()) {
                if (con == null) {
                    result = "Error in connection with SQL server";
                }

                else {

                        ResultSet rs;
                        //Query to pass into the database
                        String query = "Select * from web_broker";
                        PreparedStatement pstmt = con.prepareStatement(query);
                        rs = pstmt.executeQuery();
                        while (rs.next()) {
                            Map<String, String> datanum = new HashMap<String, String>();
                            String proName = rs.getString("partyid");
                            String prodname1 = rs.getString("party");

                            datanum.put("A", proName);
                            datanum.put("B", prodname1);

                            prolist.add(datanum);

                        }
                        result = "Success";


                }
            } catch (Exception ex) {
                result = "Error retrieving data from table";
            }
            return result;
        }


    }

    /**
     * Loads rows from web1 for the btnPartywise picker, putting webname under A and webid under B.
     */
    public class PartyFillList extends AsyncTask<String, String, String> {

        String result = "";


        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        ListView list = lv1;

        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            if (list != lv1)
                return; // a newer picker has taken the list over
            if (!r.equals("Success"))
                Toast.makeText(OutsStatus.this, r, Toast.LENGTH_LONG).show();

            String[] from1 = {"A", "B"};

            //Setting the data to the map and displaying them to the User Interface using Simple Adapter
            desada = new SimpleAdapter(OutsStatus.this, prolist, R.layout.pop_list_label, from1, new int[]{R.id.lblproid, R.id.lblproname});
            lv1.setAdapter(desada);

            pbbbar.setVisibility(View.GONE);

        }


        @Override
        protected String doInBackground(String... params) {
            // As in the other tasks, the connection is closed when this block ends, on success or
            // on an exception.
            try (java.sql.Connection con = connectionClass.CONN()) {
                if (con == null) {
                    result = "Error in connection with SQL server";
                } else {

                    ResultSet rs;
                    //Query to pass into the database
                    String query = "Select * from web1";
                    PreparedStatement pstmt = con.prepareStatement(query);
                    rs = pstmt.executeQuery();
                    // No ORDER BY here either, so the list keeps the server's row order until a
                    // filter narrows it.
                    while (rs.next()) {
                        Map<String, String> datanum = new HashMap<String, String>();
                        String proName = rs.getString("webname");
                        String prodname1 = rs.getString("webid");

                        datanum.put("A", proName);
                        datanum.put("B", prodname1);

                        prolist.add(datanum);

                    }
                    result = "Success";


                }
            } catch (Exception ex) {
                result = "Error retrieving data from table";
            }
            return result;
        }


    }

}
