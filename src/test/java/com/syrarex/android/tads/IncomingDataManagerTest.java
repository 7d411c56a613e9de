/*
 * Tests the parsing rules without any screens. diagnose turns LF into CRLF and passes a report
 * through processDiagnostics; parse passes a raw download through processFullData and returns its
 * results. The tests cover the clock tolerance, each section's failure text, the file-system
 * rules, the recognised log layouts, per-line parsing, and licence lookup by decimal location or
 * by code.
 */
package com.syrarex.android.tads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * The rules by which the unit's report and log are read.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingDataManagerTest {

    private static IncomingDataManager diagnose(String report) {
        IncomingDataManager manager = new IncomingDataManager();
        // Converts the line breaks to CRLF, as the unit sends them.
        manager.processDiagnostics(report.replace("\n", "\r\n"));
        return manager;
    }

    private static IncomingDataManager.FullDataResults parse(String download) {
        IncomingDataManager manager = new IncomingDataManager();
        manager.processFullData(download);
        return manager.fullDataResults;
    }

    @Test
    public void clockDriftOfTwoHoursOrMoreFails() {
        // Ten minutes behind passes. 7,300,000 ms ahead is 2 h 1 min 40 s, which fails, so the
        // tolerance applies in either direction.
        IncomingDataManager near = diagnose(AppTest.report(new Date(System.currentTimeMillis() - 600_000), "RFID OK"));
        assertEquals(IncomingDataManager.DIAG_STATUS_PASS, near.diagDateTimeStatus);
        assertTrue(near.diagValueDateTimeWithinTolerance);

        IncomingDataManager far = diagnose(AppTest.report(new Date(System.currentTimeMillis() + 7_300_000), "RFID OK"));
        assertEquals(IncomingDataManager.DIAG_STATUS_FAIL, far.diagDateTimeStatus);
        assertFalse(far.diagValueDateTimeWithinTolerance);

        // A clock line that cannot be parsed fails, with its own message.
        IncomingDataManager unreadable = diagnose("Checking RTC settings...no clock\nUser Licence location = 0x28(DEC 40)\n");
        assertEquals(IncomingDataManager.DIAG_STATUS_FAIL, unreadable.diagDateTimeStatus);
        assertEquals("Error reading date", unreadable.diagValueDateTimeString);
    }

    @Test
    public void sectionsWithoutTheirMarkersFail() {
        // A report with only its start and end lines fails every section with that section's
        // message, yet the processing-done flag is still set.
        IncomingDataManager manager = diagnose("Running System Diagnostic:\nEnd of System Diagnostic.");
        assertEquals("Error reading licence location", manager.diagValueConfigurationType);
        assertEquals("Error reading RFID", manager.diagValueRFID);
        assertEquals(IncomingDataManager.DIAG_STATUS_FAIL, manager.diagConfigurationTypeStatus);
        assertEquals(IncomingDataManager.DIAG_STATUS_FAIL, manager.diagFileSystemStatus);
        assertEquals(IncomingDataManager.DIAG_STATUS_FAIL, manager.diagRFIDStatus);
        assertTrue(manager.hasProcessedDiagnosticsPass);
    }

    @Test
    public void fileSystemPassesOnlyWithUserDataAlone() {
        String report = AppTest.report(new Date(), "RFID OK");
        // Any file besides USERDATA.CSV fails the check; its line is kept as the folder text, and
        // the byte count is −1.
        IncomingDataManager extra = diagnose(report.replace("1084 Bytes", "1084 Bytes\r\nOTHER.TXT 10 Bytes"));
        assertEquals(IncomingDataManager.DIAG_STATUS_FAIL, extra.diagFileSystemStatus);
        assertEquals("OTHER.TXT 10 Bytes", extra.diagFileSystemResults.folderStructureString);
        assertEquals(-1, extra.totalBytesCount);

        IncomingDataManager missing = diagnose(report.replace("USERDATA.CSV\t1084 Bytes", "LOG.TXT 5 Bytes"));
        assertEquals(IncomingDataManager.DIAG_STATUS_FAIL, missing.diagFileSystemStatus);
        assertEquals(IncomingDataManager.USERDATA_NOT_FOUND_STRING, missing.diagFileSystemResults.userDataString);

        // The size is still read as 1084 without the word Bytes, but the status fails.
        IncomingDataManager noSize = diagnose(report.replace("1084 Bytes", "1084"));
        assertEquals(IncomingDataManager.DIAG_STATUS_FAIL, noSize.diagFileSystemStatus);
        assertEquals(1084, noSize.totalBytesCount);
    }

    @Test
    public void logWithoutAKnownLayoutOrEndIsNotFound() {
        // With no known header, the reason is the format message. A header with no end marker
        // gives "Data not found!". A header followed directly by the end marker is marked corrupt
        // and has no lines.
        IncomingDataManager.FullDataResults unknown = parse("Reading contents of userdata.csv\r\nEnd of data.");
        assertTrue(unknown.dataCorruptedOrNotFound);
        assertEquals("Data is not in any of the expected formats!", unknown.dataCorrupedReason);

        IncomingDataManager.FullDataResults noEnd = parse("EVENT(A),EMP_NO(B)\r\n(GRANTED)\r\n");
        assertTrue(noEnd.dataCorruptedOrNotFound);
        assertEquals("Data not found!", noEnd.dataCorrupedReason);

        IncomingDataManager.FullDataResults empty = parse("EMP_NO(B)\r\nEnd of data.");
        assertTrue(empty.dataCorruptedOrNotFound);
        assertEquals(0, empty.readingLines.size());
    }

    @Test
    public void theAlternateLayoutEndsWithTheDownload() {
        // The alternate layout uses PAY_NO columns, spaced headers and bare negative numbers, and
        // it parses cleanly with no end marker.
        String download = "EVENT(A),DATE GMT/UTC (A),TIME GMT/UTC (A),FIRST,MIDDLE,LAST,PAY_NO,LICENCE TYPE,EXPIRES,EVENT(B),DATE GMT/UTC (B),TIME GMT/UTC (B),PAY_NO \n"
                + "(GRANTED),(16/6/2016),(12:8:30),(PETER ),(JAMES ),(NORTON),-10001785,(MOVE),(25/12/2020),(CARD REMOVED),(16/6/2016),(12:10:7),(--------)\n"
                + "(DENIED),(16/6/2016),(12:10:15),(PETER ),( ),(NORTON),-10001785,(NO LICENCE FOUND),(),(CARD REMOVED),(16/6/2016),(12:10:25),-10001785\n";
        IncomingDataManager.FullDataResults results = parse(download);
        assertFalse(results.dataCorruptedOrNotFound);
        assertEquals(2, results.readingLines.size());
        // Lines are newest first, so index 0 is the denied row at 12:10:15. Its last field is read
        // whole whether or not the download ends in a newline.
        assertEquals("-10001785", results.readingLines.get(0).empNoB);
        assertEquals("-10001785", parse(download.trim()).readingLines.get(0).empNoB);
        IncomingDataManager.ReadingLine granted = results.readingLines.get(1);
        assertEquals("PETER NORTON", granted.userFullName());
        // 12:08:30 to 12:10:07 is 97 seconds, all within hour 12.
        assertEquals(97, granted.eventDurationSeconds);
        assertTrue(granted.isActiveAtHourOfDay(12));
        assertFalse(granted.isActiveAtHourOfDay(13));
    }

    @Test
    public void aLineNeedsThirteenFieldsAndBothEventDates() {
        IncomingDataManager manager = new IncomingDataManager();
        // Thirteen well-formed fields: the empty expiry becomes null, and the export zero-pads the
        // date and both times.
        String[] good = "(GRANTED),(1/2/2016),(7:5:3),(A ),( ),(B),(1),(EX02),(),(CARD REMOVED),(1/2/2016),(8:0:0),(--)".split(",");
        IncomingDataManager.ReadingLine line = manager.new ReadingLine(good);
        assertFalse(line.isCorrupt);
        assertNull(line.expiresDateTime);
        assertEquals("GRANTED,01/02/2016 07:05:03,A,,B,1,EX02,,CARD REMOVED,01/02/2016 08:00:00,--",
                line.exportLine().trim());

        // A line with only two fields is corrupt.
        assertTrue(manager.new ReadingLine("(GRANTED),(1/2/2016)".split(",")).isCorrupt);
        String[] badEnd = good.clone();
        // Index 10 is the B event's date; when it cannot be parsed, the line is corrupt with this
        // reason.
        badEnd[10] = "(never)";
        IncomingDataManager.ReadingLine corrupt = manager.new ReadingLine(badEnd);
        assertTrue(corrupt.isCorrupt);
        assertEquals("End Date does not parse", corrupt.corruptionReason);
    }

    @Test
    public void licenceLocationIsReadAsADecimalAddress() {
        LicenceData licences = new LicenceData();
        // The number after "DEC" picks the licence: 12 gives EX00 and 40 gives MANU. 0, 255 and
        // text with no number give null, and lookup by code is case-sensitive.
        assertEquals("EX00", licences.getLicenceItemForDecCode("0x0C(DEC 12)").licenceCode);
        assertEquals("MANU", licences.getLicenceItemForDecCode("0x28(DEC 40)").licenceCode);
        assertNull(licences.getLicenceItemForDecCode("0x00(DEC 0)"));
        assertNull(licences.getLicenceItemForDecCode("0xFF(DEC 255)"));
        assertNull(licences.getLicenceItemForDecCode("DEC"));
        assertEquals("excavator", licences.getLicenceItemForCode("EX01").machineImage);
        assertNull(licences.getLicenceItemForCode("ex01"));
    }
}
