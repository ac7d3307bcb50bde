// STAND-IN for the company's SQL Server, for the tests and the start only: not part of the app.
package stubs;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * An in-memory H2 database in MSSQLServer mode at the system property db.url, laid anew from
 * src/main/sql/schema.sql.
 */
public class SqlServer {

    /** SQL Server's ISNULL keeps the first argument's type, so isnull(bname,0) stays a name. */
    public static String isnull(String value, String replacement) {
        // SQL Server would truncate an overlong replacement; this returns it whole.
        return value == null ? replacement : value;
    }

    /** Empties the database, loads the schema, then runs the given SQL (rows to insert, a RUNSCRIPT). */
    public static void start(String sql) throws SQLException {
        try (Connection con = DriverManager.getConnection(System.getProperty("db.url"),
                System.getProperty("db.user"), System.getProperty("db.password"));
             Statement st = con.createStatement()) {
            st.execute("DROP ALL OBJECTS");
            st.execute("CREATE ALIAS ISNULL FOR 'stubs.SqlServer.isnull'");
            st.execute("RUNSCRIPT FROM 'src/main/sql/schema.sql'");
            st.execute(sql);
        }
    }
}
