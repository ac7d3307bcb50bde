/*
 * Lets the user choose a party, order reference, quality, design and status from database-backed
 * pop-up lists, then opens OrderGrid with those choices. Each picker button inflates the same
 * list-and-search layout into a dialog and starts an AsyncTask. The task queries a SQL table
 * through ConnectionClass on a background thread, and on completion binds the rows to the dialog's
 * list through a SimpleAdapter. The party picker uses lv1, sv1 and pbbbar, while the other four
 * share lv, sv and pbar. The adapter fields ada and desada are reassigned by whichever task
 * finished last, and the search boxes filter those fields. Picking a row stores the row's second
 * column in a selected_ field and shows its first column on the button.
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
 * Plain Activity hosting five picker buttons and a submit button. All pickers read and write the
 * fields below from the UI thread, and the AsyncTask inner classes read them when they are
 * constructed and again in onPostExecute.
 */
public class OrderStatus extends Activity {

    int alertflag=0;
    /**
     * List inside the most recently opened order, quality, design or status dialog. Each of those
     * pickers overwrites it, so only one of those dialogs owns it at a time.
     */
    ListView lv=null;
    /**
     * Party picker's own list, kept apart from lv so a party dialog and another picker do not
     * replace each other's list.
     */
    ListView lv1=null;
    SearchView sv=null;
    SearchView sv1=null;
    /**
     * Each selected_ value holds the second column of the chosen row (B in the adapter maps), not
     * the text shown on its button. Each starts empty and is sent to OrderGrid as is when nothing
     * was picked.
     */
    String selected_pid="";
    String selected_oid="";
    String selected_qid="";
    String selected_did="";
    String selected_sid="";
    /**
     * Adapter bound by QualityFillList; only the quality search box filters it.
     */
    SimpleAdapter ada;
    /**
     * Adapter bound by the order, design, status and party tasks, whichever ran onPostExecute
     * last. The search boxes of those four pickers filter whatever this field holds at the moment
     * of typing.
     */
    SimpleAdapter desada;
    ConnectionClass connectionClass;
    /**
     * Progress bar of the shared picker layout. It is shown when a dialog opens and hidden when
     * the task for that dialog binds its rows.
     */
    ProgressBar pbar;
    ProgressBar pbbbar;
    /**
     * Login values read once in onCreate. PartyFillList uses categories and brok_id to choose and
     * fill its query.
     */
    String username,brokername,categories;
    int brok_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_order_status);
        // Values come from the private "UserDetails" preferences. Missing keys give null strings
        // and a brok_id of 0.
        SharedPreferences sp=getApplicationContext().getSharedPreferences("UserDetails",Context.MODE_PRIVATE);
        username=sp.getString("username_key", null);
        brokername=sp.getString("brokername_key", null);
        brok_id=sp.getInt("brokid_key", 0);
        categories=sp.getString("categories", null);
        // One ConnectionClass instance is shared by every fill task. Each task opens its own
        // connection through CONN() and closes it.
        connectionClass = new ConnectionClass();
        final Button partyBtn=(Button)this.findViewById(R.id.partyBtn);
        final Button orderBtn=(Button)this.findViewById(R.id.orderBtn);
        final Button qltyBtn=(Button)this.findViewById(R.id.qltyBtn);
        final Button dsgnBtn=(Button)this.findViewById(R.id.dsgnBtn);
        final Button statBtn=(Button)this.findViewById(R.id.statBtn);
        Button getOrderBtn=(Button)this.findViewById(R.id.getOrderBtn);
        // Submit handler: passes every selected id and every button caption to OrderGrid as intent
        // extras, in id/name pairs.
        getOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the party button's text is checked. The other four choices may still be
                // empty and are forwarded as empty strings.
                if(!partyBtn.getText().equals(""))
                {
                    // Example: after choosing a party whose row is ("ACME", "17"), the extras
                    // carry pid "17" and pname "ACME".
                    Intent orderGrid=new Intent(getBaseContext(),OrderGrid.class);
                    orderGrid.putExtra("pid",selected_pid);
                    orderGrid.putExtra("pname",partyBtn.getText().toString());
                    orderGrid.putExtra("oid",selected_oid);
                    orderGrid.putExtra("oname",orderBtn.getText().toString());
                    orderGrid.putExtra("qid",selected_qid);
                    orderGrid.putExtra("qname",qltyBtn.getText().toString());
                    orderGrid.putExtra("did",selected_did);
                    orderGrid.putExtra("dname",dsgnBtn.getText().toString());
                    orderGrid.putExtra("sid",selected_sid);
                    orderGrid.putExtra("sname",statBtn.getText().toString());
                    startActivity(orderGrid);
                }
                else
                {
                    AlertDialog.Builder alert =new AlertDialog.Builder(OrderStatus.this);
                    alert.setTitle("Fill Details");
                    alert.setMessage("Kindly Select the Party Name or Order Number");
                    AlertDialog dialog =alert.create();
                    dialog.show();
                }
            }

        });


        // Party picker. It builds a fresh dialog on each click, starts loading rows before the
        // dialog is shown, and wires the row click and the search box to that dialog.
        partyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alert;
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                LayoutInflater layoutInflater = LayoutInflater.from(OrderStatus.this);
                // Inflated without a parent, so the view's only home is the dialog set on the
                // builder below.
                View addView = layoutInflater.inflate(R.layout.pop_list_2, null);
                // Assigned before the task is constructed, because PartyFillList captures lv1 in
                // its field initializer and compares against it later.
                lv1=(ListView)addView.findViewById(R.id.listor);
                sv1=(SearchView)addView.findViewById(R.id.searchli);
                pbbbar=(ProgressBar)addView.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(OrderStatus.this);
                mBuilder.setTitle("Select Party");
                mBuilder.setView(addView);
                // The task starts even if checkNet later returns 0. Its rows then land in a list
                // that is never shown.
                new PartyFillList().execute("");
                alert = mBuilder.create();
                // Builder dialogs are created with a window, so getWindow() is available here
                // before show().
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                // Removing and re-adding the button moves it to the last child position of the
                // RelativeLayout, so it is drawn above its siblings.
                layout.removeView(partyBtn);
                layout.addView(partyBtn);
                // With no network, checkNet shows its own error dialog and this picker dialog
                // stays hidden.
                if (checkNet() == 1)
                {
                    alert.show();
                }
                // The row's lblproid view shows adapter key A (the party name) and lblproname
                // shows key B (the party id). For row ("ACME", "17"), selected_pid becomes "17"
                // and the button reads "ACME".
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String proid = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String proname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        // The id is stored here, and the visible name is stored as the button text
                        // that the submit handler checks.
                        selected_pid=proname;
                        partyBtn.setText(proid);
                        alert.dismiss();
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
                        // Filters desada, which holds whichever adapter was bound last among the
                        // party, order, design and status tasks.
                        if (desada != null)
                            desada.getFilter().filter(s);
                        return false;
                    }
                });
                }
        });
        // Order-number picker. It reuses the shared lv, sv and pbar, so opening it takes those
        // fields over from any other non-party picker.
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alert;
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                LayoutInflater layoutInflater = LayoutInflater.from(OrderStatus.this);
                View addView = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv=(ListView)addView.findViewById(R.id.listor);
                sv=(SearchView)addView.findViewById(R.id.searchli);
                pbar=(ProgressBar)addView.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(OrderStatus.this);
                mBuilder.setTitle("Select Order No.");
                mBuilder.setView(addView);
                // OrderFillList captures lv on construction, so this must come after lv is
                // reassigned above.
                new OrderFillList().execute("");
                alert = mBuilder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                layout.removeView(orderBtn);
                // Moves the button to the top of the drawing order, as in the party picker.
                layout.addView(orderBtn);
                if (checkNet() == 1)
                {
                    alert.show();
                }
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String proid = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String proname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        // Order rows carry "0" in key B, so selected_oid becomes "0" and the
                        // button shows the REF_ORDER_NO value.
                        selected_oid=proname;
                        orderBtn.setText(proid);
                        alert.dismiss();
                        alertflag=1;
                    }
                });

                sv.setQueryHint("Search...");
                sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // Typing filters desada, which after OrderFillList finishes is the order
                        // adapter.
                        if (desada != null)
                            desada.getFilter().filter(s);
                        return false;
                    }
                });



            }
        });
        // Quality picker. It binds ada instead of desada, so its search box filters ada.
        qltyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alert;
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                LayoutInflater layoutInflater = LayoutInflater.from(OrderStatus.this);
                View addView = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv=(ListView)addView.findViewById(R.id.listor);
                sv=(SearchView)addView.findViewById(R.id.searchli);
                pbar=(ProgressBar)addView.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(OrderStatus.this);
                mBuilder.setTitle("Select Quality");
                mBuilder.setView(addView);
                // The task captures the current lv and uses it to tell whether this dialog is
                // still the newest when results arrive.
                new QualityFillList().execute("");
                alert = mBuilder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                layout.removeView(qltyBtn);
                layout.addView(qltyBtn);
                if (checkNet() == 1)
                {
                    alert.show();
                }
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String proid = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String proname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        // For quality row ("Cotton", "5"), selected_qid becomes "5" and the button
                        // shows "Cotton".
                        selected_qid=proname;
                        qltyBtn.setText(proid);
                        alert.dismiss();
                        alertflag=1;
                    }
                });
                sv.setQueryHint("Search...");
                sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // Filters ada, the adapter QualityFillList assigns.
                        if (ada != null)
                            ada.getFilter().filter(s);
                        return false;
                    }
                });

            }
        });
        // Design picker; same flow as the quality picker, with rows from the design table bound
        // through desada.
        dsgnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alert;
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                LayoutInflater layoutInflater = LayoutInflater.from(OrderStatus.this);
                View addView = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv=(ListView)addView.findViewById(R.id.listor);
                sv=(SearchView)addView.findViewById(R.id.searchli);
                pbar=(ProgressBar)addView.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(OrderStatus.this);
                mBuilder.setTitle("Select Design");
                mBuilder.setView(addView);
                // Started before the dialog is shown; the progress bar stays visible until the
                // rows arrive.
                new DesignFillList().execute("");
                alert = mBuilder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                layout.removeView(dsgnBtn);
                layout.addView(dsgnBtn);
                if (checkNet() == 1)
                {
                    alert.show();
                }
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String proid = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String proname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        // Stores the design id column; the design name goes on the button.
                        selected_did=proname;
                        dsgnBtn.setText(proid);
                        alert.dismiss();
                        alertflag=1;
                    }
                });
                sv.setQueryHint("Search...");
                sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // the design list is bound to desada
                        if (desada != null)
                            desada.getFilter().filter(s);
                        return false;
                    }
                });

            }
        });
        // Status picker; same flow, with rows from the status table bound through desada.
        statBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alert;
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                LayoutInflater layoutInflater = LayoutInflater.from(OrderStatus.this);
                View addView = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv=(ListView)addView.findViewById(R.id.listor);
                sv=(SearchView)addView.findViewById(R.id.searchli);
                pbar=(ProgressBar)addView.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(OrderStatus.this);
                mBuilder.setTitle("Select Status");
                mBuilder.setView(addView);
                // Started before the dialog is shown, like the other pickers.
                new StatusFillList().execute("");
                alert = mBuilder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                layout.removeView(statBtn);
                layout.addView(statBtn);
                if (checkNet() == 1)
                {
                    alert.show();
                }
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String proid = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String proname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        // Stores the statusid column; the status text goes on the button.
                        selected_sid=proname;
                        statBtn.setText(proid);
                        alert.dismiss();
                        alertflag=1;
                    }
                });
                sv.setQueryHint("Search...");
                sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // the status list is bound to desada
                        if (desada != null)
                            desada.getFilter().filter(s);
                        return false;
                    }
                });

            }
        });
    }
    /**
     * Returns 1 when the mobile or Wi-Fi network is connected or connecting, and otherwise 0 after
     * showing an error dialog. Callers only compare the result with 1.
     */
    public int checkNet() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // a device without a mobile radio, or without Wi-Fi, has no NetworkInfo for it
        NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();

        // CONNECTING counts as available, so a dialog can open while a link is still coming up.
        if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
            return 1;
        } else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            return 1;
        } else {
            // Built with the support-library AlertDialog and shown from inside this check, so
            // every failed check shows one more error dialog.
            android.support.v7.app.AlertDialog reset_alert = new android.support.v7.app.AlertDialog.Builder(this).create();
            reset_alert.setTitle("ERROR!");
            reset_alert.setMessage("Please check your Internet Connection and try again");
            reset_alert.show();
            return 0;
        }

    }
    /**
     * Loads every status row into a list of two-key maps off the UI thread, then binds them in
     * onPostExecute on the UI thread.
     */
    public class StatusFillList extends AsyncTask<String, String, String> {

        String z = "";
        /**
         * Filled only by doInBackground and read only after it returns, in onPostExecute.
         */
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        /**
         * Snapshot of lv when the task object is created, which is just before execute in the
         * click handler.
         */
        ListView list = lv;
        protected void onPreExecute() {
        }


        @Override
        protected void onPostExecute(String r) {
            // If another picker replaced lv since this task was created, the results are dropped,
            // so stale rows never fill a newer dialog.
            if (list != lv)
                return; // a newer picker has taken the list over
            // Errors are shown as a toast, but the adapter is still bound with whatever rows were
            // collected, possibly none or only part of them.
            if (!r.equals("Success"))
                Toast.makeText(OrderStatus.this, r, Toast.LENGTH_LONG).show();
            String[] from = {"A", "B"};
            int[] views = {R.id.lblproid, R.id.lblproname};
            // Key A fills lblproid and key B fills lblproname, so the first column is what the row
            // shows in the id label.
            desada=new SimpleAdapter(OrderStatus.this, prolist, R.layout.pop_list_label, from, views);
            lv.setAdapter(desada);
            pbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Try-with-resources closes the connection on both success and failure. A null
            // connection skips the query and reports the connection error.
            try (Connection con = connectionClass.CONN()) {        // Connect to database
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    // Sorted by the server on the status column, so the list appears in that
                    // order.
                    String query = "select * from web_STATUS_SO order by status";
                    PreparedStatement preparedStatement = con.prepareStatement(query);
                    ResultSet rs = preparedStatement.executeQuery();

                    while (rs.next()) {
                        Map<String, String> datanum = new HashMap<String, String>();
                        String status = rs.getString("status");
                        String statusid = rs.getString("statusid");
                        datanum.put("A", status);
                        datanum.put("B", statusid);
                        prolist.add(datanum);
                    }
                    // Reached only after every row is read without an exception.
                    z = "Success";
                }
            } catch (Exception ex) {
                // The message includes the exception's text, which is then shown in the toast.
                z = "Error- "+ex;
            }

            return z;
        }
    }
    /**
     * Loads design names and ids for the design picker, using the same fill, guard and bind steps
     * as StatusFillList.
     */
    public class DesignFillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        ListView list = lv;
        protected void onPreExecute() {
        }


        @Override
        protected void onPostExecute(String r) {
            if (list != lv)
                return; // a newer picker has taken the list over
            if (!r.equals("Success"))
                Toast.makeText(OrderStatus.this, r, Toast.LENGTH_LONG).show();
            String[] from = {"A", "B"};
            int[] views = {R.id.lblproid, R.id.lblproname};
            desada=new SimpleAdapter(OrderStatus.this, prolist, R.layout.pop_list_label, from, views);
            lv.setAdapter(desada);
            pbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            try (Connection con = connectionClass.CONN()) {        // Connect to database
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {

                        // Each row becomes {A: design, B: designid}, ordered by design.
                        String query = "select* from web_asab5_SO order by design";
                        PreparedStatement preparedStatement = con.prepareStatement(query);
                        ResultSet rs = preparedStatement.executeQuery();
                        while (rs.next()) {
                            Map<String, String> datanum = new HashMap<String, String>();
                            String design = rs.getString("design");
                            String designid = rs.getString("designid");
                            datanum.put("A", design);
                            datanum.put("B", designid);
                            prolist.add(datanum);
                        }
                    z = "Success";
                }
            } catch (Exception ex) {
                // The exception detail is dropped, and the toast shows this fixed text.
                z = "Error retrieving data from table";
            }

            return z;
        }
    }
    /**
     * Loads qualities for the quality picker and binds them through ada instead of desada.
     */
    public class QualityFillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        ListView list = lv;
        protected void onPreExecute() {
        }


        @Override
        protected void onPostExecute(String r) {
            if (list != lv)
                return; // a newer picker has taken the list over
            if (!r.equals("Success"))
                Toast.makeText(OrderStatus.this, r, Toast.LENGTH_LONG).show();
            // Key C has no matching view in the views array, so only A and B appear in each row.
            String[] from = {"A", "B", "C"};
            int[] views = {R.id.lblproid, R.id.lblproname};
            // ada is the adapter that the quality search box filters.
            ada=new SimpleAdapter(OrderStatus.this, prolist, R.layout.pop_list_label, from, views);
            lv.setAdapter(ada);
            pbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            try (Connection con = connectionClass.CONN()) {        // Connect to database
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {

                        String query = "select * from web_asab15_SO order by quality";
                        PreparedStatement preparedStatement = con.prepareStatement(query);
                        ResultSet rs = preparedStatement.executeQuery();

                        while (rs.next()) {
                            Map<String, String> datanum = new HashMap<String, String>();
                            String quality = rs.getString("quality");
                            String qualityid = rs.getString("qualityid");
                            datanum.put("A", quality);
                            datanum.put("B", qualityid);
                              prolist.add(datanum);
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
     * Loads order reference numbers; the rows have no id column, so each map carries a fixed "0"
     * as B.
     */
    public class OrderFillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        ListView list = lv;
        protected void onPreExecute() {
        }


        @Override
        protected void onPostExecute(String r) {
            if (list != lv)
                return; // a newer picker has taken the list over
            if (!r.equals("Success"))
                Toast.makeText(OrderStatus.this, r, Toast.LENGTH_LONG).show();
            String[] from = {"A","B"};
            int[] views = {R.id.lblproid,R.id.lblproname};
            desada=new SimpleAdapter(OrderStatus.this, prolist, R.layout.pop_list_label, from,views);
            lv.setAdapter(desada);
            pbar.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... params) {
            try (Connection con = connectionClass.CONN()) {        // Connect to database
                if (con == null) {
                    z = "Error in connection with SQL server";

                }
                else {
                        // Rows with a null REF_ORDER_NO are excluded by the query, so key A is
                        // never null here.
                        String query = "select * from WEB_REFNO_SO where REF_ORDER_NO IS NOT NULL";
                        PreparedStatement preparedStatement = con.prepareStatement(query);
                        ResultSet rs = preparedStatement.executeQuery();

                        while (rs.next()) {
                            Map<String, String> datanum = new HashMap<String, String>();
                            String refno = rs.getString("REF_ORDER_NO");
                            datanum.put("A", refno);
                            // The constant B is what the row click copies into selected_oid.
                            datanum.put("B","0");
                            prolist.add(datanum);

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
     * Loads the parties visible to the logged-in user, with the query chosen by the categories
     * preference.
     */
    public class PartyFillList extends AsyncTask<String, String, String> {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        /**
         * Captures lv1 rather than lv, so only a newer party dialog makes these results stale.
         */
        ListView list = lv1;

        protected void onPreExecute() {

        }


        @Override
        protected void onPostExecute(String r) {
            // Compared against lv1, the party picker's list, not the shared lv.
            if (list != lv1)
                return; // a newer picker has taken the list over
            if (!r.equals("Success"))
                Toast.makeText(OrderStatus.this, r, Toast.LENGTH_LONG).show();
            String[] from = {"A", "B","C"};
            int[] views = {R.id.lblproid, R.id.lblproname};
            // Assigning desada here also changes what the order, design and status search boxes
            // filter until another task rebinds it.
            desada=new SimpleAdapter(OrderStatus.this, prolist, R.layout.pop_list_label, from,views);
            lv1.setAdapter(desada);
            pbbbar.setVisibility(View.GONE);


        }

        @Override
        protected String doInBackground(String... params) {
            try (Connection con = connectionClass.CONN()) {        // Connect to database
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                        String query ="";
                        // matches() tests the whole string, so only a categories value of exactly
                        // "Party" takes the Partyid branch; any other value filters by Agent. A
                        // null categories throws here and is reported through the catch below.
                        if (categories.matches("Party")) {
                            // brok_id is 0 when the preference was missing, and that 0 is then
                            // used in the query.
                            query = "select * from WEB_PARTY_DSP where Partyid='" + brok_id + "' ORDER BY Party";
                        } else
                            query = "select * from WEB_PARTY_DSP where Agent='" + brok_id + "' ORDER BY agent";
                    // Logs the finished query text to logcat under the tag "Party query ===".
                    Log.d("Party query ===",query);
                    PreparedStatement preparedStatement = con.prepareStatement(query);
                        ResultSet rs = preparedStatement.executeQuery();

                        while (rs.next()) {
                            Map<String, String> datanum = new HashMap<String, String>();
                            String party = rs.getString("party");
                            String partyid = rs.getString("partyid");

                            datanum.put("A", party);
                            datanum.put("B", partyid);
                             prolist.add(datanum);

                        }


                    z = "Success";
                }
            } catch (Exception ex) {
                // Any failure, including the null categories case, reaches the toast with the
                // exception's text.
                z = "Error- "+ex;
            }
            return z;
        }
    }
}
