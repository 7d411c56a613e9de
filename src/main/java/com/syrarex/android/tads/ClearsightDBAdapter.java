/*
 * Thin wrapper over one SQLite file whose only table, testing, is created on first open. Callers
 * pass raw SQL strings. runSql executes statements that return nothing, while the count and scalar
 * methods return a single value and, after logging, use -1 or an empty string to mark failure.
 * sqlSafeString escapes text that callers splice inside single quotes.
 */
package com.syrarex.android.tads;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

/**
 * Each query method builds a new helper, opens the database and closes it afterwards, also when
 * the query fails.
 */
public class ClearsightDBAdapter {

    private static final String DATABASE_NAME = "clearsight.db";
    private static final int DATABASE_VERSION = 1;
    private static final String CREATE_TESTING = "create table testing (" +
            ClearsightDBSchemas.TestingCols.TESTING_ID + " integer," +
            ClearsightDBSchemas.TestingCols.TESTING_DIAG_STRING + " text DEFAULT ''," +
            ClearsightDBSchemas.TestingCols.TESTING_DATA_STRING + " text DEFAULT '');";
    private SQLiteDatabase m_db;
    private final Context m_context;
    private DatabaseHelper m_databaseHelper;

    public ClearsightDBAdapter(Context ctx) {
        m_context = ctx;
    }

    /**
     * Each call builds a fresh helper. If getting the database throws, the error is only logged
     * and m_db keeps its previous value, so the query that follows fails and lands in its own
     * catch.
     */
    public ClearsightDBAdapter open() throws SQLException {
        m_databaseHelper = new DatabaseHelper(m_context);
        try {
            m_db = m_databaseHelper.getWritableDatabase();
        } catch (Exception e) {
            Log.e("cobalt", "ClearsightDBAdapter open error");
        }
        return this;
    }

    /**
     * Requires a prior open, because m_databaseHelper is null until the first one.
     */
    public void close() {
        m_databaseHelper.close();
    }

    public void runSql(String sqlString) {
        try {
            open();
            m_db.execSQL(sqlString);
        } catch (Exception ex) {
            Log.e("cobalt", "ClearsightAdapter.runSql ERROR", ex);
        } finally {
            close();
        }
    }

    public long countTableRecords(String table_name) {
        long count;
        try {
            open();
            count = DatabaseUtils.queryNumEntries(m_db, table_name);
        } catch (Exception ex) {
            Log.e("cobalt", "ClearsightAdapter.countTableRecords ERROR", ex);
            count = -1;
        } finally {
            close();
        }
        return count;
    }

    public int getScalarValueInt(String sqlString) {
        int result;
        try {
            open();
            SQLiteStatement statement = m_db.compileStatement(sqlString);
            // simpleQueryForLong throws when the query yields no row, which gives -1. The cast
            // keeps only the low 32 bits, and a stored -1 cannot be told apart from an error.
            result = (int) statement.simpleQueryForLong();
        } catch (Exception ex) {
            result = -1;
            Log.e("cobalt", "Exception in getScalarValueInt with SQL: " + sqlString, ex);
        } finally {
            close();
        }
        return result;
    }

    public String getScalarValueString(String sqlString) {
        String result;
        try {
            open();
            SQLiteStatement statement = m_db.compileStatement(sqlString);
            result = statement.simpleQueryForString();
        } catch (Exception ex) {
            result = "";
            Log.e("cobalt", "Exception in getScalarValueString with SQL: " + sqlString, ex);
        } finally {
            close();
        }
        return result;
    }

    /**
     * Doubles every single quote so the text can sit inside a quoted SQL literal, e.g. it's
     * becomes it''s; null becomes an empty string.
     */
    public static String sqlSafeString(String theString) {
        if (theString == null) {
            return "";
        } else {

            return theString.replace("'", "''");
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls onCreate only when the file has no schema yet; with version 1
            // and an empty onUpgrade, a changed CREATE_TESTING never reaches an existing file.
            db.execSQL(CREATE_TESTING);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
