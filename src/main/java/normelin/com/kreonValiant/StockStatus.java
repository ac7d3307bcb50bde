/*
 * Lets the user pick a quality, then a design of that quality, and a quantity, and opens StockGrid
 * with them. Each tap on the quality or design button inflates a fresh popup, points the shared
 * list, search and progress fields at it, and starts FillList or DesignFillList to load its rows
 * from SQL. Each task copies the list field when built and drops its result if a newer popup has
 * replaced it. A picked row puts its name on the button and its id in selected_qid or
 * selected_did, and a new quality clears the design.
 */
package normelin.com.kreonValiant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class StockStatus extends AppCompatActivity {

    ConnectionClass connectionClass;
    /**
     * Set to 1 once a quality has been picked from the popup.
     */
    int alertflag = 0;
    ArrayAdapter<String> adapter;
    /**
     * Views of the most recent popup; each tap on a picker button replaces them.
     */
    ListView lv = null;
    ListView lv1 = null;
    SearchView sv = null;
    SearchView sv1 = null;
    ProgressBar pbar;
    ProgressBar pbbbar;
    LinearLayout layout;
    String quality;
    ListView listView;
    /**
     * Name of the last quality picked, kept beside the button text.
     */
    String selquality = "";
    SimpleAdapter ada;
    SimpleAdapter desada;
    /**
     * Ids of the picked quality and design, empty until a row is chosen; a new quality pick
     * empties the design id again.
     */
    String selected_qid = "";
    String selected_did = "";
    /**
     * Parsed when the show button is pressed; parse failures leave it 0.
     */
    Integer quantity = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Reference for layout
        setContentView(R.layout.activity_options_stock);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shared by both list tasks to open their connections.
        connectionClass = new ConnectionClass();

        //Button reference
        final Button qb = (Button) findViewById(R.id.qualityEditText);
        final Button ds = (Button) findViewById(R.id.design);
        final EditText qty = (EditText) findViewById(R.id.qty);
        Button b = (Button) findViewById(R.id.showStocksButton);

        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The quantity text is trimmed only for this emptiness check; parseInt gets the
                // untrimmed text, so " 5" fails to parse and shows the range message.
                if ((!qb.getText().equals("")) && (!ds.getText().equals("")) && ((!qty.getText().toString().trim().equals("")))) {
                    // Non-numeric or overlong input gets the range message below.
                    try {
                        quantity = Integer.parseInt(qty.getText().toString());
                    } catch (NumberFormatException e) {
                        quantity = 0;
                    }
                    // 1 and 1000 both open the stock screen; 1001 gets the call-in dialog, and 0
                    // or below gets the range message.
                    if (quantity >= 1 && quantity <= 1000) {

                        // The extra names match those StockGrid reads; the names come from the
                        // button texts and the ids from the picked rows.
                        Intent openStockGrid = new Intent(getBaseContext(), StockGrid.class);
                        openStockGrid.putExtra("qid", selected_qid);
                        openStockGrid.putExtra("qname", qb.getText().toString());
                        openStockGrid.putExtra("did", selected_did);
                        openStockGrid.putExtra("dname", ds.getText().toString());
                        openStockGrid.putExtra("quantity", quantity);
                        startActivity(openStockGrid);
                    }else if ( quantity > 1000) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(StockStatus.this);
                        builder.setTitle("Max Quantity!!");
                        builder.setMessage("Please Call As Your Quantity Is Higher Than 1000");
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(StockStatus.this);
                        builder.setTitle("Enter Quantity!!");
                        builder.setMessage("Quantity should be between 1 & 1000.");
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(StockStatus.this);
                    builder.setTitle("Fill Details");
                    builder.setMessage("Kindly Select the Quality, Design & Quantity");
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });

        //Quality Pop-up
        qb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup layout is inflated on every tap, and lv, sv and pbar are repointed
                // to it, so they no longer refer to an earlier popup's views.
                RelativeLayout main = (RelativeLayout) findViewById(R.id.stockstatuslayout);
                LayoutInflater l = LayoutInflater.from(StockStatus.this);
                View layout = l.inflate(R.layout.pop_list_2, null);
                lv = (ListView) layout.findViewById(R.id.listor);

                sv = (SearchView) layout.findViewById(R.id.searchli);
                pbar = (ProgressBar) layout.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);

                // The task started below is built after lv is assigned, because it copies lv when
                // constructed and ignores its result once lv points elsewhere.
                final AlertDialog.Builder builder = new AlertDialog.Builder(StockStatus.this);
                builder.setTitle("Select Quality");
                builder.setView(layout);

                //Calling fillList back ground Async Task
                new FillList().execute("");

                final AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                // Removing and re-adding the button appends it as the last child of the layout.
                main.removeView(qb);
                main.addView(qb);
                // When offline, checkNet shows its own error dialog and this popup stays hidden,
                // though the load task has already started.
                if (checkNet() == 1) {
                    alert.show();
                }
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // The adapter maps key A (the name) to lblproid and key B (the id) to
                        // lblproname, so txt is the quality name and txt_id its id.
                        String txt = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String txt_id = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        selected_qid = txt_id;
                        qb.setText(txt);
                        selquality = txt;
                        // designs are listed per quality, so an earlier design choice is void
                        selected_did = "";
                        ds.setText("");
                        // a new dialog is built on the next tap
                        alert.dismiss();
                        alertflag = 1;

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
                        // ada is only set once FillList finishes; typing before then filters
                        // nothing.
                        if (ada != null)
                            ada.getFilter().filter(s);
                        return false;
                    }
                });

            }
        });
        //Design Pop-up
        ds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The design list is filtered by the chosen quality, so this popup opens only when
                // the quality button has text.
                if (!qb.getText().equals("")) {
                    RelativeLayout main = (RelativeLayout) findViewById(R.id.stockstatuslayout);
                    LayoutInflater l = LayoutInflater.from(StockStatus.this);
                    // Inflated anew on each tap like the quality popup; lv1, sv1 and pbbbar are
                    // repointed before DesignFillList is built, so its copy of lv1 matches this
                    // popup.
                    View designLayout = l.inflate(R.layout.pop_list, null);
                    lv1 = (ListView) designLayout.findViewById(R.id.listdesign);

                    sv1 = (SearchView) designLayout.findViewById(R.id.searchdesign);
                    pbbbar = (ProgressBar) designLayout.findViewById(R.id.pbbar);
                    pbbbar.setVisibility(View.VISIBLE);

                    final AlertDialog.Builder desBuilder = new AlertDialog.Builder(StockStatus.this);
                    desBuilder.setTitle("Select Design");
                    desBuilder.setView(designLayout);
                    //Calling design fillList background
                    new DesignFillList().execute("");
                    final AlertDialog alert_d = desBuilder.create();
                    alert_d.getWindow().setBackgroundDrawableResource(R.color.white);
                    main.removeView(ds);
                    main.addView(ds);
                    // Same offline handling as the quality popup.
                    if (checkNet() == 1) {
                        alert_d.show();
                    }
                    lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // As in the quality list, lblproid shows the design name and
                            // lblproname carries the design id.
                            String txt = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                            String txt_did = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                            selected_did = txt_did;
                            ds.setText(txt);
                            alert_d.dismiss();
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
                            // desada is only set once DesignFillList finishes; typing before then
                            // filters nothing.
                            if (desada != null)
                                desada.getFilter().filter(s);
                            return false;
                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(StockStatus.this);
                    builder.setTitle("Fill Details");
                    builder.setMessage("Kindly fill the Quality ");
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }

            }
        });


    }

    //Check Internet Connection
    public int checkNet() {


        int stat = 1;    //  1-> wi-fi/ Mobile Data On, 0-> wi-fi/ Mobile Data Off
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo gives null for a network type that the device lacks, which counts as off.
        NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing network gives a null state, which matches neither comparison below.
        NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
        NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();

// ARE WE CONNECTED TO THE NET
        if (mobileState == NetworkInfo.State.CONNECTED
                || mobileState == NetworkInfo.State.CONNECTING) {
            stat = 1;
        } else if (wifiState == NetworkInfo.State.CONNECTED
                || wifiState == NetworkInfo.State.CONNECTING) {
            stat = 1;
        } else {
            // not connected to the internet
            stat = 0;
        }

        //if enter into this there is no Internet connection
        if (stat == 0) {

            // Uses the support-library dialog by its full name because the plain AlertDialog
            // import refers to the framework class.
            android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(
                    StockStatus.this).create();

            // Setting Dialog Title
            alertDialog.setTitle("ERROR!");
            // Setting Dialog Message
            alertDialog.setMessage("Please check your Internet Connection and try again");
            alertDialog.show();

        }

        // 1 means online and 0 offline; the picker handlers show their popup only on 1.
        return stat;
    }
    //End of Checking Internet Conn. status

    //To Populate The Quality
    public class FillList extends AsyncTask<String, String, String> {

        /**
         * Outcome message, shown as a toast whenever it is not "Success".
         */
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        /**
         * Copies lv at construction, so the task must be created after lv is set for its popup.
         */
        ListView list = lv;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String r) {
            if (list != lv)
                return; // a newer popup has taken the list over
            // The list is bound even after a failure, so the popup shows whatever rows were
            // collected.
            if (!r.equals("Success"))
                Toast.makeText(StockStatus.this, r, Toast.LENGTH_LONG).show();
            // SimpleAdapter pairs keys with view ids by position, so A fills lblproid, B fills
            // lblproname and C has no view.
            String[] from = {"A", "B", "C"};
            // Assigning ada here is what lets the search box filter this list.
            ada = new SimpleAdapter(StockStatus.this, prolist, R.layout.pop_list_label, from, new int[]{R.id.lblproid, R.id.lblproname});
            lv.setAdapter(ada);
            // pbar was repointed together with lv, so after the stale check it belongs to this
            // popup.
            pbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            try (Connection con = connectionClass.CONN()) {

                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {

                    // Rows without a quality name are skipped, and the rest come sorted by name.
                    String query = "select * from web_asab15_stk where quality IS NOT NULL Order By quality ASC";

                    PreparedStatement ps1 = con.prepareStatement(query);
                    ResultSet rs1 = ps1.executeQuery();


                    while (rs1.next()) {
                        Map<String, String> datanum = new HashMap<String, String>();
                        String quality = rs1.getString("quality");
                        String qualityid = rs1.getString("qualityid");
                        // A is the shown name and B the id read back when a row is picked.
                        datanum.put("A", quality);
                        datanum.put("B", qualityid);
                        prolist.add(datanum);
                    }
                    z = "Success";

                }

            } catch (Exception ex) {
                // On failure prolist stays empty and onPostExecute shows this message.
                z = "Error retrieving data from table";
            }
            return z;
        }
    }



    //designfill list

    public class DesignFillList extends AsyncTask<String, String, String> {
        String z = "";


        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        /**
         * Copies lv1 at construction, matching the design popup that started the task.
         */
        ListView list = lv1;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String r) {
            if (list != lv1)
                return; // a newer popup has taken the list over
            // As in the quality list, errors show a toast and the list is still bound with the
            // rows collected.
            if (!r.equals("Success"))
                Toast.makeText(StockStatus.this, r, Toast.LENGTH_LONG).show();
            String[] from = {"A", "B", "C"};
            // Assigning desada here is what lets the design search box filter this list.
            desada = new SimpleAdapter(StockStatus.this, prolist, R.layout.pop_list_label, from, new int[]{R.id.lblproid, R.id.lblproname});
            lv1.setAdapter(desada);


            pbbbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            try (Connection con = connectionClass.CONN()) {


                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {

                    // Designs are matched on prodid against the chosen quality's id and sorted by
                    // design.
                    String query1 = " select * from web_asab5_stk WHERE prodid = ? ORDER BY design";
                    PreparedStatement ps1 = con.prepareStatement(query1);
                    // selected_qid is read when the background step runs, not when the popup
                    // opened.
                    ps1.setString(1, selected_qid);
                    ResultSet rs1 = ps1.executeQuery();


                    while (rs1.next()) {
                        Map<String, String> datanum = new HashMap<String, String>();
                        String design = rs1.getString("design");

                        String designid = rs1.getString("designid");

                        // Same key layout as the quality rows: A is the shown name and B the id.
                        datanum.put("A", design);
                        datanum.put("B", designid);
                        prolist.add(datanum);

                    }
                    z = "Success";

                }

            } catch (Exception ex) {
                // Any failure keeps the rows read so far and returns this message for the toast.
                z = "Error retrieving data from table";
            }
            return z;
        }
    }


}
