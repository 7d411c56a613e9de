/*
 * Moves diagnostic session data from the shared AppSingleton state into a remote SQL Server
 * database over jTDS, or alternatively posts it as a JSON file to a web upload endpoint, and also
 * reads company ids and fleet numbers back from that database. A single lazily created instance is
 * used. Queries open a fresh connection in getResultSetForSqlString, and that connection stays
 * open until the ResultSet is handed to closeConnection; updates open and close their own
 * connection in runServerUpdateSql. Background work runs in AsyncTask subclasses that report only
 * through fields: mFleetNumbers with fleetNumbersDownloadedSuccessfully, and AppSingleton's
 * sqlDataSuccessfullyUploaded. String values placed in SQL text are first escaped by sqlSafeString
 * or sqlText.
 */
package com.syrarex.android.tads;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQLHelper {

    /**
     * Created on the first getInstance call and kept for the life of the process; nothing resets
     * it.
     */
    private static SQLHelper mInstance = null;

    /**
     * These are read each time a connection string is built, so a value assigned here takes effect
     * from the next query or update.
     */
    public static String SQL_USERNAME       = "YOUR_SQL_USERNAME";
    public static String SQL_PASS           = "YOUR_SQL_PASSWORD";
    public static String SQL_DATABASE       = "YOUR_SQL_DATABASE";
    public static String SQL_CONN = "jdbc:jtds:sqlserver://203.0.113.10:14330/";

    /**
     * Hold only the most recent query's connection and statement, since each
     * getResultSetForSqlString call overwrites them; closing goes through the ResultSet rather
     * than these fields.
     */
    private Connection mConnection;
    private Statement mStatement;

    /**
     * Null until a GetFleetNumbers task runs. That task replaces the list before reading rows, so
     * after a failed query the list may be empty or partly filled, with the flag below left false.
     */
    public ArrayList<String> mFleetNumbers = null;
    public boolean fleetNumbersDownloadedSuccessfully = false;

    private SQLHelper() {}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SQLHelper getInstance() {
        if (mInstance == null)
        {
            mInstance = new SQLHelper();
        }
        return mInstance;
    }


    /**
     * Starts the fleet-number query on an AsyncTask and returns at once. No callback follows, so
     * callers read mFleetNumbers and the success flag only after the task has finished.
     */
    public void downloadFleetNumbers() {
        GetFleetNumbers getFleetNumbers = new GetFleetNumbers();
        getFleetNumbers.execute();
    }

    /**
     * Copies the list into an array in query order, sorted by fleet_number. The list is null until
     * downloadFleetNumbers has run, so call this only afterwards.
     */
    public String[] getFleetNumbers() {
        String fleetNos[] = new String[mFleetNumbers.size()];
        return mFleetNumbers.toArray(fleetNos);
    }


    /**
     * Looks up the numeric com_id for a company code string on the calling thread. Returns -1 when
     * there is no row, when the id is not positive, or when the query or read fails. Only the
     * first row is read: a first row of 42 returns 42, while a row of 0 or no row returns -1.
     */
    public int validateCompanyId(String companyId) {
        int rtnId = -1;
        String sql = "select com_id from tblCompanies where com_id_string = '" + sqlSafeString(companyId) + "'";
        Log.d("cobalt", "SQL: " + sql);
        // If the connection failed, this result is null, so next() throws and the catch below
        // turns that into -1.
        ResultSet results = getResultSetForSqlString(sql);
        try {
            if (results.next()) {
                rtnId = results.getInt(1);
                Log.d("cobalt", "Returned Company ID: " + rtnId);
                if (rtnId <= 0) {
                    // Non-positive ids are treated as invalid
                    rtnId = -1;
                }
            }
        } catch (Exception ex) {
            Log.e("cobalt", "Error parsing results for company id validated: " + ex.getLocalizedMessage());
            rtnId = -1;
        } finally {
            // Closes the connection the query opened, whether or not reading succeeded.
            closeConnection(results);
        }
        return rtnId;
    }

    /**
     * Runs uploadDataToSql on a background AsyncTask; the outcome only shows later in
     * AppSingleton's sqlDataSuccessfullyUploaded.
     */
    public void uploadSessionDataAsync() {
        UploadSessionData uploadJob = new UploadSessionData();
        uploadJob.execute();
    }

    /**
     * Does the same upload on the caller's thread and returns only after the header and every
     * reading line have been attempted.
     */
    public void uploadSessionDataSyncronously() {
        uploadDataToSql();
    }

    /**
     * Builds one JSON document from the current diagnostic session in AppSingleton and posts it
     * through uploadJsonData. A null selected fleet number is sent as an empty string and null
     * dates as jsonDate's fixed text. configDesc is the machineType of the licence found for the
     * configuration code, or empty. If building the JSON throws, nothing is sent.
     */
    public void uploadJsonData() {
        String licenceCode = AppSingleton.getInstance().incomingDataManager.diagValueConfigurationType;
        String licenceType = "";
        // The header uses getLicenceItemForDecCode on the configuration code, while each reading
        // line below uses getLicenceItemForCode on that line's licence type.
        LicenceData.LicenceItem li = AppSingleton.getInstance().licenceData.getLicenceItemForDecCode(licenceCode);
        if (li != null) {
            licenceType = li.machineType;
        }
        String fleetNumber = "";
        if (AppSingleton.getInstance().selectedFleetNumber != null) {
            fleetNumber = AppSingleton.getInstance().selectedFleetNumber;
        }
        Date diagDateTime = AppSingleton.getInstance().incomingDataManager.diagValueDateTime;
        String diagDateTimeString = jsonDate(diagDateTime);
        String dateDrift = AppSingleton.getInstance().incomingDataManager.diagValueTimeDriftString;
        String diagConfigType = AppSingleton.getInstance().incomingDataManager.diagValueConfigurationType;
        String userData = AppSingleton.getInstance().incomingDataManager.diagFileSystemResults.userDataString;
        String folderStructure = AppSingleton.getInstance().incomingDataManager.diagFileSystemResults.folderStructureString;
        String rfid = AppSingleton.getInstance().incomingDataManager.diagValueRFID;
        String diagConfigDesc = licenceType;
        String companyId = AppSingleton.getInstance().globalCompanyId;

        try {
            JSONObject json = new JSONObject();
            json.put("fleetNumber", fleetNumber);
            json.put("diagDateTime", diagDateTimeString);
            json.put("dateDrift", dateDrift);
            json.put("isTads", 0);
            json.put("configType", diagConfigType);
            json.put("fsUserData", userData);
            json.put("fsFolder", folderStructure);
            json.put("configDesc", diagConfigDesc);
            json.put("rfid", rfid);
            json.put("companyId", companyId);
            json.put("platform", "Android");

            JSONArray rlArray = new JSONArray();
            // Adds one object per reading line, in list order; an empty list sends an empty
            // readingLines array.
            for (IncomingDataManager.ReadingLine rl : AppSingleton.getInstance().incomingDataManager.fullDataResults.readingLines) {
                JSONObject jo = new JSONObject();
                jo.put("eventA", rl.eventA);
                jo.put("first", rl.first);
                jo.put("middle", rl.middle);
                jo.put("last", rl.last);
                jo.put("empNoA", rl.empNoA);
                jo.put("licenceType", rl.licenceType);
                jo.put("eventB", rl.eventB);
                jo.put("empNoB", rl.empNoB);
                jo.put("dateA", jsonDate(rl.eventStartDateTime));
                jo.put("dateB", jsonDate(rl.eventEndDateTime));
                LicenceData.LicenceItem li2 = AppSingleton.getInstance().licenceData.getLicenceItemForCode(rl.licenceType);
                String licenceDesc = "";
                if (li2 != null) {
                    licenceDesc = li2.machineType;
                }
                jo.put("licenceDesc", licenceDesc);
                jo.put("licenceExpires", jsonDate(rl.expiresDateTime));
                rlArray.put(jo);
            }
            json.put("readingLines", rlArray);

            uploadJsonData(json);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Formats with dashes and a 24-hour clock, for example 09:05:03 after the date part. A null
     * date gives the fixed epoch-midnight text instead.
     */
    private String jsonDate(Date inDate) {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (inDate != null) {
            return dateTimeFormat.format(inDate);
        }
        else {
            return "1970-01-01 00:00:00";
        }
    }

    /**
     * Posts the JSON as a single multipart/form-data file part named userfile. Only on HTTP 200
     * does it then pass the same file name to the sync endpoint. Nothing is returned, and failures
     * are only logged.
     */
    private void uploadJsonData(JSONObject json) {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // The file name is the current local time to the millisecond, 17 digits, followed by
        // .json.
        String sessionstamp = dateTimeFormat.format(new Date()) + ".json";

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL("https://uploads.example/fileupload.php").openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // This boundary must match between the Content-Type header and the delimiter lines
            // written below.
            String boundary = "---------------------------14737809831466499882746641449";
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            String contentDisp = "Content-Disposition: form-data; name=\"userfile\"; filename=\"" + sessionstamp + "\"";
            String contentType = "Content-Type: application/octet-stream";

            // Because doOutput is true, opening the output stream makes the request a POST.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            byte[] fileBytes = json.toString().getBytes(StandardCharsets.UTF_8);
            // The body is laid out as CRLF, --boundary, the part headers, a blank line, the raw
            // JSON bytes, CRLF, then --boundary-- to end it. writeBytes keeps only the low byte of
            // each char, which suits these ASCII header lines, while the JSON goes through write
            // as UTF-8 bytes.
            dos.writeBytes("\r\n--" + boundary + "\r\n");
            dos.writeBytes(contentDisp + "\r\n");
            dos.writeBytes(contentType + "\r\n");
            dos.writeBytes("\r\n");
            dos.write(fileBytes);
            dos.writeBytes("\r\n");

            dos.writeBytes("\r\n--" + boundary + "--\r\n");

            dos.flush();
            dos.close();

            // getResponseCode waits for the server's reply. Any status other than 200 is logged,
            // and the sync call is skipped.
            int responseCode = conn.getResponseCode();

            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("cobalt", "Error: " + conn.getResponseMessage());
            } else {
                Log.d("cobalt", "File: " + sessionstamp + " Uploaded");
                try {
                    // Errors in this second call are caught here, so they never reach the outer
                    // catches or change what was logged for the upload.
                    String urlString = "https://uploads.example/ClearsightService.asmx/TADSJSONSync?filename=" + sessionstamp;
                    URL url = new URL(urlString);
                    URLConnection c = url.openConnection();
                    c.setDoInput(true);
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            c.getInputStream()));

                    StringBuilder content = new StringBuilder();

                    String inputLine;
                    while ((inputLine = in.readLine()) != null)
                        content.append(inputLine);
                    in.close();

                    String contentAsString = content.toString();
                }
                catch (Exception e) {
                    Log.d("cobalt","Exception:" + e.getLocalizedMessage());
                }
            }

        } catch (MalformedURLException e) {
            Log.d("cobalt", "Malformed Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("cobalt", "IO Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        } finally {
            // Runs on every path, including exceptions, and releases the upload connection.
            if (conn != null) {
                conn.disconnect();
            }
        }

    }



    /**
     * Writes the session to SQL in three steps. First it inserts a tblSessionHeader row keyed by a
     * millisecond timestamp, then reads back that row's id by the same timestamp, then inserts one
     * tblLogData row per reading line with that id. It sets sqlDataSuccessfullyUploaded true only
     * when the id was found and every line insert ran, and the returned string is always empty.
     */
    private String uploadDataToSql() {

        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // A 17-digit local timestamp in the same pattern as the JSON file name but without .json.
        // It is the only link between the header insert and the id lookup.
        String sessionstamp = dateTimeFormat.format(new Date());

        String licenceCode = AppSingleton.getInstance().incomingDataManager.diagValueConfigurationType;
        String licenceType = "";
        LicenceData.LicenceItem li = AppSingleton.getInstance().licenceData.getLicenceItemForDecCode(licenceCode);
        if (li != null) {
            licenceType = li.machineType;
        }
        String headerSql = "insert into tblSessionHeader (session_stamp_id, fleet_number, diag_datetime, diag_datetime_drift, " +
                "diag_config_type, diag_filesystem_userdata, diag_filesystem_folder, diag_rfid, diag_config_desc, " +
                            "company_id, company_id_string) VALUES " +
                "('" + sessionstamp + "','" + sqlText(AppSingleton.getInstance().selectedFleetNumber) + "','" + sqlWriteDate(AppSingleton.getInstance().incomingDataManager.diagValueDateTime) + "'," +
                "'" + sqlText(AppSingleton.getInstance().incomingDataManager.diagValueTimeDriftString) + "','" + sqlText(AppSingleton.getInstance().incomingDataManager.diagValueConfigurationType) + "'," +
                "'" + sqlText(AppSingleton.getInstance().incomingDataManager.diagFileSystemResults.userDataString) + "','" + sqlText(AppSingleton.getInstance().incomingDataManager.diagFileSystemResults.folderStructureString) + "'," +
                "'" + sqlText(AppSingleton.getInstance().incomingDataManager.diagValueRFID) + "','" + sqlText(licenceType) + "'," +
                AppSingleton.getInstance().globalCompanyIdInt + ",'" + sqlText(AppSingleton.getInstance().globalCompanyId) + "'" +
                ")";

        Log.i("cobalt", headerSql);
        // The update's boolean is ignored here; a failed header insert shows up instead as no id
        // in the lookup below.
        runServerUpdateSql(headerSql);

        // get session id
        String idSql = "select id from tblSessionHeader where session_stamp_id = '" + sessionstamp + "'";
        ResultSet results = getResultSetForSqlString(idSql);
        int sessionId = -1;
        try {
            // If several headers share the stamp, the last row read wins.
            while (results.next()) {
                sessionId = results.getInt(1);
            }
        }
        catch (Exception e) {
            Log.e("cobalt","Error getting session id");
            AppSingleton.getInstance().sqlDataSuccessfullyUploaded = false;
            return "";
        }
        finally {
            closeConnection(results);
        }
        // Covers both the case of no matching row, where the id stays -1, and a zero id.
        if (sessionId < 1) {
            Log.e("cobalt","Error getting session id");
            AppSingleton.getInstance().sqlDataSuccessfullyUploaded = false;
        }
        else {
            // Successful only when every line is written.
            boolean allLinesWritten = true;
            for (IncomingDataManager.ReadingLine rl : AppSingleton.getInstance().incomingDataManager.fullDataResults.readingLines) {
                String logInsert = buildSqlInsertForReadingLine(rl, sessionId);
                // The &= operator always evaluates its right side, so every line is attempted even
                // after one fails. For example, lines that succeed, fail, then succeed leave the
                // flag false but insert two rows.
                allLinesWritten &= runServerUpdateSql(logInsert);
            }
            // With no reading lines the flag stays true, so a header-only session counts as
            // uploaded.
            AppSingleton.getInstance().sqlDataSuccessfullyUploaded = allLinesWritten;
        }

        return "";

    }

    /**
     * Builds one tblLogData insert for a reading line. Name parts go through sqlSafeString and
     * other fields through sqlText, so nulls become empty text and quotes are doubled. Dates go
     * through sqlWriteDate, and licence_desc is the matching licence's machineType or empty.
     */
    private String buildSqlInsertForReadingLine(IncomingDataManager.ReadingLine rl, int sessionId) {
        LicenceData.LicenceItem li = AppSingleton.getInstance().licenceData.getLicenceItemForCode(rl.licenceType);
        String licenceDesc = "";
        if (li != null) {
            licenceDesc = li.machineType;
        }
        String sql = "insert into tblLogData (session_id, event_a, datetime_a, first_name, middle_name, last_name, " +
                "emp_no_a, licence_type, licence_expires, event_b, datetime_b, emp_no_b, licence_desc) VALUES (" +
                "" + sessionId + ",'" + sqlText(rl.eventA) + "','" + sqlWriteDate(rl.eventStartDateTime) + "','" + sqlSafeString(rl.first) + "'," +
                "'" + sqlSafeString(rl.middle) + "','" + sqlSafeString(rl.last) + "','" + sqlText(rl.empNoA) + "'," +
                "'" + sqlText(rl.licenceType) + "','" + sqlWriteDate(rl.expiresDateTime) + "','" + sqlText(rl.eventB) + "','" + sqlWriteDate(rl.eventEndDateTime) + "'," +
                "'" + sqlText(rl.empNoB) + "','" + sqlText(licenceDesc) + "'" +
                ")";
        return sql;
    }

    /**
     * Opens a new jTDS connection, runs the query and returns its ResultSet with the connection
     * still open; the caller must pass the result to closeConnection after reading it. On any
     * failure it logs and returns null.
     */
    private ResultSet getResultSetForSqlString(String sqlString) {
        ResultSet set = null;
        try {
            mConnection = null;
            String driver = "net.sourceforge.jtds.jdbc.Driver";
            // Loads the jTDS driver class so it is registered with DriverManager before a
            // connection is requested.
            Class.forName(driver).newInstance();
            String connectionString = SQL_CONN + SQL_DATABASE + ";user=" + SQL_USERNAME + ";password=" + SQL_PASS + ";";
            mConnection = DriverManager.getConnection(connectionString);
            mStatement = mConnection.createStatement();
            set = mStatement.executeQuery(sqlString);
        }
        catch (SQLException ex)
        {
            Log.e("cobalt", "Sql error creating connection for '" + sqlString + "'" , ex);
        }
        catch (Exception ex)
        {
            Log.e("cobalt", "Unhandled error creating connection for '" + sqlString + "'" , ex);
        }
        return set;
    }

    /**
     * Returns false when the statement could not be run.
     */
    private boolean runServerUpdateSql(String sqlString) {
        try {
            String driver = "net.sourceforge.jtds.jdbc.Driver";
            Class.forName(driver).newInstance();
            String connectionString = SQL_CONN + SQL_DATABASE + ";user=" + SQL_USERNAME + ";password=" + SQL_PASS + ";";
            // Each call uses its own connection, and try-with-resources closes it and the
            // statement even when executeUpdate throws. A statement that affects zero rows still
            // returns true.
            try (Connection connection = DriverManager.getConnection(connectionString);
                 Statement statement = connection.createStatement()) {
                statement.executeUpdate(sqlString);
            }
            return true;
        }
        catch (Exception ex) {
            Log.d("cobalt", "Exception in SQLHelper.runServerUpdateSql: " + sqlString, ex );
            return false;
        }
    }

    /**
     * Closes the connection that getResultSetForSqlString opened for these results, once they are
     * read. Null results, from a connection that failed, have none.
     */
    private static void closeConnection(ResultSet results) {
        try {
            if (results != null) {
                // Under JDBC, closing the connection also releases the statement and result set
                // that came from it.
                results.getStatement().getConnection().close();
            }
        }
        catch (SQLException ex) {
            Log.e("cobalt", "Sql error closing connection", ex);
        }
    }

    /**
     * Formats for SQL text as yyyyMMdd HH:mm:ss.SSS on a 24-hour clock, so 2 pm prints its hour as
     * 14. A null date becomes a fixed noon on the epoch day in the device's time zone.
     */
    public String sqlWriteDate(Date theDate) {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS");
        String returnString;
        if (theDate != null) {
            returnString = dateTimeFormat.format(theDate);
        }
        else {
            Calendar cal = Calendar.getInstance();
            cal.set(1970, Calendar.JANUARY, 1, 12, 0, 0);
            Date calDate = cal.getTime();
            returnString = dateTimeFormat.format(calDate);
        }
        return returnString;
    }

    /**
     * Doubles every single quote so the value can sit inside a quoted SQL literal, for example
     * it's becomes it''s; null becomes an empty string.
     */
    public static String sqlSafeString(String theString) {
        if (theString == null)
            return "";
        return theString.replace("'", "''");
    }

    /**
     * Accepts any object: null becomes an empty string, and anything else becomes its
     * String.valueOf text before escaping, so the integer 7 becomes 7.
     */
    private static String sqlText(Object value) {
        return value == null ? "" : sqlSafeString(String.valueOf(value));
    }

    /**
     * The kk pattern counts hours from 1 to 24, so midnight prints as 24, unlike the HH pattern
     * used in sqlWriteDate.
     */
    public static final String DATE_TIME_FORMAT_SQL_WRITE = "yyyyMMdd kk:mm:ss.SSS";

    /**
     * Background wrapper for uploadDataToSql; callers see the result only through AppSingleton's
     * sqlDataSuccessfullyUploaded.
     */
    private class UploadSessionData extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            uploadDataToSql();
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }


    /**
     * Loads the current company's fleet numbers in the background, sorted by fleet_number and
     * keeping duplicates, into mFleetNumbers. It sets the success flag true only when every row
     * was read.
     */
    private class GetFleetNumbers extends AsyncTask<String, Void, String> {

        ResultSet results = null;

        @Override
        protected String doInBackground(String... params) {
            String sql = "select fleet_number from vwFleetNumbersWithCID where com_id_string = '" + sqlSafeString(AppSingleton.getInstance().globalCompanyId) + "' order by fleet_number";
            Log.d("cobalt", "Fleet SQL: " + sql);
            results = getResultSetForSqlString(sql);
            try {
                // The list is replaced before reading. A null result from a failed connection
                // therefore leaves an empty list, and the flag turns false once next() throws.
                mFleetNumbers = new ArrayList<String>();
                while (results.next()) {
                    String fleetNumber = results.getString(1);
                    mFleetNumbers.add(fleetNumber);
                    Log.d("cobalt","Got fleet number " + fleetNumber);
                }
                fleetNumbersDownloadedSuccessfully = true;
            }
            catch (Exception e) {
                Log.e("cobalt","Error parsing results set for fleet numbers");
                fleetNumbersDownloadedSuccessfully = false;
            }
            finally {
                closeConnection(results);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

}
