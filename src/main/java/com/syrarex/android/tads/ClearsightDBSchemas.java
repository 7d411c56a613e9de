/*
 * Names of the testing table and its three columns; the column names build the adapter's create
 * statement.
 */
package com.syrarex.android.tads;

public class ClearsightDBSchemas {
    public static final String TABLE_TESTING = "testing";

    public static final class TestingCols {
        public static final String TESTING_ID = "id";
        public static final String TESTING_DIAG_STRING = "diagnostics_string";
        public static final String TESTING_DATA_STRING = "data_string";
    }
}
