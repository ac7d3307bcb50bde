/*
 * Signs a user in against web_login and opens the dashboard. The button handler trims the user
 * name, rejects blank fields with a "Fill Details" alert, and otherwise starts DoLogin. DoLogin
 * queries on a background thread and saves the matched row's name, broker name, broker id and
 * categories to the "UserDetails" preferences. Its onPostExecute then either starts Dashboard and
 * finishes Login or shows the failure message.
 */
package normelin.com.kreonValiant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Checks the user name and password against web_login, keeps the user's details in the
 * SharedPreferences "UserDetails" that the report screens read, and opens the Dashboard.
 */
public class Login extends AppCompatActivity {

    ConnectionClass connectionClass;
    EditText edtuserid, edtpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        connectionClass = new ConnectionClass();
        edtuserid = (EditText) findViewById(R.id.username);
        edtpass = (EditText) findViewById(R.id.password);
        Button btnlogin = (Button) findViewById(R.id.loginBtn);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = edtuserid.getText().toString().trim();
                String password = edtpass.getText().toString();
                // The password is not trimmed, so only an empty password triggers this alert; no
                // query is run in that case.
                if (userid.equals("") || password.equals("")) {
                    showAlert("Fill Details", "Kindly Enter the User Name & Password");
                } else {
                    new DoLogin().execute(userid, password);
                }
            }
        });
    }

    void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.create().show();
    }

    public class DoLogin extends AsyncTask<String, String, String> {

        /**
         * z carries the failure text to onPostExecute; isSuccess, not z, decides the outcome,
         * since z stays empty on success.
         */
        String z = "";
        Boolean isSuccess = false;

        @Override
        protected void onPostExecute(String r) {
            if (isSuccess) {
                startActivity(new Intent(Login.this, Dashboard.class));
                // finish removes Login from the back stack, so Back from Dashboard does not return
                // to the sign-in form; LoginTest checks isFinishing.
                finish();
            } else {
                showAlert("Login Failed", r);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // try-with-resources skips close when CONN returns null, so the null check inside is
            // enough to handle a failed connection.
            try (Connection con = connectionClass.CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    // Name and password are bound as parameters rather than concatenated into the
                    // SQL text.
                    PreparedStatement ps = con.prepareStatement("select * from web_login where username=? and password=?");
                    ps.setString(1, params[0]);
                    ps.setString(2, params[1]);
                    ResultSet rs = ps.executeQuery();
                    // Only the first matching row is read; its values are saved before isSuccess
                    // is set.
                    if (rs.next()) {
                        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
                        editor.putString("username_key", rs.getString("username"));
                        editor.putString("brokername_key", rs.getString("brokername"));
                        editor.putInt("brokid_key", rs.getInt("brokid"));
                        editor.putString("categories", rs.getString("categories"));
                        // commit writes synchronously, so the details are stored before Dashboard
                        // is started from onPostExecute.
                        editor.commit();
                        isSuccess = true;
                    } else {
                        z = "Invalid User Name or Password";
                    }
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table " + ex;
            }
            return z;
        }
    }
}
