/*
 * Parses two text downloads from a unit: a diagnostics report and a log of comma-separated event
 * rows. processDiagnostics stores the report and runs four validators, each cutting the text
 * between its own start marker and the next section's marker, then setting a DIAG_STATUS value and
 * display strings in public fields. processFullData finds the log body between a header marker and
 * an end marker, turns each line into a ReadingLine and keeps the lines that parse in a
 * FullDataResults, which then groups them by calendar day. Neither method returns anything, so
 * callers read the results from the public fields after each call.
 */
package com.syrarex.android.tads;

import android.util.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

/**
 * Keeps every result in public fields that callers read directly. The class is Serializable, and
 * its result classes are non-static inner classes, so each of their instances holds a reference to
 * this manager and is serialised together with it.
 */
public class IncomingDataManager implements Serializable
{
    //****************** CONSTANTS
    static public final int DIAG_STATUS_NOT_RUN = 0;
    /**
     * NOT_RUN is the starting value of all four status fields. Each validator overwrites its field
     * with PASS or FAIL on every path. The file-system check can set PASS and then FAIL later in
     * the same run, so the last assignment is the one callers see.
     */
    static public final int DIAG_STATUS_PASS = 1;
    static public final int DIAG_STATUS_FAIL = 2;

    /**
     * Markers around the clock section. The end marker is the opening words of the licence
     * heading, so the clock value is whatever lies between the two. Both markers must be found,
     * with the end after the start, or the date check fails.
     */
    static public final String EXTRACT_DATETIME_START = "Checking RTC settings...";
    static public final String EXTRACT_DATETIME_END = "User Licence location";

    /**
     * The start marker includes the trailing "= ", so the extracted value begins right at the
     * location text. The end marker is the start of the file-system heading, so the licence
     * section must come directly before that heading.
     */
    static public final String EXTRACT_LICENCE_START = "User Licence location = ";
    static public final String EXTRACT_LICENCE_END = "Reading SD file system";

    /**
     * The text between these markers is read as a file listing. validateFilesystem passes only
     * when the listing holds a USERDATA.CSV entry ending in "Bytes" and no other non-blank text.
     */
    static public final String EXTRACT_FILESYSTEM_START = "Reading SD file system...";
    static public final String EXTRACT_FILESYSTEM_END = "Checking RFID status";

    /**
     * The end marker is the closing line of the report, so RFID is the last section read. Its text
     * runs from the end of the start marker to two characters before that closing line.
     */
    static public final String EXTRACT_RFID_START = "Checking RFID status...";
    static public final String EXTRACT_RFID_END = "End of System Diagnostic";

    /**
     * Shown as the user-data entry when the listing has no USERDATA.CSV name, or has the name but
     * no "Bytes" after it.
     */
    static public final String USERDATA_NOT_FOUND_STRING = "USERDATA.CSV not found!";

    /**
     * The extracted RFID text must equal this exactly, because equals is case-sensitive and allows
     * no extra characters. Anything else fails, but the text is still kept for display.
     */
    static public final String RFID_SUCCESS_STRING = "RFID OK";

    /**
     * Allowed clock drift between the unit and this device: 120 * 60 = 7200 seconds. A drift of
     * exactly 7200 seconds already fails, because the check uses >=.
     */
    static public final int DATE_TIME_DRIFT_ALLOWANCE_SECONDS = 120 * 60;

    /**
     * Header marker of the main log layout. The body starts two characters after the end of this
     * marker, which skips the line break that closes the header row, and it runs up to
     * EXTRACT_FULL_DATA_END.
     */
    static public final String EXTRACT_FULL_DATA_START = "EMP_NO(B)";       // option 1
    /**
     * Header marker of the alternate layout. It is tried only when the main marker is absent and
     * the text contains "PAY_NO". This layout has no end marker, so the body runs to the end of
     * the text.
     */
    static public final String EXTRACT_FULL_DATA_START_ALT= "TIME GMT/UTC (B),PAY_NO";    // option 2 - for other files...
    /**
     * Closes the log body in the main layout only. The alternate branch does not look for it.
     */
    static public final String EXTRACT_FULL_DATA_END = "End of data.";



    /**
     * Set after processDiagnostics has run all four validators. It is never reset here, so it
     * stays true for the rest of the object's life.
     */
    public boolean hasProcessedDiagnosticsPass = false;
    /**
     * Set at the very start of processFullData, before any parsing. It is therefore true even when
     * the log turns out to be missing or corrupt, so check fullDataResults.dataCorruptedOrNotFound
     * for the real outcome.
     */
    public boolean hasFinishedAllProcessing = false;
    public boolean didCancelProcessing = false;

    /**
     * True only when the clock value parsed and its drift is under the allowance. A parse failure
     * or missing markers leave it unchanged, so it keeps whatever an earlier run set, which is
     * false on a fresh object.
     */
    public boolean diagValueDateTimeWithinTolerance = false;
    /**
     * Starts at -1 and stays -1 when the file-system section is not found. It is also set to -1
     * when the stripped listing is not a plain integer, for example when a second file name
     * remains in it.
     */
    public int totalBytesCount = -1;


    //****************** DIAGNOSTIC PASS
    public String diagValueDateTimeString;
    /**
     * Unit clock value, parsed with the pattern dd/MM/yyyy HH:mm:ss in the device's default time
     * zone. A parse failure or a missing section leaves it unchanged, so it can be null.
     */
    public Date diagValueDateTime;
    /**
     * Signed drift for display. For example, a unit 90 minutes ahead of the device gives "+5400
     * seconds". The number is always the absolute drift from getTimeDrift; only the sign shows the
     * direction.
     */
    public String diagValueTimeDriftString;
    /**
     * Text after "User Licence location = " up to the line break before the file-system heading,
     * or an error message when the markers are not found.
     */
    public String diagValueConfigurationType;
    /**
     * The RFID text as extracted, kept even when it fails the match so it can be shown. It becomes
     * an error message when the section markers are missing.
     */
    public String diagValueRFID;

    /**
     * One status per check. Each stays DIAG_STATUS_NOT_RUN until processDiagnostics runs the
     * matching validator.
     */
    public int diagDateTimeStatus = DIAG_STATUS_NOT_RUN;
    public int diagConfigurationTypeStatus = DIAG_STATUS_NOT_RUN;
    public int diagFileSystemStatus = DIAG_STATUS_NOT_RUN;
    public int diagRFIDStatus = DIAG_STATUS_NOT_RUN;

    /**
     * validateFilesystem replaces this with a new instance on every run, so its fields always
     * describe the latest report.
     */
    public DiagFilesystemResults diagFileSystemResults;

    //********** FULL DATA
    public FullDataResults fullDataResults;


    /**
     * When true, processFullData keeps the real download in originalIncomingMessage but parses
     * built-in sample text instead. IS_LONG_TEST picks which of the two samples is used.
     */
    private boolean IS_TEST_MODE = false;

    /**
     * Chooses the larger sample when test mode is on; it has no effect otherwise.
     */
    private boolean IS_LONG_TEST = true;

    /**
     * Diagnostics text that the four validators share. processDiagnostics sets it, and each
     * validator calls indexOf on it, so calling the public validateRFID before any
     * processDiagnostics call throws NullPointerException.
     */
    private String mDiagnoticsPass;

    /**
     * The text being parsed for the log: the download, or a sample in test mode.
     * getLogDataOnlyFromDownloadedData reads it.
     */
    private String mFullData;

    /**
     * The log body only, without the header row or the end marker. An empty string means
     * extraction failed or found no rows.
     */
    private String mLogDataOnly;

    /**
     * Running summary of section sizes. Every processFullData call appends to it and nothing
     * clears it, so repeated calls keep adding to the same text.
     */
    private String mTestingString = "";

    //******************************************************************************************
    public IncomingDataManager()
    {
    }

    /**
     * Stores the report first, because every validator reads the stored text rather than a
     * parameter. Each validator works on its own section and its own fields, so their order does
     * not change the results.
     */
    public void processDiagnostics(String diagnosticsString)
    {
        mDiagnoticsPass = diagnosticsString;

        validateDiagDateTime();
        validateConfigurationType();
        validateFilesystem();
        validateRFID();

        // Set last, so it stays false if any validator throws, for example when a substring range
        // turns out invalid.
        hasProcessedDiagnosticsPass = true;
    }

    /**
     * Builds a fresh FullDataResults for this download. It keeps the raw text, extracts the log
     * body, splits it into lines and turns each line into a ReadingLine; corrupt lines are dropped
     * by addReadingLine. It then groups the kept lines by day. That grouping sorts
     * fullDataResults.readingLines in place, newest first, so callers see the lines in that order
     * afterwards.
     */
    public void processFullData(String fullDataString)
    {
        Log.i("cobalt","full data string: " + fullDataString);
        hasFinishedAllProcessing = true;

        // A new results object on each call, so results from an earlier download are discarded
        // rather than merged.
        fullDataResults = new FullDataResults();

        mFullData = fullDataString;

        // Stored before test mode can swap mFullData, so this always holds the text that was
        // passed in.
        fullDataResults.originalIncomingMessage = mFullData;

        if (IS_TEST_MODE)
        {
            if (IS_LONG_TEST)
                mFullData = getStevesTestDataLong();
            else
                mFullData = getStevesTestData();
        }

        // Extraction may set dataCorruptedOrNotFound and a reason on fullDataResults, so
        // fullDataResults has to exist before this call.
        mLogDataOnly = getLogDataOnlyFromDownloadedData();

        // Stored even when empty, so callers can see exactly what extraction produced.
        fullDataResults.originalParsedFullDataString = mLogDataOnly;

        // An empty body comes either from a failed extraction or from a header placed straight
        // before the end marker. Both cases are reported through the corrupt flag.
        if (mLogDataOnly.length() >= 1)
        {
            // Splits on LF or CRLF. split drops trailing empty strings, so a body made only of
            // line breaks, such as a single CRLF, gives a zero-length array even though the length
            // check above passed.
            String lineArray[] = mLogDataOnly.split("\\r?\\n");

            if (lineArray.length < 1)
            {
                fullDataResults.dataCorruptedOrNotFound = true;
            }
            else
            {
                // create reading objects
                for (String thisLine : lineArray)
                {
                    // A plain comma split with no quoting. split also drops trailing empty fields,
                    // so a row that ends in empty fields counts fewer than 13 and is marked
                    // corrupt.
                    String [] thisLineFields = thisLine.split(",");
                    // The constructor removes brackets and parses the dates, and it marks the line
                    // corrupt if there are too few fields or if a start or end date fails to
                    // parse.
                    IncomingDataManager.ReadingLine rl = new ReadingLine(thisLineFields);
                    // Corrupt lines are discarded here, so readingLines ends up holding only lines
                    // whose start and end dates parsed.
                    fullDataResults.addReadingLine(rl);
                }

                // testing
                ArrayList<ArrayList> sections = fullDataResults.getDataByDateSections();

                // Builds a summary such as "Section 0 5 lines ***Section 1 2 lines ***", with one
                // entry per day group. The entries follow the newest-day-first order that the
                // grouping returns.
                int c = 0;
                for (ArrayList sec : sections)
                {
                    mTestingString += "Section " + c + " " + sec.size() + " lines ***";
                    c++;
                }
            }

        }
        else
        {
            fullDataResults.dataCorruptedOrNotFound = true;
        }
    }

    /**
     * Returns the accumulated section summary. It is empty until some processFullData call reaches
     * the grouping step.
     */
    public String testingString()
    {
        return mTestingString;
    }


    /**
     * Finds the log body in mFullData using one of two known layouts and returns it without the
     * header row or closing marker. On failure it returns an empty string and records a reason on
     * fullDataResults, so fullDataResults must already be set. The main layout is tried first,
     * because the alternate one is recognised only by the looser "PAY_NO" test.
     */
    private String getLogDataOnlyFromDownloadedData()
    {
        String logData = "";

        int startRangeValue;
        int endRangeValue;
        String startExtractionStringUsed;



        // The exact marker is checked with contains, so indexOf below is non-negative. The end
        // marker may still be missing and give -1, which the range check below then rejects.
        if (mFullData.contains(EXTRACT_FULL_DATA_START))
        {
            // standard case
            startRangeValue = mFullData.indexOf(EXTRACT_FULL_DATA_START);
            // indexOf finds the first "End of data.", so any later copy and any text after it are
            // ignored. An end marker placed before the header also fails the range check.
            endRangeValue = mFullData.indexOf(EXTRACT_FULL_DATA_END);

            startExtractionStringUsed = EXTRACT_FULL_DATA_START;
        }
        else
        {
            // Only "PAY_NO" is tested here, so the full alternate marker may still be absent.
            // indexOf then returns -1, and the startRangeValue check below reports the data as not
            // found.
            if (mFullData.contains("PAY_NO"))
            {
                // Alternate data structure...
                startRangeValue = mFullData.indexOf(EXTRACT_FULL_DATA_START_ALT);

                // With no end marker, the log runs to the end of the download: the +2 makes up for
                // the -2 below, so a 500-character download gives endIndex 500. A trailing line
                // break is dropped when the body is split into lines.
                endRangeValue = mFullData.length() + 2;

                startExtractionStringUsed = EXTRACT_FULL_DATA_START_ALT;
            }
            else
            {
                // no match on any known structure
                fullDataResults.dataCorruptedOrNotFound = true;
                fullDataResults.dataCorrupedReason = "Data is not in any of the expected formats!";
                // Returning an empty string sends processFullData into its corrupt branch, which
                // sets the flag again and leaves this reason as it is.
                return "";
            }
        }


        // +2 and -2 are to remove the CRLF or LF bytes
        int startIndex = startRangeValue + startExtractionStringUsed.length() + 2;
        // Example: for "HDR EMP_NO(B)" followed by CRLF, "row1", CRLF and "End of data.", the
        // marker starts at 4, so startIndex is 4 + 9 + 2 = 15, which is the r of row1. The end
        // marker starts at 21, so endIndex is 19 and the body is "row1". The offsets assume two
        // line-break characters on each side of the body.
        int endIndex = endRangeValue - 2;

        // Both markers must exist and the end must come after the start, line breaks removed;
        // otherwise the log is treated as missing. A header straight before the end has no rows.
        if (startRangeValue >= 0 && endIndex >= startIndex)
        {
            // substring includes startIndex and excludes endIndex. When the two are equal the body
            // is empty, and processFullData then reports it as not found.
            logData = mFullData.substring(startIndex, endIndex);
        }
        else
        {
            fullDataResults.dataCorruptedOrNotFound = true;
            fullDataResults.dataCorrupedReason = "Data not found!";
        }

        return logData;
    }

    /**
     * Cuts the clock value out of the report, parses it and compares it with this device's clock.
     * It sets diagDateTimeStatus, the tolerance flag and a signed drift string. Missing markers or
     * an unparsable value set FAIL and replace the display text with an error message. A parsed
     * value outside the allowance also fails, but it keeps the parsed text for display.
     */
    private void validateDiagDateTime()
    {
        int startRangeValue = mDiagnoticsPass.indexOf(EXTRACT_DATETIME_START);
        int endRangeValue = mDiagnoticsPass.indexOf(EXTRACT_DATETIME_END);

        // Both markers must be present, with the end after the start; otherwise the section is
        // treated as missing.
        if (startRangeValue >= 0 && endRangeValue > startRangeValue)
        {
            // -2 below is to remove the CRLF bytes
            int startIndex = startRangeValue + EXTRACT_DATETIME_START.length();
            // startIndex skips only the marker text and not anything after it, so the cut value
            // begins right where the marker ends. The end drops the two characters before the
            // licence marker.
            int endIndex = endRangeValue - 2;

            // Kept for display on success and when the drift check fails. It is replaced with an
            // error message when the markers or the parse fail.
            diagValueDateTimeString = mDiagnoticsPass.substring(startIndex,endIndex);

            // A new formatter is made per call. SimpleDateFormat is lenient by default, so
            // one-digit fields such as 7:5:9 are accepted and out-of-range values roll over
            // instead of failing. parse(String) reads from the start of the text and ignores
            // anything after a complete match.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

            try
            {
                diagValueDateTime = dateFormat.parse(diagValueDateTimeString);
            }
            catch (Exception e)
            {
                Log.i("cobalt","Date Parse Error: " + e.getMessage());
                // Only this failure path returns early. It leaves diagValueDateTime, the tolerance
                // flag and diagValueTimeDriftString as they were after any earlier run.
                diagDateTimeStatus = DIAG_STATUS_FAIL;
                diagValueDateTimeString = "Error reading date";
                return;
            }

            // The absolute difference in whole seconds, whichever clock is ahead; the sign is
            // worked out separately below.
            long secondsDifference = getTimeDrift(diagValueDateTime);

            // Example: a unit 90 minutes ahead gives 5400 seconds, which is under 7200, so PASS. A
            // unit three hours behind gives 10800 seconds, so FAIL.
            if (secondsDifference >= DATE_TIME_DRIFT_ALLOWANCE_SECONDS)
            {
                diagDateTimeStatus = DIAG_STATUS_FAIL;
                diagValueDateTimeWithinTolerance = false;
            }
            else
            {
                diagDateTimeStatus = DIAG_STATUS_PASS;
                diagValueDateTimeWithinTolerance = true;
            }

            // "+" when the unit clock is ahead of the device clock or level with it.
            if (secondsDifference == 0 || diagValueDateTime.after(new Date()))
                diagValueTimeDriftString = "+";
            else
                diagValueTimeDriftString = "-";

            // Gives, for example, "-10800 seconds" for a unit three hours behind the device.
            diagValueTimeDriftString += secondsDifference + " seconds";

        }
        else
        {
            diagDateTimeStatus = DIAG_STATUS_FAIL;
            diagValueDateTimeString = "Error reading date";
        }
    }

    /**
     * Returns the unsigned number of whole seconds between the given time and now. It puts the two
     * Joda DateTimes in order first, so secondsBetween never returns a negative value; partial
     * seconds are dropped. Equal times return 0.
     */
    private int getTimeDrift(Date diagTime)
    {
        int answer;

        DateTime today = new DateTime();
        DateTime diag = new DateTime(diagTime);

        if (today.isBefore(diag))
            answer = Seconds.secondsBetween(today, diag).getSeconds();
        else
            answer = Seconds.secondsBetween(diag, today).getSeconds();

        return answer;
    }

    /**
     * Extracts the licence location between its marker and the file-system heading. Any text found
     * there, even an empty string, counts as PASS; only missing or out-of-order markers fail.
     */
    private void validateConfigurationType()
    {
        int startRangeValue = mDiagnoticsPass.indexOf(EXTRACT_LICENCE_START);
        int endRangeValue = mDiagnoticsPass.indexOf(EXTRACT_LICENCE_END);

        if (startRangeValue >= 0 && endRangeValue > startRangeValue)
        {
            // -2 below is to remove the CRLF bytes
            int startIndex = startRangeValue + EXTRACT_LICENCE_START.length();
            int endIndex = endRangeValue - 2;

            // Example: "User Licence location = X1", then CRLF, then the file-system heading,
            // gives "X1". The -2 removes that CRLF.
            diagValueConfigurationType = mDiagnoticsPass.substring(startIndex,endIndex);

            diagConfigurationTypeStatus = DIAG_STATUS_PASS;
        }
        else
        {
            diagConfigurationTypeStatus = DIAG_STATUS_FAIL;
            diagValueConfigurationType = "Error reading licence location";
        }
    }

    /**
     * Public, unlike the other validators, but it still reads mDiagnoticsPass, so it gives results
     * only after processDiagnostics has stored a report. It takes the text from the end of the
     * RFID marker to two characters before the closing line, and passes only if that text equals
     * RFID_SUCCESS_STRING.
     */
    public void validateRFID()
    {
        int startRangeValue = mDiagnoticsPass.indexOf(EXTRACT_RFID_START);
        int endRangeValue = mDiagnoticsPass.indexOf(EXTRACT_RFID_END);

        if (startRangeValue >= 0 && endRangeValue > startRangeValue)
        {
            // -2 below is to remove the CRLF bytes
            int startIndex = startRangeValue + EXTRACT_RFID_START.length();
            int endIndex = endRangeValue - 2;

            diagValueRFID = mDiagnoticsPass.substring(startIndex,endIndex);

            // equals is exact and case-sensitive, so any extra leading or trailing character in
            // the cut gives FAIL, while diagValueRFID still shows the text.
            if (diagValueRFID.equals(RFID_SUCCESS_STRING))
            {
                diagRFIDStatus = DIAG_STATUS_PASS;
            }
            else
            {
                diagRFIDStatus = DIAG_STATUS_FAIL;
            }
        }
        else
        {
            diagRFIDStatus = DIAG_STATUS_FAIL;
            diagValueRFID = "Error reading RFID";
        }
    }

    /**
     * Reads the file listing between the file-system heading and the RFID heading and parses a
     * byte count from it. It checks that a USERDATA.CSV entry with a "Bytes" suffix is present,
     * then fails if any other text remains once that entry is removed. diagFileSystemStatus is
     * written several times along the way, and the final write decides the result.
     */
    private void validateFilesystem()
    {
        // A fresh results object per run, so values from an earlier report do not carry over. It
        // stays at its defaults when the section is missing.
        diagFileSystemResults = new DiagFilesystemResults();

        int startRangeValue = mDiagnoticsPass.indexOf(EXTRACT_FILESYSTEM_START);
        int endRangeValue = mDiagnoticsPass.indexOf(EXTRACT_FILESYSTEM_END);

        if (startRangeValue >= 0 && endRangeValue > startRangeValue)
        {
            // -2 below is to remove the CRLF bytes
            int startIndex = startRangeValue + EXTRACT_FILESYSTEM_START.length();
            int endIndex = endRangeValue - 2;

            // The raw listing. The -2 above takes off the two characters just before the RFID
            // heading.
            String fileSystemString = mDiagnoticsPass.substring(startIndex,endIndex);

            // Strips the file name, the word Bytes, spaces, tabs and line breaks, so "USERDATA.CSV
            // 1234 Bytes" followed by CRLF leaves "1234". A second file name, or a size written
            // with a separator such as "1,234", leaves extra text, and the parse below fails.
            String bytesString = fileSystemString.replace("USERDATA.CSV", "")
                    .replace("Bytes", "").replace(" ", "").replace("\r", "").replace("\t", "").replace("\n", "");

            try
            {
                // Integer.valueOf throws NumberFormatException for empty text, for extra
                // characters and for values above 2147483647. The catch turns all of these into
                // -1.
                totalBytesCount = Integer.valueOf(bytesString);
            }
            catch (Exception e)
            {
                totalBytesCount = -1;
            }


            Log.d("Cobalt","File System String: " + fileSystemString + " Bytes: " + totalBytesCount);

            // A first verdict based only on whether the name is present. The checks below can
            // still turn PASS into FAIL.
            if (fileSystemString.contains("USERDATA.CSV"))
            {
                diagFileSystemResults.containsUserData = true;
                diagFileSystemStatus = DIAG_STATUS_PASS;
            }
            else
            {
                diagFileSystemResults.containsUserData = false;
                diagFileSystemStatus = DIAG_STATUS_FAIL;
            }

            // Position of the first USERDATA.CSV; only that entry is examined.
            int startOfUserData = fileSystemString.indexOf("USERDATA.CSV");
            int endPosition = -1;

            if (startOfUserData > -1)
            {
                // the entry ends at the first "Bytes" after the file name

                for (int c = startOfUserData; c < fileSystemString.length()-4; c++)
                {
                    // Slides a five-character window from the file name to the end of the listing;
                    // the bound length-4 keeps c+5 inside the string. For "USERDATA.CSV 1234
                    // Bytes" the first match is at 18, so the entry covers characters 0 to 22.
                    String testString = fileSystemString.substring(c,c+5);

                    if (testString.equals("Bytes"))
                    {
                        // Later matches are ignored, so the entry always ends at the first Bytes
                        // after the name, although the loop still runs to the end.
                        if (endPosition < 0)
                            endPosition = c;    // keep first item
                    }
                }

                if (endPosition > -1)
                {
                    // The +5 includes the word Bytes itself in the entry text.
                    diagFileSystemResults.userDataString = fileSystemString.substring(startOfUserData, endPosition + 5);
                    diagFileSystemStatus = DIAG_STATUS_PASS;
                }
                else
                {
                    // A name with no "Bytes" after it counts as not found and sets FAIL.
                    diagFileSystemResults.userDataString = USERDATA_NOT_FOUND_STRING;
                    diagFileSystemStatus = DIAG_STATUS_FAIL;
                }
            }
            else
            {
                // we shouldn't get here... as the STATUS condition above would have failed

                // did not find "USERDATA.CSV"
                diagFileSystemResults.userDataString = USERDATA_NOT_FOUND_STRING;
            }

            // replace removes every copy of the entry text, and trim drops the spaces and line
            // breaks around what is left. An empty remainder means the listing held nothing but
            // that entry. When the name was missing, the listing stays whole unless it contains
            // the not-found message itself, so any non-blank listing remains here.
            String remainingString = fileSystemString.replace(diagFileSystemResults.userDataString,"").trim();
            if (remainingString.length() > 0)
            {
                // there are more files on the SD Card than we expect!
                diagFileSystemResults.folderStructureString = remainingString;
                // This overrides the PASS set earlier. folderStructureString keeps the leftover
                // text so it can be shown.
                diagFileSystemStatus = DIAG_STATUS_FAIL;
            }
            else
            {
                diagFileSystemResults.folderStructureString = "";
            }
        }
        else
        {
            // Missing or out-of-order headings: the status becomes FAIL, the results stay at their
            // defaults and totalBytesCount is left untouched.
            diagFileSystemStatus = DIAG_STATUS_FAIL;
        }
    }




    /**
     * Sample log in the alternate layout. It has a header row that ends in the alternate marker
     * followed by a space and LF, then rows of thirteen comma-separated fields with most values in
     * brackets, and no closing marker. Parsing it exercises the PAY_NO branch, the +2 skip over
     * the space and LF, and a body that runs to the end of the text.
     */
    private String getStevesTestData()
    {
        // Some rows carry numbers without brackets, which removeBrackets leaves as they are. Some
        // have an empty "()" expiry field, which leaves expiresDateTime null while the row stays
        // valid.
        String dummyData = "EVENT(A),DATE GMT/UTC (A),TIME GMT/UTC (A),FIRST,MIDDLE,LAST,PAY_NO,LICENCE TYPE,EXPIRES,EVENT(B),DATE GMT/UTC (B),TIME GMT/UTC (B),PAY_NO \n" +
                "(GRANTED),(16/6/2016),(12:8:30),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(CARD REMOVED),(16/6/2016),(12:10:7),(--------)\n" +
                "(DENIED),(16/6/2016),(12:10:15),(PETER ),( ),(NORTON),-10001785,(NO LICENCE FOUND),(),(CARD REMOVED),(16/6/2016),(12:10:25),(--------)\n" +
                "(GRANTED),(16/6/2016),(12:10:29),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(IGNITION OFF),(16/6/2016),(12:10:34),-10001785\n" +
                "(GRANTED),(16/6/2016),(12:10:41),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(CARD CHANGED),(16/6/2016),(12:10:46),-10007380\n" +
                "(DENIED),(16/6/2016),(12:10:49),(TOM ),( ),(BAKER),-10007380,(NO LICENCE FOUND),(),(CARD REMOVED),(16/6/2016),(12:10:56),(--------)\n" +
                "(DENIED),(16/6/2016),(12:11:0),(PETER ),( ),(NORTON),-10001785,(NO LICENCE FOUND),(),(CARD REMOVED),(16/6/2016),(12:11:9),(--------)\n" +
                "(GRANTED),(16/6/2016),(12:11:11),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(CARD REMOVED),(16/6/2016),(12:11:20),(--------)\n" +
                "(DENIED),(17/6/2016),(7:57:55),(PETER ),(JAMES ),(NORTON),(),(NO LICENCE FOUND),(),(CARD REMOVED),(17/6/2016),(7:58:8),(--------)\n" +
                "(GRANTED),(28/6/2016),(12:4:24),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(12:4:37),(--------)\n" +
                "(GRANTED),(28/6/2016),(12:4:45),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(28/6/2016),(12:4:56),(10000002)\n" +
                "(GRANTED),(28/6/2016),(12:5:4),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/6/2016),(12:5:14),(10001785)\n" +
                "(GRANTED),(28/6/2016),(12:5:20),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(12:5:29),(--------)\n" +
                "(GRANTED),(28/6/2016),(12:10:55),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD CHANGED),(28/6/2016),(12:11:10),(10000003)\n" +
                "(GRANTED),(28/6/2016),(12:11:13),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(12:15:15),(--------)\n" +
                "(GRANTED),(28/6/2016),(12:15:19),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/6/2016),(12:15:44),(10001785)\n" +
                "(GRANTED),(28/6/2016),(12:15:48),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/6/2016),(12:15:57),(10001785)\n" +
                "(GRANTED),(28/6/2016),(12:15:59),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/6/2016),(12:21:12),(--------)\n" +
                "(GRANTED),(28/6/2016),(12:21:19),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(13:23:9),(--------)\n" +
                "(GRANTED),(28/6/2016),(13:23:13),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/6/2016),(13:26:40),(10001785)\n" +
                "(GRANTED),(28/6/2016),(13:26:47),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(13:30:0),(--------)\n" +
                "(GRANTED),(28/6/2016),(13:30:28),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(IGNITION OFF),(28/6/2016),(13:30:52),(10000001)\n" +
                "(GRANTED),(28/6/2016),(13:31:1),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/6/2016),(13:33:22),(--------)\n" +
                "(GRANTED),(28/6/2016),(13:34:20),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(13:35:59),(--------)\n" +
                "(GRANTED),(28/6/2016),(13:36:7),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(14:9:20),(--------)\n" +
                "(GRANTED),(28/6/2016),(14:9:24),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(14:44:2),(--------)\n" +
                "(GRANTED),(28/6/2016),(14:44:7),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/6/2016),(15:18:55),(--------)\n" +
                "(GRANTED),(28/6/2016),(15:19:0),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(16:12:34),(--------)\n" +
                "(GRANTED),(28/6/2016),(16:13:27),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/6/2016),(16:35:51),(--------)\n" +
                "(GRANTED),(28/6/2016),(17:2:47),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/6/2016),(17:39:40),(10001785)\n" +
                "(GRANTED),(29/6/2016),(7:4:6),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(7:15:32),(--------)\n" +
                "(GRANTED),(29/6/2016),(7:15:48),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(7:59:58),(--------)\n" +
                "(GRANTED),(29/6/2016),(8:0:4),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(8:0:17),(--------)\n" +
                "(GRANTED),(29/6/2016),(8:0:21),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD CHANGED),(29/6/2016),(8:0:26),(10001785)\n" +
                "(GRANTED),(29/6/2016),(8:0:28),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(29/6/2016),(8:36:13),(10001785)\n" +
                "(DENIED),(29/6/2016),(8:38:46),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/6/2016),(8:39:2),(--------)\n" +
                "(GRANTED),(29/6/2016),(8:39:9),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(29/6/2016),(8:39:14),(--------)\n" +
                "(DENIED),(29/6/2016),(8:39:21),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/6/2016),(8:39:33),(--------)\n" +
                "(GRANTED),(29/6/2016),(8:39:37),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(29/6/2016),(9:25:28),(10000003)\n" +
                "(GRANTED),(29/6/2016),(9:25:36),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD CHANGED),(29/6/2016),(9:30:56),(10000003)\n" +
                "(GRANTED),(29/6/2016),(9:30:59),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(9:47:30),(--------)\n" +
                "(DENIED),(29/6/2016),(9:47:32),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/6/2016),(9:47:43),(--------)\n" +
                "(GRANTED),(29/6/2016),(9:47:45),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(10:15:36),(--------)\n" +
                "(GRANTED),(29/6/2016),(10:28:28),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(10:57:57),(--------)\n" +
                "(GRANTED),(29/6/2016),(10:58:1),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(11:39:45),(--------)\n" +
                "(GRANTED),(29/6/2016),(11:39:50),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(11:46:17),(--------)\n" +
                "(GRANTED),(29/6/2016),(11:46:19),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(12:16:38),(--------)\n" +
                "(GRANTED),(29/6/2016),(12:16:42),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(12:16:51),(--------)\n" +
                "(GRANTED),(29/6/2016),(12:16:55),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(IGNITION OFF),(29/6/2016),(12:40:43),(10000001)\n" +
                "(GRANTED),(29/6/2016),(12:40:52),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(29/6/2016),(13:22:40),(10000003)\n" +
                "(GRANTED),(29/6/2016),(13:22:49),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(29/6/2016),(13:48:1),(10001785)\n" +
                "(GRANTED),(29/6/2016),(13:48:9),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(13:59:20),(--------)\n" +
                "(GRANTED),(29/6/2016),(14:0:42),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(14:24:49),(--------)\n" +
                "(GRANTED),(29/6/2016),(14:45:48),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(15:3:30),(--------)\n" +
                "(GRANTED),(29/6/2016),(15:3:40),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(29/6/2016),(15:14:38),(--------)\n" +
                "(GRANTED),(29/6/2016),(15:18:31),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(15:18:37),(--------)\n" +
                "(GRANTED),(29/6/2016),(15:19:50),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(15:30:42),(--------)\n" +
                "(GRANTED),(29/6/2016),(15:30:44),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(15:57:51),(--------)\n" +
                "(GRANTED),(29/6/2016),(16:7:57),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(29/6/2016),(16:8:3),(--------)\n" +
                "(DENIED),(29/6/2016),(16:8:7),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/6/2016),(16:8:19),(--------)\n" +
                "(GRANTED),(29/6/2016),(16:8:23),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(16:8:28),(--------)\n" +
                "(DENIED),(29/6/2016),(17:0:35),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(CARD REMOVED),(29/6/2016),(17:0:46),(--------)\n" +
                "(DENIED),(30/6/2016),(7:14:45),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(CARD REMOVED),(30/6/2016),(7:14:56),(--------)\n" +
                "(GRANTED),(30/6/2016),(7:15:0),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(30/6/2016),(7:17:52),(--------)\n" +
                "(DENIED),(30/6/2016),(7:17:59),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(30/6/2016),(7:18:9),(--------)\n" +
                "(GRANTED),(30/6/2016),(7:18:14),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(30/6/2016),(7:30:11),(10001785)\n" +
                "(GRANTED),(30/6/2016),(7:30:22),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(30/6/2016),(7:44:41),(--------)\n" +
                "(GRANTED),(30/6/2016),(7:44:47),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(30/6/2016),(8:21:43),(10000002)\n" +
                "(GRANTED),(30/6/2016),(9:11:41),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(30/6/2016),(9:37:8),(--------)\n" +
                "(GRANTED),(30/6/2016),(10:11:48),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(30/6/2016),(10:26:3),(--------)\n" +
                "(GRANTED),(30/6/2016),(10:38:17),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(30/6/2016),(11:16:21),(--------)\n" +
                "(GRANTED),(30/6/2016),(12:11:20),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(30/6/2016),(13:4:59),(10000003)\n" +
                "(GRANTED),(30/6/2016),(13:51:56),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(30/6/2016),(14:3:55),(--------)\n" +
                "(GRANTED),(30/6/2016),(15:28:12),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(30/6/2016),(16:25:23),(--------)\n" +
                "(GRANTED),(1/7/2016),(7:41:14),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(1/7/2016),(7:41:46),(--------)\n" +
                "(GRANTED),(1/7/2016),(7:41:52),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(1/7/2016),(8:7:14),(10000002)\n" +
                "(GRANTED),(1/7/2016),(8:11:1),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(1/7/2016),(8:34:54),(--------)\n" +
                "(GRANTED),(1/7/2016),(8:35:8),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(1/7/2016),(8:55:42),(10001785)\n" +
                "(GRANTED),(1/7/2016),(9:9:10),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(1/7/2016),(9:45:1),(--------)\n" +
                "(GRANTED),(1/7/2016),(9:45:5),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(1/7/2016),(9:45:11),(--------)\n" +
                "(DENIED),(1/7/2016),(9:45:13),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(1/7/2016),(9:45:27),(--------)\n" +
                "(GRANTED),(1/7/2016),(9:45:29),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(1/7/2016),(10:17:9),(--------)\n" +
                "(GRANTED),(1/7/2016),(10:17:51),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(1/7/2016),(11:36:15),(--------)\n" +
                "(GRANTED),(1/7/2016),(12:43:44),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(1/7/2016),(13:23:12),(10000003)\n" +
                "(GRANTED),(1/7/2016),(13:23:18),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(1/7/2016),(13:23:25),(10000002)\n" +
                "(GRANTED),(1/7/2016),(13:23:36),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(1/7/2016),(13:23:44),(10000002)\n" +
                "(GRANTED),(4/7/2016),(14:45:8),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(4/7/2016),(15:17:13),(10001785)\n" +
                "(GRANTED),(5/7/2016),(8:6:12),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(5/7/2016),(8:19:55),(--------)\n" +
                "(GRANTED),(5/7/2016),(11:34:3),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(5/7/2016),(11:34:24),(10000003)\n" +
                "(GRANTED),(5/7/2016),(11:36:22),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(5/7/2016),(11:36:31),(--------)\n" +
                "(GRANTED),(5/7/2016),(11:36:35),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(5/7/2016),(12:21:39),(--------)\n" +
                "(GRANTED),(11/7/2016),(10:6:3),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(11/7/2016),(10:42:58),(--------)\n" +
                "(GRANTED),(11/7/2016),(10:43:13),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(11/7/2016),(11:20:4),(10000003)\n" +
                "(GRANTED),(11/7/2016),(12:16:52),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(11/7/2016),(12:48:51),(10000003)\n" +
                "(GRANTED),(11/7/2016),(14:20:53),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(11/7/2016),(14:49:38),(10001785)\n" +
                "(GRANTED),(11/7/2016),(16:59:27),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(11/7/2016),(16:59:36),(10001785)\n" +
                "(GRANTED),(19/7/2016),(13:17:43),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(19/7/2016),(13:37:36),(10000003)\n" +
                "(GRANTED),(19/7/2016),(14:46:6),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(19/7/2016),(15:50:53),(10001785)\n" +
                "(GRANTED),(19/7/2016),(16:36:37),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(19/7/2016),(17:25:23),(10001785)\n" +
                "(GRANTED),(20/7/2016),(6:59:45),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(20/7/2016),(7:27:31),(10001785)\n" +
                "(GRANTED),(20/7/2016),(7:30:43),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD CHANGED),(20/7/2016),(7:30:53),(10000001)\n" +
                "(DENIED),(20/7/2016),(7:30:55),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(IGNITION OFF),(20/7/2016),(7:31:7),(10000001)\n" +
                "(GRANTED),(20/7/2016),(9:42:52),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(20/7/2016),(9:42:57),(10000003)\n" +
                "(GRANTED),(20/7/2016),(9:53:51),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(20/7/2016),(13:16:6),(10001785)\n" +
                "(GRANTED),(20/7/2016),(15:6:23),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(20/7/2016),(15:53:0),(--------)\n" +
                "(GRANTED),(20/7/2016),(15:53:9),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(20/7/2016),(17:24:9),(10001785)\n" +
                "(GRANTED),(21/7/2016),(6:57:46),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(21/7/2016),(8:27:46),(10000002)\n" +
                "(GRANTED),(21/7/2016),(9:12:56),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(21/7/2016),(10:43:51),(10000002)\n" +
                "(GRANTED),(21/7/2016),(11:19:29),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(21/7/2016),(11:45:55),(--------)\n" +
                "(DENIED),(21/7/2016),(11:46:1),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(21/7/2016),(11:46:11),(--------)\n" +
                "(DENIED),(21/7/2016),(11:46:17),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(CARD REMOVED),(21/7/2016),(11:46:28),(--------)\n" +
                "(GRANTED),(21/7/2016),(11:46:30),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(21/7/2016),(13:59:50),(10000003)\n" +
                "(GRANTED),(25/7/2016),(11:30:13),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/7/2016),(11:35:56),(10000003)\n" +
                "(GRANTED),(25/7/2016),(11:36:0),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/7/2016),(11:44:21),(10000003)\n" +
                "(GRANTED),(25/7/2016),(11:44:26),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/7/2016),(13:11:54),(10000003)\n" +
                "(GRANTED),(25/7/2016),(13:52:56),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/7/2016),(14:0:42),(--------)\n" +
                "(GRANTED),(25/7/2016),(14:0:50),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/7/2016),(14:5:0),(--------)\n" +
                "(GRANTED),(25/7/2016),(14:5:7),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/7/2016),(14:16:32),(--------)\n" +
                "(GRANTED),(25/7/2016),(14:16:42),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/7/2016),(14:17:35),(--------)\n" +
                "(GRANTED),(25/7/2016),(14:17:37),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/7/2016),(14:17:57),(--------)\n" +
                "(GRANTED),(25/7/2016),(14:20:17),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/7/2016),(14:20:32),(--------)\n" +
                "(GRANTED),(25/7/2016),(14:20:34),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/7/2016),(15:13:56),(10000003)\n" +
                "(GRANTED),(25/7/2016),(16:59:21),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/7/2016),(17:28:20),(10000003)\n" +
                "(GRANTED),(26/7/2016),(7:13:38),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(26/7/2016),(7:18:39),(--------)\n" +
                "(GRANTED),(26/7/2016),(7:18:43),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(26/7/2016),(7:25:21),(--------)\n" +
                "(GRANTED),(26/7/2016),(7:25:34),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(26/7/2016),(9:3:49),(--------)\n" +
                "(GRANTED),(26/7/2016),(14:52:20),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(26/7/2016),(17:33:42),(10001785)\n" +
                "(GRANTED),(27/7/2016),(7:30:31),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(27/7/2016),(13:12:19),(--------)\n" +
                "(GRANTED),(27/7/2016),(13:14:11),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(27/7/2016),(13:14:21),(--------)\n" +
                "(GRANTED),(27/7/2016),(13:35:3),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(27/7/2016),(14:46:55),(--------)\n" +
                "(GRANTED),(27/7/2016),(17:26:58),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(27/7/2016),(17:27:31),(10001785)\n" +
                "(GRANTED),(3/8/2016),(14:11:2),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(3/8/2016),(17:26:49),(10000003)";

        return dummyData;
    }


    /**
     * A larger sample in the same layout, used when IS_LONG_TEST is set. Its rows cover many more
     * days, so getDataByDateSections builds many day groups. A few rows appear more than once and
     * out of date order; the descending sort moves them into place, and the grouping keeps each
     * copy as a separate line.
     */
    private String getStevesTestDataLong()
    {
        String dummyData = "EVENT(A),DATE GMT/UTC (A),TIME GMT/UTC (A),FIRST,MIDDLE,LAST,PAY_NO,LICENCE TYPE,EXPIRES,EVENT(B),DATE GMT/UTC (B),TIME GMT/UTC (B),PAY_NO \n" +
                "(GRANTED),(16/6/2016),(12:8:30),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(CARD REMOVED),(16/6/2016),(12:10:7),(--------)\n" +
                "(DENIED),(16/6/2016),(12:10:15),(PETER ),( ),(NORTON),-10001785,(NO LICENCE FOUND),(),(CARD REMOVED),(16/6/2016),(12:10:25),(--------)\n" +
                "(GRANTED),(16/6/2016),(12:10:29),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(IGNITION OFF),(16/6/2016),(12:10:34),-10001785\n" +
                "(GRANTED),(16/6/2016),(12:10:41),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(CARD CHANGED),(16/6/2016),(12:10:46),-10007380\n" +
                "(DENIED),(16/6/2016),(12:10:49),(TOM ),( ),(BAKER),-10007380,(NO LICENCE FOUND),(),(CARD REMOVED),(16/6/2016),(12:10:56),(--------)\n" +
                "(DENIED),(16/6/2016),(12:11:0),(PETER ),( ),(NORTON),-10001785,(NO LICENCE FOUND),(),(CARD REMOVED),(16/6/2016),(12:11:9),(--------)\n" +
                "(GRANTED),(16/6/2016),(12:11:11),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(CARD REMOVED),(16/6/2016),(12:11:20),(--------)\n" +
                "(DENIED),(17/6/2016),(7:57:55),(PETER ),(JAMES ),(NORTON),(),(NO LICENCE FOUND),(),(CARD REMOVED),(17/6/2016),(7:58:8),(--------)\n" +
                "(GRANTED),(28/6/2016),(12:4:24),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(12:4:37),(--------)\n" +
                "(GRANTED),(28/6/2016),(12:4:45),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(28/6/2016),(12:4:56),(10000002)\n" +
                "(GRANTED),(28/6/2016),(12:5:4),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/6/2016),(12:5:14),(10001785)\n" +
                "(GRANTED),(28/6/2016),(12:5:20),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(12:5:29),(--------)\n" +
                "(GRANTED),(28/6/2016),(12:10:55),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD CHANGED),(28/6/2016),(12:11:10),(10000003)\n" +
                "(GRANTED),(28/6/2016),(12:11:13),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(12:15:15),(--------)\n" +
                "(GRANTED),(28/6/2016),(12:15:19),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/6/2016),(12:15:44),(10001785)\n" +
                "(GRANTED),(28/6/2016),(12:15:48),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/6/2016),(12:15:57),(10001785)\n" +
                "(GRANTED),(28/6/2016),(12:15:59),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/6/2016),(12:21:12),(--------)\n" +
                "(GRANTED),(28/6/2016),(12:21:19),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(13:23:9),(--------)\n" +
                "(GRANTED),(28/6/2016),(13:23:13),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/6/2016),(13:26:40),(10001785)\n" +
                "(GRANTED),(28/6/2016),(13:26:47),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(13:30:0),(--------)\n" +
                "(GRANTED),(28/6/2016),(13:30:28),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(IGNITION OFF),(28/6/2016),(13:30:52),(10000001)\n" +
                "(GRANTED),(28/6/2016),(13:31:1),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/6/2016),(13:33:22),(--------)\n" +
                "(GRANTED),(28/6/2016),(13:34:20),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(13:35:59),(--------)\n" +
                "(GRANTED),(28/6/2016),(13:36:7),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(14:9:20),(--------)\n" +
                "(GRANTED),(28/6/2016),(14:9:24),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(14:44:2),(--------)\n" +
                "(GRANTED),(28/6/2016),(14:44:7),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/6/2016),(15:18:55),(--------)\n" +
                "(GRANTED),(28/6/2016),(15:19:0),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(28/6/2016),(16:12:34),(--------)\n" +
                "(GRANTED),(28/6/2016),(16:13:27),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/6/2016),(16:35:51),(--------)\n" +
                "(GRANTED),(28/6/2016),(17:2:47),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/6/2016),(17:39:40),(10001785)\n" +
                "(GRANTED),(29/6/2016),(7:4:6),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(7:15:32),(--------)\n" +
                "(GRANTED),(29/6/2016),(7:15:48),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(7:59:58),(--------)\n" +
                "(GRANTED),(29/6/2016),(8:0:4),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(8:0:17),(--------)\n" +
                "(GRANTED),(29/6/2016),(8:0:21),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD CHANGED),(29/6/2016),(8:0:26),(10001785)\n" +
                "(GRANTED),(29/6/2016),(8:0:28),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(29/6/2016),(8:36:13),(10001785)\n" +
                "(DENIED),(29/6/2016),(8:38:46),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/6/2016),(8:39:2),(--------)\n" +
                "(GRANTED),(29/6/2016),(8:39:9),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(29/6/2016),(8:39:14),(--------)\n" +
                "(DENIED),(29/6/2016),(8:39:21),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/6/2016),(8:39:33),(--------)\n" +
                "(GRANTED),(29/6/2016),(8:39:37),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(29/6/2016),(9:25:28),(10000003)\n" +
                "(GRANTED),(29/6/2016),(9:25:36),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD CHANGED),(29/6/2016),(9:30:56),(10000003)\n" +
                "(GRANTED),(29/6/2016),(9:30:59),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(9:47:30),(--------)\n" +
                "(DENIED),(29/6/2016),(9:47:32),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/6/2016),(9:47:43),(--------)\n" +
                "(GRANTED),(29/6/2016),(9:47:45),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(10:15:36),(--------)\n" +
                "(GRANTED),(29/6/2016),(10:28:28),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(10:57:57),(--------)\n" +
                "(GRANTED),(29/6/2016),(10:58:1),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(11:39:45),(--------)\n" +
                "(GRANTED),(29/6/2016),(11:39:50),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(11:46:17),(--------)\n" +
                "(GRANTED),(29/6/2016),(11:46:19),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(12:16:38),(--------)\n" +
                "(GRANTED),(29/6/2016),(12:16:42),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(12:16:51),(--------)\n" +
                "(GRANTED),(29/6/2016),(12:16:55),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(IGNITION OFF),(29/6/2016),(12:40:43),(10000001)\n" +
                "(GRANTED),(29/6/2016),(12:40:52),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(29/6/2016),(13:22:40),(10000003)\n" +
                "(GRANTED),(29/6/2016),(13:22:49),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(29/6/2016),(13:48:1),(10001785)\n" +
                "(GRANTED),(29/6/2016),(13:48:9),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(13:59:20),(--------)\n" +
                "(GRANTED),(29/6/2016),(14:0:42),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(14:24:49),(--------)\n" +
                "(GRANTED),(29/6/2016),(14:45:48),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(15:3:30),(--------)\n" +
                "(GRANTED),(29/6/2016),(15:3:40),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(29/6/2016),(15:14:38),(--------)\n" +
                "(GRANTED),(29/6/2016),(15:18:31),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(15:18:37),(--------)\n" +
                "(GRANTED),(29/6/2016),(15:19:50),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(15:30:42),(--------)\n" +
                "(GRANTED),(29/6/2016),(15:30:44),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(15:57:51),(--------)\n" +
                "(GRANTED),(29/6/2016),(16:7:57),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(29/6/2016),(16:8:3),(--------)\n" +
                "(DENIED),(29/6/2016),(16:8:7),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/6/2016),(16:8:19),(--------)\n" +
                "(GRANTED),(29/6/2016),(16:8:23),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/6/2016),(16:8:28),(--------)\n" +
                "(DENIED),(29/6/2016),(17:0:35),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(CARD REMOVED),(29/6/2016),(17:0:46),(--------)\n" +
                "(DENIED),(30/6/2016),(7:14:45),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(CARD REMOVED),(30/6/2016),(7:14:56),(--------)\n" +
                "(GRANTED),(30/6/2016),(7:15:0),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(30/6/2016),(7:17:52),(--------)\n" +
                "(DENIED),(30/6/2016),(7:17:59),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(30/6/2016),(7:18:9),(--------)\n" +
                "(GRANTED),(30/6/2016),(7:18:14),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(30/6/2016),(7:30:11),(10001785)\n" +
                "(GRANTED),(30/6/2016),(7:30:22),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(30/6/2016),(7:44:41),(--------)\n" +
                "(GRANTED),(30/6/2016),(7:44:47),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(30/6/2016),(8:21:43),(10000002)\n" +
                "(GRANTED),(30/6/2016),(9:11:41),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(30/6/2016),(9:37:8),(--------)\n" +
                "(GRANTED),(30/6/2016),(10:11:48),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(30/6/2016),(10:26:3),(--------)\n" +
                "(GRANTED),(30/6/2016),(10:38:17),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(30/6/2016),(11:16:21),(--------)\n" +
                "(GRANTED),(30/6/2016),(12:11:20),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(30/6/2016),(13:4:59),(10000003)\n" +
                "(GRANTED),(30/6/2016),(13:51:56),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(30/6/2016),(14:3:55),(--------)\n" +
                "(GRANTED),(30/6/2016),(15:28:12),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(30/6/2016),(16:25:23),(--------)\n" +
                "(GRANTED),(1/7/2016),(7:41:14),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(1/7/2016),(7:41:46),(--------)\n" +
                "(GRANTED),(1/7/2016),(7:41:52),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(1/7/2016),(8:7:14),(10000002)\n" +
                "(GRANTED),(1/7/2016),(8:11:1),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(1/7/2016),(8:34:54),(--------)\n" +
                "(GRANTED),(1/7/2016),(8:35:8),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(1/7/2016),(8:55:42),(10001785)\n" +
                "(GRANTED),(1/7/2016),(9:9:10),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(1/7/2016),(9:45:1),(--------)\n" +
                "(GRANTED),(1/7/2016),(9:45:5),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(1/7/2016),(9:45:11),(--------)\n" +
                "(DENIED),(1/7/2016),(9:45:13),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(1/7/2016),(9:45:27),(--------)\n" +
                "(GRANTED),(1/7/2016),(9:45:29),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(1/7/2016),(10:17:9),(--------)\n" +
                "(GRANTED),(1/7/2016),(10:17:51),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(1/7/2016),(11:36:15),(--------)\n" +
                "(GRANTED),(1/7/2016),(12:43:44),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(1/7/2016),(13:23:12),(10000003)\n" +
                "(GRANTED),(1/7/2016),(13:23:18),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(1/7/2016),(13:23:25),(10000002)\n" +
                "(GRANTED),(1/7/2016),(13:23:36),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(1/7/2016),(13:23:44),(10000002)\n" +
                "(GRANTED),(4/7/2016),(14:45:8),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(4/7/2016),(15:17:13),(10001785)\n" +
                "(GRANTED),(5/7/2016),(8:6:12),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(5/7/2016),(8:19:55),(--------)\n" +
                "(GRANTED),(5/7/2016),(11:34:3),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(5/7/2016),(11:34:24),(10000003)\n" +
                "(GRANTED),(5/7/2016),(11:36:22),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(5/7/2016),(11:36:31),(--------)\n" +
                "(GRANTED),(5/7/2016),(11:36:35),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(5/7/2016),(12:21:39),(--------)\n" +
                "(GRANTED),(11/7/2016),(10:6:3),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(11/7/2016),(10:42:58),(--------)\n" +
                "(GRANTED),(11/7/2016),(10:43:13),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(11/7/2016),(11:20:4),(10000003)\n" +
                "(GRANTED),(11/7/2016),(12:16:52),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(11/7/2016),(12:48:51),(10000003)\n" +
                "(GRANTED),(11/7/2016),(14:20:53),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(11/7/2016),(14:49:38),(10001785)\n" +
                "(GRANTED),(11/7/2016),(16:59:27),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(11/7/2016),(16:59:36),(10001785)\n" +
                "(GRANTED),(19/7/2016),(13:17:43),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(19/7/2016),(13:37:36),(10000003)\n" +
                "(GRANTED),(19/7/2016),(14:46:6),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(19/7/2016),(15:50:53),(10001785)\n" +
                "(GRANTED),(19/7/2016),(16:36:37),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(19/7/2016),(17:25:23),(10001785)\n" +
                "(GRANTED),(20/7/2016),(6:59:45),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(20/7/2016),(7:27:31),(10001785)\n" +
                "(GRANTED),(20/7/2016),(7:30:43),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD CHANGED),(20/7/2016),(7:30:53),(10000001)\n" +
                "(DENIED),(20/7/2016),(7:30:55),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(IGNITION OFF),(20/7/2016),(7:31:7),(10000001)\n" +
                "(GRANTED),(20/7/2016),(9:42:52),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(20/7/2016),(9:42:57),(10000003)\n" +
                "(GRANTED),(20/7/2016),(9:53:51),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(20/7/2016),(13:16:6),(10001785)\n" +
                "(GRANTED),(20/7/2016),(15:6:23),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(20/7/2016),(15:53:0),(--------)\n" +
                "(GRANTED),(20/7/2016),(15:53:9),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(20/7/2016),(17:24:9),(10001785)\n" +
                "(GRANTED),(21/7/2016),(6:57:46),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(21/7/2016),(8:27:46),(10000002)\n" +
                "(GRANTED),(21/7/2016),(9:12:56),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(21/7/2016),(10:43:51),(10000002)\n" +
                "(GRANTED),(21/7/2016),(11:19:29),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(21/7/2016),(11:45:55),(--------)\n" +
                "(DENIED),(21/7/2016),(11:46:1),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(21/7/2016),(11:46:11),(--------)\n" +
                "(DENIED),(21/7/2016),(11:46:17),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(CARD REMOVED),(21/7/2016),(11:46:28),(--------)\n" +
                "(GRANTED),(21/7/2016),(11:46:30),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(21/7/2016),(13:59:50),(10000003)\n" +
                "(GRANTED),(25/7/2016),(11:30:13),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/7/2016),(11:35:56),(10000003)\n" +
                "(GRANTED),(25/7/2016),(11:36:0),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/7/2016),(11:44:21),(10000003)\n" +
                "(GRANTED),(25/7/2016),(11:44:26),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/7/2016),(13:11:54),(10000003)\n" +
                "(GRANTED),(25/7/2016),(13:52:56),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/7/2016),(14:0:42),(--------)\n" +
                "(GRANTED),(25/7/2016),(14:0:50),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/7/2016),(14:5:0),(--------)\n" +
                "(GRANTED),(25/7/2016),(14:5:7),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/7/2016),(14:16:32),(--------)\n" +
                "(GRANTED),(25/7/2016),(14:16:42),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/7/2016),(14:17:35),(--------)\n" +
                "(GRANTED),(25/7/2016),(14:17:37),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/7/2016),(14:17:57),(--------)\n" +
                "(GRANTED),(25/7/2016),(14:20:17),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/7/2016),(14:20:32),(--------)\n" +
                "(GRANTED),(25/7/2016),(14:20:34),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/7/2016),(15:13:56),(10000003)\n" +
                "(GRANTED),(25/7/2016),(16:59:21),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/7/2016),(17:28:20),(10000003)\n" +
                "(GRANTED),(26/7/2016),(7:13:38),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(26/7/2016),(7:18:39),(--------)\n" +
                "(GRANTED),(26/7/2016),(7:18:43),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(26/7/2016),(7:25:21),(--------)\n" +
                "(GRANTED),(26/7/2016),(7:25:34),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(26/7/2016),(9:3:49),(--------)\n" +
                "(GRANTED),(26/7/2016),(14:52:20),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(26/7/2016),(17:33:42),(10001785)\n" +
                "(GRANTED),(27/7/2016),(7:30:31),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(27/7/2016),(13:12:19),(--------)\n" +
                "(GRANTED),(27/7/2016),(13:14:11),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(27/7/2016),(13:14:21),(--------)\n" +
                "(GRANTED),(27/7/2016),(13:35:3),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(27/7/2016),(14:46:55),(--------)\n" +
                "(GRANTED),(27/7/2016),(17:26:58),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(27/7/2016),(17:27:31),(10001785)\n" +
                "(GRANTED),(3/8/2016),(14:11:2),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(3/8/2016),(17:26:49),(10000003)\n" +
                "(GRANTED),(16/9/2016),(12:8:30),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(CARD REMOVED),(16/9/2016),(12:10:7),(--------)\n" +
                "(DENIED),(16/9/2016),(12:10:15),(PETER ),( ),(NORTON),-10001785,(NO LICENCE FOUND),(),(CARD REMOVED),(16/9/2016),(12:10:25),(--------)\n" +
                "(GRANTED),(16/9/2016),(12:10:29),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(IGNITION OFF),(16/9/2016),(12:10:34),-10001785\n" +
                "(GRANTED),(16/9/2016),(12:10:41),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(CARD CHANGED),(16/9/2016),(12:10:46),-10007380\n" +
                "(DENIED),(16/9/2016),(12:10:49),(TOM ),( ),(BAKER),-10007380,(NO LICENCE FOUND),(),(CARD REMOVED),(16/9/2016),(12:10:56),(--------)\n" +
                "(DENIED),(16/9/2016),(12:11:0),(PETER ),( ),(NORTON),-10001785,(NO LICENCE FOUND),(),(CARD REMOVED),(16/9/2016),(12:11:9),(--------)\n" +
                "(GRANTED),(16/9/2016),(12:11:11),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(CARD REMOVED),(16/9/2016),(12:11:20),(--------)\n" +
                "(DENIED),(17/9/2016),(7:57:55),(PETER ),(JAMES ),(NORTON),(),(NO LICENCE FOUND),(),(CARD REMOVED),(17/9/2016),(7:58:8),(--------)\n" +
                "(GRANTED),(28/9/2016),(12:4:24),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(28/9/2016),(12:4:37),(--------)\n" +
                "(GRANTED),(28/9/2016),(12:4:45),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(28/9/2016),(12:4:56),(10000002)\n" +
                "(GRANTED),(28/9/2016),(12:5:4),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/9/2016),(12:5:14),(10001785)\n" +
                "(GRANTED),(28/9/2016),(12:5:20),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(28/9/2016),(12:5:29),(--------)\n" +
                "(GRANTED),(28/9/2016),(12:10:55),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD CHANGED),(28/9/2016),(12:11:10),(10000003)\n" +
                "(GRANTED),(28/9/2016),(12:11:13),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(28/9/2016),(12:15:15),(--------)\n" +
                "(GRANTED),(28/9/2016),(12:15:19),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/9/2016),(12:15:44),(10001785)\n" +
                "(GRANTED),(28/9/2016),(12:15:48),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/9/2016),(12:15:57),(10001785)\n" +
                "(GRANTED),(28/9/2016),(12:15:59),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/9/2016),(12:21:12),(--------)\n" +
                "(GRANTED),(28/9/2016),(12:21:19),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(28/9/2016),(13:23:9),(--------)\n" +
                "(GRANTED),(28/9/2016),(13:23:13),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/9/2016),(13:26:40),(10001785)\n" +
                "(GRANTED),(28/9/2016),(13:26:47),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(28/9/2016),(13:30:0),(--------)\n" +
                "(GRANTED),(28/9/2016),(13:30:28),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(IGNITION OFF),(28/9/2016),(13:30:52),(10000001)\n" +
                "(GRANTED),(28/9/2016),(13:31:1),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/9/2016),(13:33:22),(--------)\n" +
                "(GRANTED),(28/9/2016),(13:34:20),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(28/9/2016),(13:35:59),(--------)\n" +
                "(GRANTED),(28/9/2016),(13:36:7),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(28/9/2016),(14:9:20),(--------)\n" +
                "(GRANTED),(28/9/2016),(14:9:24),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(28/9/2016),(14:44:2),(--------)\n" +
                "(GRANTED),(28/9/2016),(14:44:7),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/9/2016),(15:18:55),(--------)\n" +
                "(GRANTED),(28/9/2016),(15:19:0),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(28/9/2016),(16:12:34),(--------)\n" +
                "(GRANTED),(28/9/2016),(16:13:27),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/9/2016),(16:35:51),(--------)\n" +
                "(GRANTED),(28/9/2016),(17:2:47),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/9/2016),(17:39:40),(10001785)\n" +
                "(GRANTED),(29/9/2016),(7:4:6),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(7:15:32),(--------)\n" +
                "(GRANTED),(29/9/2016),(7:15:48),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(7:59:58),(--------)\n" +
                "(GRANTED),(29/9/2016),(8:0:4),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(8:0:17),(--------)\n" +
                "(GRANTED),(29/9/2016),(8:0:21),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD CHANGED),(29/9/2016),(8:0:26),(10001785)\n" +
                "(GRANTED),(29/9/2016),(8:0:28),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(29/9/2016),(8:36:13),(10001785)\n" +
                "(DENIED),(29/9/2016),(8:38:46),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/9/2016),(8:39:2),(--------)\n" +
                "(GRANTED),(29/9/2016),(8:39:9),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(29/9/2016),(8:39:14),(--------)\n" +
                "(DENIED),(29/9/2016),(8:39:21),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/9/2016),(8:39:33),(--------)\n" +
                "(GRANTED),(29/9/2016),(8:39:37),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(29/9/2016),(9:25:28),(10000003)\n" +
                "(GRANTED),(29/9/2016),(9:25:36),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD CHANGED),(29/9/2016),(9:30:56),(10000003)\n" +
                "(GRANTED),(29/9/2016),(9:30:59),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(9:47:30),(--------)\n" +
                "(DENIED),(29/9/2016),(9:47:32),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/9/2016),(9:47:43),(--------)\n" +
                "(GRANTED),(29/9/2016),(9:47:45),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(10:15:36),(--------)\n" +
                "(GRANTED),(29/9/2016),(10:28:28),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(10:57:57),(--------)\n" +
                "(GRANTED),(29/9/2016),(10:58:1),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(11:39:45),(--------)\n" +
                "(GRANTED),(29/9/2016),(11:39:50),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(11:46:17),(--------)\n" +
                "(GRANTED),(29/9/2016),(11:46:19),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(12:16:38),(--------)\n" +
                "(GRANTED),(29/9/2016),(12:16:42),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(12:16:51),(--------)\n" +
                "(GRANTED),(29/9/2016),(12:16:55),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(IGNITION OFF),(29/9/2016),(12:40:43),(10000001)\n" +
                "(GRANTED),(29/9/2016),(12:40:52),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(29/9/2016),(13:22:40),(10000003)\n" +
                "(GRANTED),(29/9/2016),(13:22:49),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(29/9/2016),(13:48:1),(10001785)\n" +
                "(GRANTED),(29/9/2016),(13:48:9),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(13:59:20),(--------)\n" +
                "(GRANTED),(29/9/2016),(14:0:42),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(14:24:49),(--------)\n" +
                "(GRANTED),(29/9/2016),(14:45:48),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(15:3:30),(--------)\n" +
                "(GRANTED),(29/9/2016),(15:3:40),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(29/9/2016),(15:14:38),(--------)\n" +
                "(GRANTED),(29/9/2016),(15:18:31),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(15:18:37),(--------)\n" +
                "(GRANTED),(29/9/2016),(15:19:50),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(15:30:42),(--------)\n" +
                "(GRANTED),(29/9/2016),(15:30:44),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(15:57:51),(--------)\n" +
                "(GRANTED),(29/9/2016),(16:7:57),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(29/9/2016),(16:8:3),(--------)\n" +
                "(DENIED),(29/9/2016),(16:8:7),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/9/2016),(16:8:19),(--------)\n" +
                "(GRANTED),(29/9/2016),(16:8:23),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/9/2016),(16:8:28),(--------)\n" +
                "(DENIED),(29/9/2016),(17:0:35),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(CARD REMOVED),(29/9/2016),(17:0:46),(--------)\n" +
                "(DENIED),(30/9/2016),(7:14:45),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(CARD REMOVED),(30/9/2016),(7:14:56),(--------)\n" +
                "(GRANTED),(30/9/2016),(7:15:0),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(30/9/2016),(7:17:52),(--------)\n" +
                "(DENIED),(30/9/2016),(7:17:59),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(30/9/2016),(7:18:9),(--------)\n" +
                "(GRANTED),(30/9/2016),(7:18:14),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(30/9/2016),(7:30:11),(10001785)\n" +
                "(GRANTED),(30/9/2016),(7:30:22),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(30/9/2016),(7:44:41),(--------)\n" +
                "(GRANTED),(30/9/2016),(7:44:47),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(30/9/2016),(8:21:43),(10000002)\n" +
                "(GRANTED),(30/9/2016),(9:11:41),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(30/9/2016),(9:37:8),(--------)\n" +
                "(GRANTED),(30/9/2016),(10:11:48),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(30/9/2016),(10:26:3),(--------)\n" +
                "(GRANTED),(30/9/2016),(10:38:17),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(30/9/2016),(11:16:21),(--------)\n" +
                "(GRANTED),(30/9/2016),(12:11:20),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(30/9/2016),(13:4:59),(10000003)\n" +
                "(GRANTED),(30/9/2016),(13:51:56),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(30/9/2016),(14:3:55),(--------)\n" +
                "(GRANTED),(30/9/2016),(15:28:12),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(30/9/2016),(16:25:23),(--------)\n" +
                "(GRANTED),(1/10/2016),(7:41:14),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(1/10/2016),(7:41:46),(--------)\n" +
                "(GRANTED),(1/10/2016),(7:41:52),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(1/10/2016),(8:7:14),(10000002)\n" +
                "(GRANTED),(1/10/2016),(8:11:1),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(1/10/2016),(8:34:54),(--------)\n" +
                "(GRANTED),(1/10/2016),(8:35:8),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(1/10/2016),(8:55:42),(10001785)\n" +
                "(GRANTED),(1/10/2016),(9:9:10),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(1/10/2016),(9:45:1),(--------)\n" +
                "(GRANTED),(1/10/2016),(9:45:5),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(1/10/2016),(9:45:11),(--------)\n" +
                "(DENIED),(1/10/2016),(9:45:13),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(1/10/2016),(9:45:27),(--------)\n" +
                "(GRANTED),(1/10/2016),(9:45:29),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(1/10/2016),(10:17:9),(--------)\n" +
                "(GRANTED),(1/10/2016),(10:17:51),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(1/10/2016),(11:36:15),(--------)\n" +
                "(GRANTED),(1/10/2016),(12:43:44),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(1/10/2016),(13:23:12),(10000003)\n" +
                "(GRANTED),(1/10/2016),(13:23:18),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(1/10/2016),(13:23:25),(10000002)\n" +
                "(GRANTED),(1/10/2016),(13:23:36),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(1/10/2016),(13:23:44),(10000002)\n" +
                "(GRANTED),(4/10/2016),(14:45:8),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(4/10/2016),(15:17:13),(10001785)\n" +
                "(GRANTED),(5/10/2016),(8:6:12),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(5/10/2016),(8:19:55),(--------)\n" +
                "(GRANTED),(5/10/2016),(11:34:3),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(5/10/2016),(11:34:24),(10000003)\n" +
                "(GRANTED),(5/10/2016),(11:36:22),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(5/10/2016),(11:36:31),(--------)\n" +
                "(GRANTED),(5/10/2016),(11:36:35),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(5/10/2016),(12:21:39),(--------)\n" +
                "(GRANTED),(11/10/2016),(10:6:3),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(11/10/2016),(10:42:58),(--------)\n" +
                "(GRANTED),(11/10/2016),(10:43:13),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(11/10/2016),(11:20:4),(10000003)\n" +
                "(GRANTED),(11/10/2016),(12:16:52),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(11/10/2016),(12:48:51),(10000003)\n" +
                "(GRANTED),(11/10/2016),(14:20:53),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(11/10/2016),(14:49:38),(10001785)\n" +
                "(GRANTED),(11/10/2016),(16:59:27),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(11/10/2016),(16:59:36),(10001785)\n" +
                "(GRANTED),(19/10/2016),(13:17:43),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(19/10/2016),(13:37:36),(10000003)\n" +
                "(GRANTED),(19/10/2016),(14:46:6),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(19/10/2016),(15:50:53),(10001785)\n" +
                "(GRANTED),(19/10/2016),(16:36:37),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(19/10/2016),(17:25:23),(10001785)\n" +
                "(GRANTED),(20/10/2016),(6:59:45),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(20/10/2016),(7:27:31),(10001785)\n" +
                "(GRANTED),(20/10/2016),(7:30:43),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD CHANGED),(20/10/2016),(7:30:53),(10000001)\n" +
                "(DENIED),(20/10/2016),(7:30:55),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(IGNITION OFF),(20/10/2016),(7:31:7),(10000001)\n" +
                "(GRANTED),(20/10/2016),(9:42:52),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(20/10/2016),(9:42:57),(10000003)\n" +
                "(GRANTED),(20/10/2016),(9:53:51),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(20/10/2016),(13:16:6),(10001785)\n" +
                "(GRANTED),(20/10/2016),(15:6:23),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(20/10/2016),(15:53:0),(--------)\n" +
                "(GRANTED),(20/10/2016),(15:53:9),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(20/10/2016),(17:24:9),(10001785)\n" +
                "(GRANTED),(21/10/2016),(6:57:46),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(21/10/2016),(8:27:46),(10000002)\n" +
                "(GRANTED),(21/10/2016),(9:12:56),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(21/10/2016),(10:43:51),(10000002)\n" +
                "(GRANTED),(21/10/2016),(11:19:29),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(21/10/2016),(11:45:55),(--------)\n" +
                "(DENIED),(21/10/2016),(11:46:1),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(21/10/2016),(11:46:11),(--------)\n" +
                "(DENIED),(21/10/2016),(11:46:17),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(CARD REMOVED),(21/10/2016),(11:46:28),(--------)\n" +
                "(GRANTED),(21/10/2016),(11:46:30),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(21/10/2016),(13:59:50),(10000003)\n" +
                "(GRANTED),(25/10/2016),(11:30:13),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/10/2016),(11:35:56),(10000003)\n" +
                "(GRANTED),(25/10/2016),(11:36:0),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/10/2016),(11:44:21),(10000003)\n" +
                "(GRANTED),(25/10/2016),(11:44:26),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/10/2016),(13:11:54),(10000003)\n" +
                "(GRANTED),(25/10/2016),(13:52:56),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/10/2016),(14:0:42),(--------)\n" +
                "(GRANTED),(25/10/2016),(14:0:50),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/10/2016),(14:5:0),(--------)\n" +
                "(GRANTED),(25/10/2016),(14:5:7),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/10/2016),(14:16:32),(--------)\n" +
                "(GRANTED),(25/10/2016),(14:16:42),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/10/2016),(14:17:35),(--------)\n" +
                "(GRANTED),(25/10/2016),(14:17:37),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/10/2016),(14:17:57),(--------)\n" +
                "(GRANTED),(25/10/2016),(14:20:17),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/10/2016),(14:20:32),(--------)\n" +
                "(GRANTED),(25/10/2016),(14:20:34),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/10/2016),(15:13:56),(10000003)\n" +
                "(GRANTED),(25/10/2016),(16:59:21),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/10/2016),(17:28:20),(10000003)\n" +
                "(GRANTED),(26/10/2016),(7:13:38),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(26/10/2016),(7:18:39),(--------)\n" +
                "(GRANTED),(26/10/2016),(7:18:43),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(26/10/2016),(7:25:21),(--------)\n" +
                "(GRANTED),(26/10/2016),(7:25:34),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(26/10/2016),(9:3:49),(--------)\n" +
                "(GRANTED),(26/10/2016),(14:52:20),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(26/10/2016),(17:33:42),(10001785)\n" +
                "(GRANTED),(27/10/2016),(7:30:31),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(27/10/2016),(13:12:19),(--------)\n" +
                "(GRANTED),(27/10/2016),(13:14:11),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(27/10/2016),(13:14:21),(--------)\n" +
                "(GRANTED),(27/10/2016),(13:35:3),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(27/10/2016),(14:46:55),(--------)\n" +
                "(GRANTED),(27/10/2016),(17:26:58),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(27/10/2016),(17:27:31),(10001785)\n" +
                "(GRANTED),(3/8/2016),(14:11:2),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(3/8/2016),(17:26:49),(10000003)\n" +
                "(GRANTED),(16/11/2016),(12:8:30),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(CARD REMOVED),(16/11/2016),(12:10:7),(--------)\n" +
                "(DENIED),(16/11/2016),(12:10:15),(PETER ),( ),(NORTON),-10001785,(NO LICENCE FOUND),(),(CARD REMOVED),(16/11/2016),(12:10:25),(--------)\n" +
                "(GRANTED),(16/11/2016),(12:10:29),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(IGNITION OFF),(16/11/2016),(12:10:34),-10001785\n" +
                "(GRANTED),(16/11/2016),(12:10:41),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(CARD CHANGED),(16/11/2016),(12:10:46),-10007380\n" +
                "(DENIED),(16/11/2016),(12:10:49),(TOM ),( ),(BAKER),-10007380,(NO LICENCE FOUND),(),(CARD REMOVED),(16/11/2016),(12:10:56),(--------)\n" +
                "(DENIED),(16/11/2016),(12:11:0),(PETER ),( ),(NORTON),-10001785,(NO LICENCE FOUND),(),(CARD REMOVED),(16/11/2016),(12:11:9),(--------)\n" +
                "(GRANTED),(16/11/2016),(12:11:11),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(CARD REMOVED),(16/11/2016),(12:11:20),(--------)\n" +
                "(DENIED),(17/11/2016),(7:57:55),(PETER ),(JAMES ),(NORTON),(),(NO LICENCE FOUND),(),(CARD REMOVED),(17/11/2016),(7:58:8),(--------)\n" +
                "(GRANTED),(28/11/2016),(12:4:24),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(28/11/2016),(12:4:37),(--------)\n" +
                "(GRANTED),(28/11/2016),(12:4:45),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(28/11/2016),(12:4:56),(10000002)\n" +
                "(GRANTED),(28/11/2016),(12:5:4),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/11/2016),(12:5:14),(10001785)\n" +
                "(GRANTED),(28/11/2016),(12:5:20),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(28/11/2016),(12:5:29),(--------)\n" +
                "(GRANTED),(28/11/2016),(12:10:55),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD CHANGED),(28/11/2016),(12:11:10),(10000003)\n" +
                "(GRANTED),(28/11/2016),(12:11:13),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(28/11/2016),(12:15:15),(--------)\n" +
                "(GRANTED),(28/11/2016),(12:15:19),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/11/2016),(12:15:44),(10001785)\n" +
                "(GRANTED),(28/11/2016),(12:15:48),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/11/2016),(12:15:57),(10001785)\n" +
                "(GRANTED),(28/11/2016),(12:15:59),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/11/2016),(12:21:12),(--------)\n" +
                "(GRANTED),(28/11/2016),(12:21:19),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(28/11/2016),(13:23:9),(--------)\n" +
                "(GRANTED),(28/11/2016),(13:23:13),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/11/2016),(13:26:40),(10001785)\n" +
                "(GRANTED),(28/11/2016),(13:26:47),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(28/11/2016),(13:30:0),(--------)\n" +
                "(GRANTED),(28/11/2016),(13:30:28),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(IGNITION OFF),(28/11/2016),(13:30:52),(10000001)\n" +
                "(GRANTED),(28/11/2016),(13:31:1),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/11/2016),(13:33:22),(--------)\n" +
                "(GRANTED),(28/11/2016),(13:34:20),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(28/11/2016),(13:35:59),(--------)\n" +
                "(GRANTED),(28/11/2016),(13:36:7),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(28/11/2016),(14:9:20),(--------)\n" +
                "(GRANTED),(28/11/2016),(14:9:24),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(28/11/2016),(14:44:2),(--------)\n" +
                "(GRANTED),(28/11/2016),(14:44:7),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/11/2016),(15:18:55),(--------)\n" +
                "(GRANTED),(28/11/2016),(15:19:0),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(28/11/2016),(16:12:34),(--------)\n" +
                "(GRANTED),(28/11/2016),(16:13:27),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(28/11/2016),(16:35:51),(--------)\n" +
                "(GRANTED),(28/11/2016),(17:2:47),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(28/11/2016),(17:39:40),(10001785)\n" +
                "(GRANTED),(29/11/2016),(7:4:6),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(7:15:32),(--------)\n" +
                "(GRANTED),(29/11/2016),(7:15:48),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(7:59:58),(--------)\n" +
                "(GRANTED),(29/11/2016),(8:0:4),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(8:0:17),(--------)\n" +
                "(GRANTED),(29/11/2016),(8:0:21),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD CHANGED),(29/11/2016),(8:0:26),(10001785)\n" +
                "(GRANTED),(29/11/2016),(8:0:28),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(29/11/2016),(8:36:13),(10001785)\n" +
                "(DENIED),(29/11/2016),(8:38:46),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/11/2016),(8:39:2),(--------)\n" +
                "(GRANTED),(29/11/2016),(8:39:9),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(29/11/2016),(8:39:14),(--------)\n" +
                "(DENIED),(29/11/2016),(8:39:21),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/11/2016),(8:39:33),(--------)\n" +
                "(GRANTED),(29/11/2016),(8:39:37),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(29/11/2016),(9:25:28),(10000003)\n" +
                "(GRANTED),(29/11/2016),(9:25:36),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD CHANGED),(29/11/2016),(9:30:56),(10000003)\n" +
                "(GRANTED),(29/11/2016),(9:30:59),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(9:47:30),(--------)\n" +
                "(DENIED),(29/11/2016),(9:47:32),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/11/2016),(9:47:43),(--------)\n" +
                "(GRANTED),(29/11/2016),(9:47:45),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(10:15:36),(--------)\n" +
                "(GRANTED),(29/11/2016),(10:28:28),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(10:57:57),(--------)\n" +
                "(GRANTED),(29/11/2016),(10:58:1),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(11:39:45),(--------)\n" +
                "(GRANTED),(29/11/2016),(11:39:50),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(11:46:17),(--------)\n" +
                "(GRANTED),(29/11/2016),(11:46:19),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(12:16:38),(--------)\n" +
                "(GRANTED),(29/11/2016),(12:16:42),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(12:16:51),(--------)\n" +
                "(GRANTED),(29/11/2016),(12:16:55),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(IGNITION OFF),(29/11/2016),(12:40:43),(10000001)\n" +
                "(GRANTED),(29/11/2016),(12:40:52),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(29/11/2016),(13:22:40),(10000003)\n" +
                "(GRANTED),(29/11/2016),(13:22:49),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(29/11/2016),(13:48:1),(10001785)\n" +
                "(GRANTED),(29/11/2016),(13:48:9),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(13:59:20),(--------)\n" +
                "(GRANTED),(29/11/2016),(14:0:42),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(14:24:49),(--------)\n" +
                "(GRANTED),(29/11/2016),(14:45:48),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(15:3:30),(--------)\n" +
                "(GRANTED),(29/11/2016),(15:3:40),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(29/11/2016),(15:14:38),(--------)\n" +
                "(GRANTED),(29/11/2016),(15:18:31),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(15:18:37),(--------)\n" +
                "(GRANTED),(29/11/2016),(15:19:50),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(15:30:42),(--------)\n" +
                "(GRANTED),(29/11/2016),(15:30:44),(USER ),( ),(ONE),(10000001),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(15:57:51),(--------)\n" +
                "(GRANTED),(29/11/2016),(16:7:57),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(29/11/2016),(16:8:3),(--------)\n" +
                "(DENIED),(29/11/2016),(16:8:7),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(29/11/2016),(16:8:19),(--------)\n" +
                "(GRANTED),(29/11/2016),(16:8:23),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(29/11/2016),(16:8:28),(--------)\n" +
                "(DENIED),(29/11/2016),(17:0:35),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(CARD REMOVED),(29/11/2016),(17:0:46),(--------)\n" +
                "(DENIED),(30/11/2016),(7:14:45),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(CARD REMOVED),(30/11/2016),(7:14:56),(--------)\n" +
                "(GRANTED),(30/11/2016),(7:15:0),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(30/11/2016),(7:17:52),(--------)\n" +
                "(DENIED),(30/11/2016),(7:17:59),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(30/11/2016),(7:18:9),(--------)\n" +
                "(GRANTED),(30/11/2016),(7:18:14),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(30/11/2016),(7:30:11),(10001785)\n" +
                "(GRANTED),(30/11/2016),(7:30:22),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(30/11/2016),(7:44:41),(--------)\n" +
                "(GRANTED),(30/11/2016),(7:44:47),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(30/11/2016),(8:21:43),(10000002)\n" +
                "(GRANTED),(30/11/2016),(9:11:41),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(30/11/2016),(9:37:8),(--------)\n" +
                "(GRANTED),(30/11/2016),(10:11:48),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(30/11/2016),(10:26:3),(--------)\n" +
                "(GRANTED),(30/11/2016),(10:38:17),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(30/11/2016),(11:16:21),(--------)\n" +
                "(GRANTED),(30/11/2016),(12:11:20),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(30/11/2016),(13:4:59),(10000003)\n" +
                "(GRANTED),(30/11/2016),(13:51:56),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(30/11/2016),(14:3:55),(--------)\n" +
                "(GRANTED),(30/11/2016),(15:28:12),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(30/11/2016),(16:25:23),(--------)\n" +
                "(GRANTED),(1/12/2016),(7:41:14),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(1/12/2016),(7:41:46),(--------)\n" +
                "(GRANTED),(1/12/2016),(7:41:52),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(1/12/2016),(8:7:14),(10000002)\n" +
                "(GRANTED),(1/12/2016),(8:11:1),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(1/12/2016),(8:34:54),(--------)\n" +
                "(GRANTED),(1/12/2016),(8:35:8),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(1/12/2016),(8:55:42),(10001785)\n" +
                "(GRANTED),(1/12/2016),(9:9:10),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(1/12/2016),(9:45:1),(--------)\n" +
                "(GRANTED),(1/12/2016),(9:45:5),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(1/12/2016),(9:45:11),(--------)\n" +
                "(DENIED),(1/12/2016),(9:45:13),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(1/12/2016),(9:45:27),(--------)\n" +
                "(GRANTED),(1/12/2016),(9:45:29),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(1/12/2016),(10:17:9),(--------)\n" +
                "(GRANTED),(1/12/2016),(10:17:51),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(1/12/2016),(11:36:15),(--------)\n" +
                "(GRANTED),(1/12/2016),(12:43:44),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(1/12/2016),(13:23:12),(10000003)\n" +
                "(GRANTED),(1/12/2016),(13:23:18),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(1/12/2016),(13:23:25),(10000002)\n" +
                "(GRANTED),(1/12/2016),(13:23:36),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(1/12/2016),(13:23:44),(10000002)\n" +
                "(GRANTED),(4/12/2016),(14:45:8),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(4/12/2016),(15:17:13),(10001785)\n" +
                "(GRANTED),(5/12/2016),(8:6:12),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(5/12/2016),(8:19:55),(--------)\n" +
                "(GRANTED),(5/12/2016),(11:34:3),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(5/12/2016),(11:34:24),(10000003)\n" +
                "(GRANTED),(5/12/2016),(11:36:22),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(5/12/2016),(11:36:31),(--------)\n" +
                "(GRANTED),(5/12/2016),(11:36:35),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(5/12/2016),(12:21:39),(--------)\n" +
                "(GRANTED),(11/12/2016),(10:6:3),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(11/12/2016),(10:42:58),(--------)\n" +
                "(GRANTED),(11/12/2016),(10:43:13),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(11/12/2016),(11:20:4),(10000003)\n" +
                "(GRANTED),(11/12/2016),(12:16:52),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(11/12/2016),(12:48:51),(10000003)\n" +
                "(GRANTED),(11/12/2016),(14:20:53),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(11/12/2016),(14:49:38),(10001785)\n" +
                "(GRANTED),(11/12/2016),(16:59:27),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(11/12/2016),(16:59:36),(10001785)\n" +
                "(GRANTED),(19/12/2016),(13:17:43),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(19/12/2016),(13:37:36),(10000003)\n" +
                "(GRANTED),(19/12/2016),(14:46:6),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(19/12/2016),(15:50:53),(10001785)\n" +
                "(GRANTED),(19/12/2016),(16:36:37),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(19/12/2016),(17:25:23),(10001785)\n" +
                "(GRANTED),(20/12/2016),(6:59:45),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(20/12/2016),(7:27:31),(10001785)\n" +
                "(GRANTED),(20/12/2016),(7:30:43),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD CHANGED),(20/12/2016),(7:30:53),(10000001)\n" +
                "(DENIED),(20/12/2016),(7:30:55),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(IGNITION OFF),(20/12/2016),(7:31:7),(10000001)\n" +
                "(GRANTED),(20/12/2016),(9:42:52),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(20/12/2016),(9:42:57),(10000003)\n" +
                "(GRANTED),(20/12/2016),(9:53:51),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(20/12/2016),(13:16:6),(10001785)\n" +
                "(GRANTED),(20/12/2016),(15:6:23),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(20/12/2016),(15:53:0),(--------)\n" +
                "(GRANTED),(20/12/2016),(15:53:9),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(20/12/2016),(17:24:9),(10001785)\n" +
                "(GRANTED),(21/12/2016),(6:57:46),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(21/12/2016),(8:27:46),(10000002)\n" +
                "(GRANTED),(21/12/2016),(9:12:56),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(IGNITION OFF),(21/12/2016),(10:43:51),(10000002)\n" +
                "(GRANTED),(21/12/2016),(11:19:29),(USER ),( ),(TWO),(10000002),(EX02),(30/06/2017),(CARD REMOVED),(21/12/2016),(11:45:55),(--------)\n" +
                "(DENIED),(21/12/2016),(11:46:1),(PETER ),( ),(NORTON),(10001785),(NO LICENCE FOUND),(),(CARD REMOVED),(21/12/2016),(11:46:11),(--------)\n" +
                "(DENIED),(21/12/2016),(11:46:17),(USER ),( ),(ONE),(10000001),(NO LICENCE FOUND),(),(CARD REMOVED),(21/12/2016),(11:46:28),(--------)\n" +
                "(GRANTED),(21/12/2016),(11:46:30),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(21/12/2016),(13:59:50),(10000003)\n" +
                "(GRANTED),(25/12/2016),(11:30:13),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/12/2016),(11:35:56),(10000003)\n" +
                "(GRANTED),(25/12/2016),(11:36:0),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/12/2016),(11:44:21),(10000003)\n" +
                "(GRANTED),(25/12/2016),(11:44:26),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/12/2016),(13:11:54),(10000003)\n" +
                "(GRANTED),(25/12/2016),(13:52:56),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/12/2016),(14:0:42),(--------)\n" +
                "(GRANTED),(25/12/2016),(14:0:50),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/12/2016),(14:5:0),(--------)\n" +
                "(GRANTED),(25/12/2016),(14:5:7),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/12/2016),(14:16:32),(--------)\n" +
                "(GRANTED),(25/12/2016),(14:16:42),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/12/2016),(14:17:35),(--------)\n" +
                "(GRANTED),(25/12/2016),(14:17:37),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/12/2016),(14:17:57),(--------)\n" +
                "(GRANTED),(25/12/2016),(14:20:17),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(25/12/2016),(14:20:32),(--------)\n" +
                "(GRANTED),(25/12/2016),(14:20:34),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/12/2016),(15:13:56),(10000003)\n" +
                "(GRANTED),(25/12/2016),(16:59:21),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(25/12/2016),(17:28:20),(10000003)\n" +
                "(GRANTED),(26/12/2016),(7:13:38),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(26/12/2016),(7:18:39),(--------)\n" +
                "(GRANTED),(26/12/2016),(7:18:43),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(26/12/2016),(7:25:21),(--------)\n" +
                "(GRANTED),(26/12/2016),(7:25:34),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(CARD REMOVED),(26/12/2016),(9:3:49),(--------)\n" +
                "(GRANTED),(26/12/2016),(14:52:20),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(26/12/2016),(17:33:42),(10001785)\n" +
                "(GRANTED),(27/12/2016),(7:30:31),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(27/12/2016),(13:12:19),(--------)\n" +
                "(GRANTED),(27/12/2016),(13:14:11),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(27/12/2016),(13:14:21),(--------)\n" +
                "(GRANTED),(27/12/2016),(13:35:3),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(CARD REMOVED),(27/12/2016),(14:46:55),(--------)\n" +
                "(GRANTED),(27/12/2016),(17:26:58),(PETER ),(JAMES ),(NORTON),(10001785),(MOVE),(25/12/2020),(IGNITION OFF),(27/12/2016),(17:27:31),(10001785)\n" +
                "(GRANTED),(3/8/2016),(14:11:2),(USER ),( ),(THREE),(10000003),(EX02),(30/06/2017),(IGNITION OFF),(3/8/2016),(17:26:49),(10000003)";

        return dummyData;
    }


    /**
     * Holds the outcome of parsing one download: the raw and extracted text, a corrupt flag with
     * its reason, and the parsed lines. processFullData creates a new one for every call.
     */
    public class FullDataResults implements Serializable
    {
        /**
         * Set by extraction when no known layout or no body is found, and by processFullData when
         * the body is empty or splits into no lines. Nothing here sets it back to false.
         */
        public boolean dataCorruptedOrNotFound = false;

        /**
         * A readable cause for the corrupt flag, set only by the extraction step. It stays empty
         * when the flag was set because of an empty body.
         */
        public String dataCorrupedReason = "";

        /**
         * The text passed to processFullData, stored before test mode can swap it.
         */
        public String originalIncomingMessage = "";

        /**
         * The body returned by extraction, which is empty on failure. processFullData assigns it
         * right after extraction, so it is null only before then.
         */
        public String originalParsedFullDataString;

        /**
         * Parsed lines. Lines added through addReadingLine are never corrupt.
         * getDataByDateSections sorts this list in place, newest start first.
         */
        public ArrayList<ReadingLine> readingLines;

        public FullDataResults()
        {
            readingLines = new ArrayList<>();
        }

        /**
         * Filters on isCorrupt, which the ReadingLine constructor has already settled. A line with
         * too few fields, or with a start or end date that does not parse, is never stored.
         */
        public void addReadingLine(ReadingLine rl)
        {
            if (!rl.isCorrupt)
                readingLines.add(rl);
        }

        /**
         * Sorts readingLines newest first, then cuts the sorted list into runs whose start times
         * share a calendar day in the default time zone. Example: starts at 10:00 and 08:00 on one
         * day and at 17:00 on the day before give [[10:00, 08:00], [17:00]]. Returns an empty list
         * when there are no lines, and otherwise at least one non-empty section.
         */
        public ArrayList<ArrayList> getDataByDateSections()
        {
            ArrayList<ArrayList> sections = new ArrayList<ArrayList>();

            // nothing to group when every line was corrupt
            if (readingLines.isEmpty())
                return sections;

            // Sorting puts lines from the same date next to each other; without it one date could
            // appear in several sections. Collections.sort is stable, so lines with equal start
            // times keep their insertion order.
            Collections.sort(readingLines, new FullDataResults.DateSortDescComparator());

            // Seeds the current date from the newest line, so the first line never starts a split
            // and the first section is never empty.
            ReadingLine first = readingLines.get(0);
            DateTime currentDate = new DateTime(first.eventStartDateTime);
            ArrayList<ReadingLine> currentSection = new ArrayList<>();



            for (ReadingLine rl : readingLines)
            {
                if (!rl.isCorrupt)
                {
                    DateTime thisStart = new DateTime(rl.eventStartDateTime);

                    // Because the list is sorted, the date only changes at the boundary between
                    // days, so each date gets exactly one section.
                    if ((thisStart.getYear() != currentDate.getYear()) ||
                            (thisStart.getMonthOfYear() != currentDate.getMonthOfYear()) ||
                            (thisStart.getDayOfMonth() != currentDate.getDayOfMonth() ))
                    {
                        // Closes the finished day before starting the next one.
                        sections.add(currentSection);
                        currentSection = new ArrayList<>();
                    }

                    currentSection.add(rl);

                    currentDate = thisStart;
                }
            }

            // Adds the last day, which the loop itself never closes.
            sections.add(currentSection);

            return sections;
        }




        /**
         * Orders lines by start time, newest first, by comparing rhs with lhs. It reads
         * eventStartDateTime, so every line it sorts needs a parsed start date; addReadingLine
         * makes sure of this for lines added through it.
         */
        private class DateSortDescComparator implements Comparator<ReadingLine>
        {
            @Override
            public int compare(ReadingLine lhs, ReadingLine rhs)
            {
                //descending
                return rhs.eventStartDateTime.compareTo(lhs.eventStartDateTime);
            }
        }
    }



    /**
     * One log row: thirteen raw fields with brackets removed, plus the parsed start, end and
     * expiry dates and the event duration. A row is corrupt when it has fewer than thirteen fields
     * or its start or end date fails to parse. An unparsable expiry only leaves expiresDateTime
     * null and does not mark the row corrupt.
     */
    public class ReadingLine implements Serializable
    {
        /**
         * Minimum field count. Rows with more fields are accepted, and the extra fields are
         * ignored.
         */
        static public final int NUMBER_OF_FIELDS = 13;

        /**
         * Field count before any checks, shown by printLine for corrupt rows.
         */
        public int initialFieldCount;

        public Date eventStartDateTime;
        public Date eventEndDateTime;
        public Date expiresDateTime;

        /**
         * End minus start in whole seconds. It is -1 until both dates parse, and it is negative
         * when the end comes before the start.
         */
        public long eventDurationSeconds = -1;

        public boolean isSectionHeader = false;

        /**
         * Debug text: the dates and duration for a good row, or a marker naming the failure for a
         * corrupt one.
         */
        public String lineTestingString = "";


        /**
         * Field values in column order after removeBrackets. Rows with too few fields keep these
         * empty strings.
         */
        public String eventA = "";
        public String dateA = "";
        public String timeA = "";
        public String first = "";
        public String middle = "";
        public String last = "";
        public String empNoA = "";
        public String licenceType = "";
        public String expires = "";
        public String eventB = "";
        public String dateB = "";
        public String timeB = "";
        public String empNoB = "";

        /**
         * Checked by addReadingLine, and corruptionReason explains why it was set.
         */
        public boolean isCorrupt = false;
        public String corruptionReason = "";

        /**
         * Copies columns 0 to 12 by position, so the row must follow the thirteen-column order of
         * the log header. Dates are parsed only when there are enough fields, and that parsing can
         * still mark the line corrupt.
         */
        public ReadingLine(String [] fields)
        {
            initialFieldCount = fields.length;

            if (fields.length >= NUMBER_OF_FIELDS)
            {
                eventA = removeBrackets(fields[0]);
                dateA = removeBrackets(fields[1]);
                timeA = removeBrackets(fields[2]);
                first = removeBrackets(fields[3]);
                middle = removeBrackets(fields[4]);
                last = removeBrackets(fields[5]);
                empNoA = removeBrackets(fields[6]);
                licenceType = removeBrackets(fields[7]);
                expires = removeBrackets(fields[8]);
                eventB = removeBrackets(fields[9]);
                dateB = removeBrackets(fields[10]);
                timeB = removeBrackets(fields[11]);
                empNoB = removeBrackets(fields[12]);

                isCorrupt = false;

                // Do date conversions
                convertDateStrings();
            }
            else
            {
                // Too few fields: nothing is copied and no dates are parsed, so all date fields
                // stay null.
                isCorrupt = true;
                lineTestingString = "[*** Corrupt " + fields.length +  " fields]";
                corruptionReason = "Did not match minimum field count.";
            }
        }

        /**
         * Header for exportLine. It has eleven columns, because each date and time pair is merged
         * into one DATETIME column, and it ends with the platform line separator.
         */
        public String exportHeaderString()
        {
            String lineEnd = System.getProperty("line.separator");
            return "EVENT(A),DATETIME(A),FIRST,MIDDLE,LAST,EMP_NO(A),LICENCE TYPE,EXPIRES,EVENT(B),DATETIME(B),EMP_NO(B)" + lineEnd;
        }





        /**
         * Writes the row back as CSV in the eleven-column order of exportHeaderString. Dates are
         * reformatted as dd/MM/yyyy HH:mm:ss, zero-padded so a raw 7:5:9 becomes 07:05:09, and the
         * expiry as dd/MM/yyyy. Null dates become empty columns, and text fields are written as
         * they are.
         */
        public String exportLine()
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            SimpleDateFormat expiresFormat = new SimpleDateFormat("dd/MM/yyyy");

            String lineEnd = System.getProperty("line.separator");



            String csvLine = eventA + "," + blankOrDate(eventStartDateTime, dateFormat) + "," + first + "," + middle + "," + last + ","
                        + empNoA + "," + licenceType + "," + blankOrDate(expiresDateTime, expiresFormat) + "," + eventB + "," + blankOrDate(eventEndDateTime,dateFormat) + ","
                        + empNoB + lineEnd;

            return csvLine;
        }

        /**
         * Start time in the same format that exportLine uses, or an empty string when it did not
         * parse.
         */
        public String startDateTimeFormatted()
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            return blankOrDate(eventStartDateTime,dateFormat);
        }

        /**
         * The null check shared by all date output, so a date that did not parse gives an empty
         * string instead of an exception.
         */
        private String blankOrDate(Date dateTime, SimpleDateFormat dateFormat)
        {
            if (dateTime == null)
            {
                return "";
            }
            else
            {
                return dateFormat.format(dateTime);
            }
        }


        /**
         * True when the given hour falls between the start hour and the end hour, both included,
         * using clock hours only. Example: 12:08 to 13:45 is active for 12 and 13. An event that
         * crosses midnight, such as 23:30 to 00:15, gives startHour 23 and endHour 1, so no hour
         * matches. A line missing either date is never active.
         */
        public boolean isActiveAtHourOfDay(int hour)
        {
            boolean active = false;

            if ((eventStartDateTime != null) && (eventEndDateTime != null))
            {
                DateTime sd = new DateTime(eventStartDateTime);
                DateTime ed = new DateTime(eventEndDateTime);

                int startHour = sd.getHourOfDay();
                int endHour = ed.getHourOfDay() + 1;  // include the hour in which the event ends

                if ((hour >= startHour) && (hour < endHour))
                    active = true;
            }

            return active;
        }

        /**
         * Joins the first and last names with one space, leaving out the space when the first name
         * is empty. The fields come from removeBrackets, so "(A )" and "(B)" give "A B".
         */
        public String userFullName()
        {
            String fullName = "";

            if (first != null)
                fullName = first;

            if (last != null)
            {
                if (fullName.length() > 0)
                    fullName += " ";

                fullName += last;
            }

            // trim handles an empty last name, which would otherwise leave a trailing space after
            // the first name.
            return fullName.trim();
        }

        /**
         * Removes every bracket, not just the outer pair, then trims. "(--------)" becomes
         * "--------" and "()" becomes an empty string.
         */
        private String removeBrackets(String inString)
        {
            return inString.replace("(","").replace(")","").trim();
        }

        /**
         * Joins each date with its time and parses the start and then the end, stopping at the
         * first failure with the line marked corrupt. Only then does it parse the expiry and
         * compute the duration; the duration needs both dates, so it must come after both parses.
         */
        private void convertDateStrings()
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            // A single space joins date and time, to match the space in the pattern.
            String startDateTime = dateA + " " + timeA;
            String endDateTime = dateB + " " + timeB;

            try
            {
                // Lenient parsing accepts one-digit fields and ignores trailing text. A blank
                // date, as an empty "()" field gives, throws ParseException.
                eventStartDateTime = dateFormat.parse(startDateTime);
            }
            catch (ParseException e)
            {
                eventStartDateTime = null;
                isCorrupt = true;
                corruptionReason =  "Start Date does not parse";
                lineTestingString = "[*** Corrupt Start Date]";
                eventDurationSeconds = -1;
                // Returns before the end date is parsed, so eventEndDateTime stays null.
                return;
            }

            try
            {
                eventEndDateTime = dateFormat.parse(endDateTime);
            }
            catch (ParseException e)
            {
                eventEndDateTime = null;
                isCorrupt = true;
                corruptionReason = "End Date does not parse";
                lineTestingString = "[*** Corrupt End Date]";
                eventDurationSeconds = -1;
                // The start date stays set, but the line is corrupt, so addReadingLine drops it.
                return;
            }

            try
            {
                SimpleDateFormat expiresFormat = new SimpleDateFormat("dd/MM/yyyy");
                // The expiry is optional: an empty or bad value only leaves expiresDateTime null,
                // and the line stays valid.
                expiresDateTime = expiresFormat.parse(expires);
            }
            catch (ParseException e)
            {
                expiresDateTime = null;
            }

            // Example: a start of 12:10:00 and an end of 12:11:30 differ by 90000 ms, which gives
            // 90 seconds. toSeconds truncates any partial second.
            long timeDifference = eventEndDateTime.getTime() - eventStartDateTime.getTime();
            eventDurationSeconds = TimeUnit.MILLISECONDS.toSeconds(timeDifference);

            lineTestingString = "[*** " + startDateTime + "|" + endDateTime + " " + eventDurationSeconds + "s]";
        }


        /**
         * Recomputes the duration with Joda instead of reading eventDurationSeconds. For parsed
         * dates the two values agree, for example 90 for 12:10:00 to 12:11:30, and the result is
         * negative when the end comes before the start.
         */
        public int getEventDurationSeconds()
        {
            int duration;

            DateTime start = new DateTime(eventStartDateTime);
            DateTime end = new DateTime(eventEndDateTime);

            duration = Seconds.secondsBetween(start,end).getSeconds();

            return duration;
        }



        /**
         * Debug output: the raw fields separated by pipes for a good line, or a short message with
         * the original field count for a corrupt one.
         */
        public String printLine()
        {
            String s = "";

            if (isCorrupt)
            {
                s = "***Corrupt + [" + initialFieldCount + " fields!!";
            }
            else
            {
                s = "***" + eventA + "|" + dateA + "|" + timeA + "|" + first + "|" + middle + "|" + last + "|" + empNoA + "|" +
                        licenceType + "|" + expires + "|" + eventB + "|" + dateB + "|" + timeB + "|" + empNoB;
            }

            return s;
        }
    }




    /**
     * Results of the file-system check. validateFilesystem replaces the instance on every run.
     */
    public class DiagFilesystemResults implements Serializable
    {
        public boolean containsUserData = false;

        public boolean containsOtherData = false;

        /**
         * Text left in the listing after the USERDATA.CSV entry is removed; empty when nothing
         * else was listed.
         */
        public String folderStructureString = "";

        /**
         * The USERDATA.CSV entry up to and including its Bytes word, or USERDATA_NOT_FOUND_STRING.
         */
        public String userDataString = "";
    }
}
