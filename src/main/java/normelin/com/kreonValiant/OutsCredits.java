/*
 * Presents a selection screen where four buttons each open a searchable popup list loaded from a
 * SQL table, and two more buttons forward the chosen values to OutsGrid or GridDetail. Each popup
 * click inflates pop_list_2, points the shared fields lv1, sv1 and pbbbar at it, and starts one of
 * four AsyncTask subclasses. Each task's background step reads rows into maps keyed "A" and "B",
 * and on the UI thread it wraps them in a SimpleAdapter stored in desada, which the popup's search
 * box filters. A row click copies one column into a selected_* field and one into the button
 * label, then dismisses the popup. Leaving the screen is allowed only once the department button
 * has a non-empty label.
 */
package normelin.com.kreonValiant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
 * The current picks live in the selected_* fields. These start null and are set only by popup row
 * clicks, so any list the user has not picked from is forwarded as a null extra.
 */
public class OutsCredits extends AppCompatActivity {

    /**
     * Created once in onCreate. Every fill task's background step asks it for a fresh Connection
     * per load and closes that connection when the load ends.
     */
    ConnectionClass connectionClass;
    ProgressBar pbbbar;
    /**
     * Holds the adapter of the most recent fill task that finished while its popup was still the
     * newest. Every popup's search box filters through this one field.
     */
    SimpleAdapter desada;
    ListView lv=null;
    /**
     * Points at the list of the most recently opened popup. Each selector click overwrites it
     * before constructing its fill task.
     */
    ListView lv1=null;
    SearchView sv=null;
    SearchView sv1=null;
    String party,username,brokername,categories;
    int brok_id;
    int alertflag=0;
    int returnCode=3;
   public static int did =-1;
    /**
     * Static, so the value is shared by all instances of the activity. It is overwritten only when
     * an incoming pid extra is present; otherwise it keeps its last value, which starts at -1.
     */
    public static int qid =-1;
    /**
     * Each selected_* value is replaced on every new pick in its popup and stays null until the
     * first pick.
     */
    String selected_did=null;
    String selected_pid=null;
    String selected_brokid = null;
    String selected_partywiseid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outs_credits);

        // Reads the stored user details from the private UserDetails preferences. Missing string
        // keys give null, and a missing brokid_key gives 0.
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        username = preferences.getString("username_key", null);
        brokername = preferences.getString("brokername_key", null);
        categories = preferences.getString("categories", null);
        brok_id = preferences.getInt("brokid_key", 0);


        connectionClass=new ConnectionClass();
        final Button btnOverdue = (Button) findViewById(R.id.btnOverdue);

        // The pid extra must be a decimal integer string such as "42". Any other non-null text
        // makes parseInt throw NumberFormatException out of onCreate.
        String value = getIntent().getStringExtra("pid");
        if (value != null) {
           qid = Integer.parseInt(value);
        }

        // The incoming partyValue only sets btnOverdue's label and does not set selected_pid.
        // Navigating without a new party pick therefore sends this label with a null pid extra.
        String value1 = getIntent().getStringExtra("partyValue");
        if(value1 != null)
        btnOverdue.setText(value1);



        final Button btnOutstanding = (Button) findViewById(R.id.btn_outstanding);
       final Button department = (Button) findViewById(R.id.btnDepartment);
        final Button Broker = (Button) findViewById(R.id.btnBroker);
        final Button Partywise = (Button) findViewById(R.id.btnPartywise);

        //to navigate to Outstanding Grid page
        btnOutstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both navigation buttons use the same gate. Only a non-empty department label
                // lets the intent be built; the empty case shows a dialog and starts nothing.
                if(! (department.getText().equals(""))) {
                    Intent a_intent = new Intent(getBaseContext(), OutsGrid.class);
                    // Each pick is sent as a pair: the stored selected_* value and the button's
                    // current label. For example, with only a department chosen, did and
                    // department are set while pid, bid and pwid are null.
                    a_intent.putExtra("pid", selected_pid);
                    a_intent.putExtra("partyValue", btnOverdue.getText().toString());
                    a_intent.putExtra("did", selected_did);
                    a_intent.putExtra("department",department.getText().toString());
                    a_intent.putExtra("bid", selected_brokid);
                    a_intent.putExtra("broker",Broker.getText().toString());
                    a_intent.putExtra("pwid",selected_partywiseid);
                    a_intent.putExtra("partywise",Partywise.getText().toString());
                    startActivity(a_intent);
                }

                else
                {
                    AlertDialog.Builder builder= new AlertDialog.Builder(OutsCredits.this);
                    builder.setTitle("Fill Details");
                    builder.setMessage("Kindly Select the Department Name ");
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

        //to navigate to Detail page
        final Button btnDetail = (Button) findViewById(R.id.btn_detail);
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same gate and the same eight extras as the Outstanding button, but
                // targets GridDetail.
                if(! (department.getText().equals(""))) {
                    Intent b_intent = new Intent(getBaseContext(), GridDetail.class);
                    b_intent.putExtra("pid", selected_pid);
                    b_intent.putExtra("partyValue", btnOverdue.getText().toString());
                    b_intent.putExtra("did", selected_did);
                    b_intent.putExtra("department",department.getText().toString());
                    b_intent.putExtra("bid", selected_brokid);
                    b_intent.putExtra("broker",Broker.getText().toString());
                    b_intent.putExtra("pwid",selected_partywiseid);
                    b_intent.putExtra("partywise",Partywise.getText().toString());
                    startActivity(b_intent);
                }
                else
                {
                    AlertDialog.Builder builder= new AlertDialog.Builder(OutsCredits.this);
                    builder.setTitle("Fill Details");
                    builder.setMessage("Kindly Select the Department Name ");
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });


        //when user select OverDue Button
        btnOverdue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                final RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.oustandingLayout);
                LayoutInflater inflater = LayoutInflater.from(OutsCredits.this);
                // A fresh popup view is inflated on every click, so each popup gets its own list,
                // search box and progress bar, and the shared fields are switched to them.
                View view1=inflater.inflate(R.layout.pop_list_2, null);
                lv1= (ListView)view1.findViewById(R.id.listor);
                sv1 = (SearchView)view1.findViewById(R.id.searchli);
                // These are activity fields; a fill task that finishes after a second popup has
                // been opened leaves the newer popup's list alone.
                pbbbar =(ProgressBar)view1.findViewById(R.id.pbbar);

                // The bar stays visible until the fill task's onPostExecute hides it. That happens
                // only if no other popup has been opened since this one.
                pbbbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder alert=new AlertDialog.Builder(OutsCredits.this);
                alert.setTitle("Select Partywise");
                alert.setView(view1);

                // The task captures lv1 when it is constructed, so it has to be created after lv1
                // is assigned above. Its onPostExecute guard compares against that captured list.
                PartyWiseFillList partyWiseFillList = new PartyWiseFillList();
                partyWiseFillList.execute("");

                final AlertDialog alert1=alert.create();
                alert1.getWindow().setBackgroundDrawableResource(R.color.white);
                // Removing and re-adding the button moves it to the end of the layout's child
                // order, which draws it above its siblings. The view keeps its own layout params,
                // so its position rules are unchanged.
                relativeLayout.removeView(btnOverdue);
                relativeLayout.addView(btnOverdue);
                // The task is already running at this point. When checkNet returns 0, the popup
                // stays hidden while the query still runs in the background, and checkNet shows
                // its own error dialog.
                if(checkNet() == 1)
                    alert1.show();
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        // lblproid shows map key "A" and lblproname shows key "B". For
                        // web_partycreditors rows, "A" holds the party column, so selected_pid and
                        // the button label both get the party value.
                        String getPartyID = ((TextView)view.findViewById(R.id.lblproid)).getText().toString();
                        String getPartyName = ((TextView)view.findViewById(R.id.lblproname)).getText().toString();
                        selected_pid= getPartyID;
                        btnOverdue.setText(getPartyID);
                        // A new dialog is built on every click, so this one is done with.
                        alert1.dismiss();
                        alertflag=1;
                    }
                });
                sv1.setQueryHint("Search...");
                sv1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        // Returning false leaves submit handling to the SearchView's default
                        // behaviour; filtering happens only on text change.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // desada is replaced by each fill task of the newest popup, so the search
                        // filters whichever list was loaded last, or nothing before the first.
                        if (desada != null)
                            desada.getFilter().filter(s);
                        return false;
                    }
                });

            }
        });


        //when user select Department Button
        department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                final RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.oustandingLayout);
                LayoutInflater inflater = LayoutInflater.from(OutsCredits.this);
                View view1=inflater.inflate(R.layout.pop_list_2, null);
                lv1= (ListView)view1.findViewById(R.id.listor);
                sv1 = (SearchView)view1.findViewById(R.id.searchli);
                pbbbar =(ProgressBar)view1.findViewById(R.id.pbbar);

                pbbbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder alert=new AlertDialog.Builder(OutsCredits.this);
                alert.setTitle("Select Department");
                alert.setView(view1);

                // DepartmentFillList loads web_creditors with column 2 under "A" and column 1
                // under "B".
                DepartmentFillList departmentFillList =new DepartmentFillList();
                departmentFillList.execute("");

                final AlertDialog alert1=alert.create();
                alert1.getWindow().setBackgroundDrawableResource(R.color.white);
                relativeLayout.removeView(department);
                relativeLayout.addView(department);
                if(checkNet() == 1)
                    alert1.show();
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        String getDepartID = ((TextView)view.findViewById(R.id.lblproid)).getText().toString();
                        String getDepartName = ((TextView)view.findViewById(R.id.lblproname)).getText().toString();
                        // For a department pick, both selected_did and the label take the "A"
                        // value. That label is what both navigation buttons check before starting.
                        selected_did= getDepartID;
                        department.setText(getDepartID);
                        alert1.dismiss();
                        alertflag=1;
                    }
                });
                sv1.setQueryHint("Search...");
                sv1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        if (desada != null)
                            desada.getFilter().filter(s);
                        return false;
                    }
                });

            }
        });


        Broker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                final RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.oustandingLayout);
                LayoutInflater inflater = LayoutInflater.from(OutsCredits.this);
                View view1=inflater.inflate(R.layout.pop_list_2, null);
                lv1= (ListView)view1.findViewById(R.id.listor);
                sv1 = (SearchView)view1.findViewById(R.id.searchli);
                pbbbar =(ProgressBar)view1.findViewById(R.id.pbbar);

                pbbbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder alert=new AlertDialog.Builder(OutsCredits.this);
                alert.setTitle("Select Broker");
                alert.setView(view1);

                // BrokerFillList loads web_broker with column 2 under "A" and column 1 under "B".
                BrokerFillList brokerFillList = new BrokerFillList();
                brokerFillList.execute("");

                final AlertDialog alert1=alert.create();
                alert1.getWindow().setBackgroundDrawableResource(R.color.white);
                relativeLayout.removeView(Broker);
                relativeLayout.addView(Broker);
                if(checkNet() == 1)
                    alert1.show();
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        String getBrokID = ((TextView)view.findViewById(R.id.lblproid)).getText().toString();
                        String getBrokName = ((TextView)view.findViewById(R.id.lblproname)).getText().toString();
                        // A broker pick splits the two columns. The label shows "A" while
                        // selected_brokid takes "B": a row with column 1 "7" and column 2 "North"
                        // gives the label "North" and the bid extra "7".
                        selected_brokid= getBrokName;
                        Broker.setText(getBrokID);
                        alert1.dismiss();
                        alertflag=1;
                    }
                });
                sv1.setQueryHint("Search...");
                sv1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }
                    @Override
                    public boolean onQueryTextChange(String s) {
                        if (desada != null)
                            desada.getFilter().filter(s);
                        return false;
                    }
                });

            }
        });


         Partywise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                final RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.oustandingLayout);
                LayoutInflater inflater = LayoutInflater.from(OutsCredits.this);
                View view1=inflater.inflate(R.layout.pop_list_2, null);
                lv1= (ListView)view1.findViewById(R.id.listor);
                sv1 = (SearchView)view1.findViewById(R.id.searchli);
                pbbbar =(ProgressBar)view1.findViewById(R.id.pbbar);

                pbbbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder alert=new AlertDialog.Builder(OutsCredits.this);
                // This popup is titled Select Overdue and is filled by PartyFillList from web1.
                // The btnOverdue popup, titled Select Partywise, uses PartyWiseFillList instead.
                alert.setTitle("Select Overdue");
                alert.setView(view1);

                PartyFillList partyFillList = new PartyFillList();
                partyFillList.execute("");

                final AlertDialog alert1=alert.create();
                alert1.getWindow().setBackgroundDrawableResource(R.color.white);
                relativeLayout.removeView(Partywise);
                relativeLayout.addView(Partywise);
                if(checkNet() == 1)
                    alert1.show();
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        String getPartywiseID = ((TextView)view.findViewById(R.id.lblproid)).getText().toString();
                        String getPartywisename = ((TextView)view.findViewById(R.id.lblproname)).getText().toString();
                        // Splits the columns the same way as the broker pick. The label gets
                        // column 2 of web1, and selected_partywiseid gets column 1.
                        selected_partywiseid= getPartywisename;
                        Partywise.setText(getPartywiseID);
                        alert1.dismiss();
                        alertflag=1;
                    }
                });
                sv1.setQueryHint("Search...");
                sv1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        if (desada != null)
                            desada.getFilter().filter(s);
                        return false;
                    }
                });

            }
        });



    }


    /**
     * Checks mobile first and then wifi; either one counts as online whether it is CONNECTED or
     * CONNECTING. A failed check shows a new error dialog on every call and returns 0, and callers
     * treat only 1 as online.
     */
    public int checkNet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo for a single type returns null on devices without that network type,
        // which counts as not connected.
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();

        // CONNECTING counts as online, so a popup can open before the link is usable. The load may
        // then still fail and report the failure through the task's toast.
        if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
            return 1;
        } else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            return 1;
        } else {
            // This dialog comes from the support library, unlike the selector popups, which use
            // the framework AlertDialog.
            android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
            alertDialog.setTitle("ERROR!");
            alertDialog.setMessage("Please check your Internet Connection and try again");
            alertDialog.show();
            return 0;
        }
    }

    //fill the Overdue list of the ListView from web1
    public class PartyFillList extends AsyncTask<String,String,String>
    {
        /**
         * The status string is returned to onPostExecute, which shows it when the load failed,
         * beside an empty or partial list.
         */
        String result="";
        /**
         * Filled on the background thread and read only in onPostExecute. AsyncTask runs
         * onPostExecute on the UI thread after doInBackground returns.
         */
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        /**
         * Captured from lv1 when the task is constructed on the UI thread. onPostExecute compares
         * it with the current lv1 to tell whether its popup is still the newest.
         */
        ListView list = lv1;

        @Override
        protected void onPostExecute(String s) {
            if (list != lv1)
                return; // a newer popup has taken the list over
            if (!s.equals("Success"))
                Toast.makeText(OutsCredits.this, s, Toast.LENGTH_LONG).show();
            String from[]={"A","B"};
            // Replacing desada points every search box's filter at this list, including the boxes
            // of older popups that may still be open.
            desada = new SimpleAdapter( OutsCredits.this, prolist , R.layout.pop_list_label,from, new int[]{R.id.lblproid,R.id.lblproname});
            lv1.setAdapter(desada);
            // pbbbar was assigned by the same click as lv1, so once the guard has passed, it is
            // this popup's bar.
            pbbbar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... strings) {
            // A null connection is reported through the result string, leaving prolist empty.
            try (Connection con=connectionClass.CONN())
            {
                if (con == null)
                {
                    result="Error in connection with SQL server";
                }
                else
                {
                    String query="Select * from web1";

                    PreparedStatement ps=con.prepareStatement(query);
                    ResultSet rs=ps.executeQuery();
                    while (rs.next())
                    {
                        Map<String,String> map=new HashMap<String, String>();
                        // JDBC columns are 1-based, so the second column becomes the value shown
                        // in lblproid and the first becomes the value in lblproname.
                        String proid=rs.getString(2);
                        String proname=rs.getString(1);

                        map.put("A",proid);
                        map.put("B",proname);
                        prolist.add(map);
                    }
                    result="Success";
                }
            }
            catch (Exception ex)
            {
               // Also reached when closing the connection throws after the loop. In that case the
               // "Success" already stored is replaced, and all the rows are kept.
               result="Error retrieving data from table";
            }
            return result;
        }
    }


    //fill the Department list of the ListView
    public class DepartmentFillList extends AsyncTask<String,String,String>
    {
        String result="";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        /**
         * Captured at construction so that a load finishing after another popup opened does not
         * replace that popup's adapter or hide its bar.
         */
        ListView list = lv1;

        @Override
        protected void onPostExecute(String s) {
            if (list != lv1)
                return; // a newer popup has taken the list over
            if (!s.equals("Success"))
                Toast.makeText(OutsCredits.this, s, Toast.LENGTH_LONG).show();
            String from[]={"A","B"};
            // The row layout and the key-to-view mapping are identical in all four tasks, which
            // lets the click handlers always read lblproid and lblproname.
            desada = new SimpleAdapter( OutsCredits.this, prolist , R.layout.pop_list_label,from, new int[]{R.id.lblproid,R.id.lblproname});
            lv1.setAdapter(desada);
            pbbbar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... strings) {
            try (Connection con=connectionClass.CONN())
            {
                if (con == null)
                {
                    result="Error in connection with SQL server";
                }
                else
                {
                    //Select all Creditors departments
                    String query = "Select * from web_creditors";

                    PreparedStatement ps=con.prepareStatement(query);
                    ResultSet rs=ps.executeQuery();
                    while (rs.next())
                    {
                        Map<String,String> map=new HashMap<String, String>();
                        // Column 2 goes under "A", the value a department pick copies into both
                        // selected_did and the label.
                        String proid=rs.getString(2);
                        String proname=rs.getString(1);

                        map.put("A",proid);
                        map.put("B",proname);
                        prolist.add(map);
                    }
                 result="Success";
                }
            }
            catch (Exception ex)
            {
                result="Error retrieving data from table";
            }
            return result;
        }
    }

    //fill the Broker list of the ListView
    public class BrokerFillList extends AsyncTask<String,String,String>
    {
        String result="";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        ListView list = lv1;

        @Override
        protected void onPostExecute(String s) {
            if (list != lv1)
                return; // a newer popup has taken the list over
            // The toast shows the status string itself, so the user sees either the connection
            // message or the retrieval message.
            if (!s.equals("Success"))
                Toast.makeText(OutsCredits.this, s, Toast.LENGTH_LONG).show();
            String from[]={"A","B"};
            desada = new SimpleAdapter( OutsCredits.this, prolist , R.layout.pop_list_label,from, new int[]{R.id.lblproid,R.id.lblproname});
            lv1.setAdapter(desada);
            pbbbar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... strings) {
            try (Connection con=connectionClass.CONN())
            {
                if (con == null)
                {
                    result="Error in connection with SQL server";
                }
                else
                {
                    //Select all Broker
                    String query = "Select * from web_broker";

                    PreparedStatement ps=con.prepareStatement(query);
                    ResultSet rs=ps.executeQuery();
                    while (rs.next())
                    {
                        Map<String,String> map=new HashMap<String, String>();
                        // The broker click handler copies this column into the label, and column 1
                        // into selected_brokid.
                        String proid=rs.getString(2);
                        String proname=rs.getString(1);

                        map.put("A",proid);
                        map.put("B",proname);
                        prolist.add(map);
                    }
                    result="Success";
                }
            }
            catch (Exception ex)
            {
                result="Error retrieving data from table";
            }
            return result;
        }
    }


    //fill the Creditors list of the ListView
    public class PartyWiseFillList extends AsyncTask<String,String,String>
    {
        String result="";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        ListView list = lv1;

        @Override
        protected void onPostExecute(String s) {
            // Without this guard, a slow load could overwrite the list and adapter of a popup
            // opened after it.
            if (list != lv1)
                return; // a newer popup has taken the list over
            if (!s.equals("Success"))
                Toast.makeText(OutsCredits.this, s, Toast.LENGTH_LONG).show();
            String from[]={"A","B"};
            desada = new SimpleAdapter( OutsCredits.this, prolist , R.layout.pop_list_label,from, new int[]{R.id.lblproid,R.id.lblproname});
            lv1.setAdapter(desada);
            pbbbar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... strings) {
            try (Connection con=connectionClass.CONN())
            {
                if (con == null)
                {
                    result="Error in connection with SQL server";
                }
                else
                {
                    //Select all Creditors
                    String query = "select * from web_partycreditors order by party";

                    PreparedStatement ps=con.prepareStatement(query);
                    ResultSet rs=ps.executeQuery();
                    while (rs.next())
                    {
                        Map<String,String> map=new HashMap<String, String>();
                        // A result without a party or partyid column makes getString throw
                        // SQLException here. The catch then turns that into the retrieval error,
                        // with an empty list.
                        String proid=rs.getString("party");
                        String proname=rs.getString("partyid");

                        map.put("A",proid);
                        map.put("B",proname);
                        prolist.add(map);
                    }
                    result="Success";
                }
            }
            catch (Exception ex)
            {
                result="Error retrieving data from table";
            }
            // Returns "Success" only when the query, the whole loop and the connection close all
            // complete; any other value is an error message for the toast.
            return result;
        }
    }

}
