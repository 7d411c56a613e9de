/*
 * Tests SQLHelper's upload, company id check and fleet number download against AppTest's database
 * connection, reading back what was written with plain JDBC queries. Each upload test loads a
 * session with session() and sets the AppSingleton fields that the upload copies into the header.
 * It then runs the synchronous upload and checks the success flag and the stored rows.
 */
package com.syrarex.android.tads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.sql.ResultSet;
import java.sql.Statement;

public class SQLHelperTest extends AppTest {

    /**
     * Counts the sessions the database reports, including the test's own connection; equal counts
     * before and after an upload show that SQLHelper closed its connection.
     */
    private int openConnections() throws Exception {
        try (Statement statement = database.createStatement();
             ResultSet sessions = statement.executeQuery("select count(*) from information_schema.sessions")) {
            sessions.next();
            return sessions.getInt(1);
        }
    }

    @Test
    public void uploadWritesTheSessionHeaderAndOneLogRowPerReadingLine() throws Exception {
        int connections = openConnections();
        session(LOG);
        AppSingleton.getInstance().selectedFleetNumber = "FL-1";
        AppSingleton.getInstance().globalCompanyId = "ACME";
        AppSingleton.getInstance().globalCompanyIdInt = 3;
        SQLHelper.getInstance().uploadSessionDataSyncronously();

        assertTrue(AppSingleton.getInstance().sqlDataSuccessfullyUploaded);
        assertEquals(connections, openConnections());
        try (Statement statement = database.createStatement()) {
            ResultSet header = statement.executeQuery("select id, fleet_number, diag_rfid, diag_config_desc, "
                    + "diag_filesystem_userdata, company_id, company_id_string from tblSessionHeader");
            assertTrue(header.next());
            int id = header.getInt(1);
            assertEquals("FL-1", header.getString(2));
            assertEquals("RFID OK", header.getString(3));
            assertEquals("Manufacture", header.getString(4));
            assertEquals("USERDATA.CSV\t1084 Bytes", header.getString(5));
            assertEquals(3, header.getInt(6));
            assertEquals("ACME", header.getString(7));
            // One upload must write exactly one header row.
            assertFalse(header.next());

            ResultSet lines = statement.executeQuery("select event_a, datetime_a, last_name, licence_expires, "
                    + "licence_desc from tblLogData where session_id = " + id + " order by datetime_a");
            assertTrue(lines.next());
            assertEquals("GRANTED", lines.getString(1));
            assertEquals("2016-07-11 09:00:00.0", lines.getTimestamp(2).toString());
            assertEquals("TAYLOR", lines.getString(3));
            assertEquals("2017-06-30 00:00:00.0", lines.getTimestamp(4).toString());
            assertEquals("360 Excavator up to 5T", lines.getString(5));
            // count starts at 1 because the first row was already read above.
            int count = 1;
            while (lines.next()) {
                count++;
            }
            assertEquals(5, count);
        }
    }

    @Test
    public void anEventInTheHourAfterMidnightIsWrittenAtHourZero() throws Exception {
        // Only the earliest event's time text changes, so the minimum stored time must be exactly
        // that one, with hour 0 kept.
        session(LOG.replace("(9:0:0)", "(0:30:0)"));
        AppSingleton.getInstance().selectedFleetNumber = "FL-1";
        SQLHelper.getInstance().uploadSessionDataSyncronously();
        try (Statement statement = database.createStatement()) {
            ResultSet first = statement.executeQuery("select min(datetime_a) from tblLogData");
            assertTrue(first.next());
            assertEquals("2016-07-11 00:30:00.0", first.getTimestamp(1).toString());
        }
    }

    @Test
    public void withoutTheDatabaseNothingIsUploadedOrValidated() throws Exception {
        session(LOG);
        try (Statement statement = database.createStatement()) {
            // Without tblLogData the log rows cannot be written, so the whole upload must report
            // failure.
            statement.execute("drop table tblLogData");
        }
        SQLHelper.getInstance().uploadSessionDataSyncronously();
        assertFalse(AppSingleton.getInstance().sqlDataSuccessfullyUploaded);

        // IFEXISTS=TRUE makes the database refuse to open one that does not exist, so connecting
        // fails and all three calls must give their failure values.
        SQLHelper.SQL_DATABASE = "missing;IFEXISTS=TRUE";
        SQLHelper.getInstance().uploadSessionDataSyncronously();
        assertFalse(AppSingleton.getInstance().sqlDataSuccessfullyUploaded);
        assertEquals(-1, SQLHelper.getInstance().validateCompanyId("ACME"));
        SQLHelper.getInstance().downloadFleetNumbers();
        assertFalse(SQLHelper.getInstance().fleetNumbersDownloadedSuccessfully);
    }
}
