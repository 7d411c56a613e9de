// Stand-in for the company's SQL Server, which can't be had here: H2 in MSSQLServer mode, in this
// JVM's memory, with the schema in schema.sql beside this file. Its rows come from whoever uses it.
package standin;

import com.syrarex.android.tads.SQLHelper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CompanyDatabase {

    private static final String DATABASE = "clearsight;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";

    /**
     * Creates the schema afresh, with no rows, and points SQLHelper's settings at it. The driver
     * is loaded here, so that it is registered for this class loader too: DriverManager hands
     * out only drivers that the caller's loader can see.
     */
    public static Connection start() throws SQLException, ClassNotFoundException {
        Class.forName("org.h2.Driver");
        SQLHelper.SQL_CONN = "jdbc:h2:mem:";
        SQLHelper.SQL_DATABASE = DATABASE;
        SQLHelper.SQL_USERNAME = "sa";
        SQLHelper.SQL_PASS = "";
        return DriverManager.getConnection(
                "jdbc:h2:mem:" + DATABASE + ";INIT=RUNSCRIPT FROM 'classpath:standin/schema.sql'", "sa", "");
    }

    /**
     * Adds a company and its fleet numbers, as the company's own systems would.
     */
    public static void addCompany(Connection connection, int id, String idString, String... fleetNumbers)
            throws SQLException {
        try (PreparedStatement company = connection.prepareStatement("insert into tblCompanies values (?, ?)");
             PreparedStatement fleet = connection.prepareStatement("insert into tblFleet values (?, ?)")) {
            company.setInt(1, id);
            company.setString(2, idString);
            company.executeUpdate();
            for (String fleetNumber : fleetNumbers) {
                fleet.setString(1, fleetNumber);
                fleet.setInt(2, id);
                fleet.executeUpdate();
            }
        }
    }
}
