package normelin.com.kreonValiant;

import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens a JDBC connection to the company's SQL Server. The driver, URL, user and password come from
 * the system properties db.driver, db.url, db.user and db.password; without them jTDS reaches the
 * company server.
 */
public class ConnectionClass {

    /**
     * The app and AppDriver.sessions read the same db.* properties, so they reach the same
     * database.
     */
    String driver = System.getProperty("db.driver", "net.sourceforge.jtds.jdbc.Driver");
    String url = System.getProperty("db.url", "jdbc:jtds:sqlserver://203.0.113.10:1433");
    String user = System.getProperty("db.user", "");
    String password = System.getProperty("db.password", "");

    // Returns null when the connection cannot be made; every caller tests for that.
    public Connection CONN() {
        Connection conn = null;
        try {
            // Loads the driver class so it registers with DriverManager before getConnection looks
            // up a driver for the URL.
            Class.forName(driver);
            conn = DriverManager.getConnection(url, user, password);
        } catch (Exception ex) {
            // The failure is only logged, so conn stays null.
            Log.e("ConnectionClass", "No connection to " + url, ex);
        }
        return conn;
    }
}
