/*
 * Turns a FullDataResults set of reading lines into list and chart data. The chart methods first
 * narrow the lines with the public chartOptions fields (user name and an inclusive date range).
 * They then split granted from denied events by whether eventA reads DENIED in any letter case,
 * and finally group the lines by calendar day or count them per hour. getDataByDate works
 * separately, on the date sections taken from the results at construction, grouping each section's
 * lines by user for a sectioned list.
 */
package com.syrarex.android.tads;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.joda.time.DateTime;

public class DataManipulator {

    private IncomingDataManager.FullDataResults mDataResults;

    private ArrayList<ArrayList> mDateSortedSections;

    /**
     * getFilteredReadingLines reads these on every call, so they can change between chart
     * requests; with chartOptionsAllDates false and both bounds null, no date filtering happens.
     */
    public boolean chartOptionsAllUsers = true;
    public String chartOptionUser = "";
    public boolean chartOptionsAllDates = false;
    public Date chartOptionsStart = null;
    public Date chartOptionsEnd = null;

    public DataManipulator(IncomingDataManager.FullDataResults fullDataResults){
        mDataResults = fullDataResults;
        mDateSortedSections = mDataResults.getDataByDateSections();
    }

    /**
     * Sorts each section by user name in place. A new item starts whenever the name changes or a
     * section begins, and the first item of each section is marked as its header. Example: a
     * section holding Bob, Ann, Ann yields Ann with two entries as the header, then Bob with one.
     * The "XXX" start value never matters, because the first line of every section forces a new
     * item.
     */
    public ArrayList<UserListItem> getDataByDate(){
        ArrayList<UserListItem> returnUsers = new ArrayList<>();
        String currentName = "XXX";
        UserListItem user = null;
        for (ArrayList<IncomingDataManager.ReadingLine> dateBlock : mDateSortedSections) {
            Collections.sort(dateBlock, new UserNameComparator());
            boolean isFirstOfSection = true;
            for (IncomingDataManager.ReadingLine rl : dateBlock) {
                if (!currentName.equals(rl.userFullName()) || isFirstOfSection) {
                    // New user encountered, start a new user item
                    if(user != null) returnUsers.add(user);
                    user = new UserListItem();
                    user.userName = rl.userFullName();
                    user.entryDate = rl.eventStartDateTime;
                }
                if(isFirstOfSection){
                    user.isSectionHeader = true;
                    isFirstOfSection = false;
                }
                user.entries.add(rl);
                currentName = rl.userFullName();
            }
        }

        if(user != null) returnUsers.add(user);

        return returnUsers;
    }

    public ArrayList<ChartItem> getChartItems(boolean filtered, boolean shouldUseGranted){

        ArrayList<ChartItem> chartItems = new ArrayList<>();
        IncomingDataManager.ReadingLine currentReadingLine = null;

        ArrayList<IncomingDataManager.ReadingLine> readingLines = getFilteredReadingLines();
        ChartItem currentItem = null;

        // Unfiltered lines keep the order stored in the results, not the newest-first order of the
        // filtered list.
        if(!filtered) readingLines = mDataResults.readingLines;

        readingLines = readingLinesOfType(shouldUseGranted, readingLines);

        // Lines are grouped by calendar day only while they are consecutive, so a day whose lines
        // are split by another day's yields separate items. Example: two adjacent same-day lines
        // of 1800 and 3600 seconds give one item of 5400 seconds with 2 lines, dated by the first
        // line met.
        for(IncomingDataManager.ReadingLine rl : readingLines ){

            if(newChartItemRequired(currentReadingLine, rl)){

                if(currentItem != null) chartItems.add(currentItem);

                currentItem = new ChartItem();
                currentItem.numberOfLines = 0;
                currentItem.itemDate = rl.eventStartDateTime;
            }

            currentReadingLine = rl;
            currentItem.totalSeconds += rl.getEventDurationSeconds();
            currentItem.numberOfLines++;

        }

        if(currentItem != null) chartItems.add(currentItem);

        return chartItems;
    }

    public ArrayList<IncomingDataManager.ReadingLine> readingLinesOfType(boolean granted,  ArrayList<IncomingDataManager.ReadingLine> readingLinesToFilter){

        ArrayList<IncomingDataManager.ReadingLine> returnArray = new ArrayList<IncomingDataManager.ReadingLine>();
        for(IncomingDataManager.ReadingLine rl : readingLinesToFilter){
            // Each line passes exactly one of these tests, so the granted and denied results
            // together cover the input.
            if(granted && !rl.eventA.toUpperCase().equals("DENIED")) returnArray.add(rl);
            if(!granted && rl.eventA.toUpperCase().equals("DENIED")) returnArray.add(rl);
        }
        return returnArray;
    }

    public ArrayList<PeakHoursChartItem> getPeakHoursChartItems(boolean filtered){

        ArrayList<PeakHoursChartItem> chartItems = new ArrayList<>();

        ArrayList<IncomingDataManager.ReadingLine> readingLines = getFilteredReadingLines();
        if(!filtered) readingLines = mDataResults.readingLines;

        // Builds 24 items, from hour 23 down to 0. A non-denied line counts in every hour where it
        // is active, so one long session can add to several hours.
        for(int x=23; x>-1; x--){
            PeakHoursChartItem pci = new PeakHoursChartItem();
            pci.hourOfDay = x;
            for(IncomingDataManager.ReadingLine rl : readingLines){
                if(!rl.eventA.toUpperCase().equals("DENIED") && rl.isActiveAtHourOfDay(x)){
                    pci.numberOfSessionsForHourOfDay++;
                }
            }
            chartItems.add(pci);
        }

        for(PeakHoursChartItem c : chartItems){
            Log.d("cobalt", "Hour: " + c.hourOfDay + " Sessions: " + c.numberOfSessionsForHourOfDay);
        }
        return  chartItems;
    }

    public Date getMinimumDateInData(){
        // Starts at the current time, so with no earlier lines, or with none at all, the result is
        // now; null start times are skipped.
        Date minDate = new Date();

        for(IncomingDataManager.ReadingLine rl : mDataResults.readingLines){
            if(rl.eventStartDateTime != null && rl.eventStartDateTime.getTime() < minDate.getTime()){
                minDate = rl.eventStartDateTime;
            }
        }

        return minDate;
    }

    public Date getMaximumDateInData(){
        Calendar c = Calendar.getInstance();
        // This fixed floor is returned when no line starts later; set leaves the hours, minutes
        // and seconds at the current clock values.
        c.set(2014, 1, 1);
        Date maxDate = c.getTime();

        for(IncomingDataManager.ReadingLine rl : mDataResults.readingLines){
            if(rl.eventStartDateTime != null && rl.eventStartDateTime.getTime() > maxDate.getTime()){
                maxDate = rl.eventStartDateTime;
            }
        }

        return maxDate;
    }


    public int getMaxHoursForChartItems(ArrayList<ChartItem> chartItems){

        return 24;
    }

    public double getAverageHoursForChartItems(ArrayList<ChartItem> chartItems){

        return 0;
    }

    private ArrayList<IncomingDataManager.ReadingLine> getFilteredReadingLines(){

        ArrayList<IncomingDataManager.ReadingLine> filteredLines = new ArrayList<IncomingDataManager.ReadingLine>();

        for(IncomingDataManager.ReadingLine rl : mDataResults.readingLines){

            boolean ignore = false;
            if(!chartOptionsAllUsers){
                if(!rl.userFullName().toLowerCase().equals(chartOptionUser.toLowerCase())) ignore = true;
            }

            if(!chartOptionsAllDates){

                DateTime eventDate = new DateTime(rl.eventStartDateTime);

                if(chartOptionsStart != null && chartOptionsEnd != null){

                    DateTime start = new DateTime(chartOptionsStart);
                    DateTime end = new DateTime(chartOptionsEnd);

                    // Both bounds are inclusive and compared as full timestamps, so with an end at
                    // midnight, an event at 09:00 on that day is excluded.
                    if(!(eventDate.isEqual(start) || eventDate.isAfter(start)) || !(eventDate.isEqual(end) || eventDate.isBefore(end))) {
                        ignore = true;
                    }
                }

                else if(chartOptionsStart != null){

                    DateTime start = new DateTime(chartOptionsStart);

                    if(!(eventDate.isEqual(start) || eventDate.isAfter(start)))  ignore = true;
                }

                else if(chartOptionsEnd != null){

                    DateTime end = new DateTime(chartOptionsEnd);

                    if(!(eventDate.isEqual(end) || eventDate.isBefore(end))) ignore = true;
                }

            }

            if(!ignore) filteredLines.add(rl);
        }

        // Newest first; this order lets getChartItems group the consecutive lines of one day.
        Collections.sort(filteredLines, new DateSortDescComparator());
        return filteredLines;

    }

    private boolean newChartItemRequired(IncomingDataManager.ReadingLine currentLine, IncomingDataManager.ReadingLine newLine){

        boolean isNewItemRequired = true;

        if(currentLine != null){

            // Date's day, month and year getters use the default time zone, so day boundaries
            // follow the device's zone.
            int currentDay = currentLine.eventStartDateTime.getDate();
            int currentMonth = currentLine.eventStartDateTime.getMonth();
            int currentYear = currentLine.eventStartDateTime.getYear();
            int thisDay = newLine.eventStartDateTime.getDate();
            int thisMonth = newLine.eventStartDateTime.getMonth();
            int thisYear = newLine.eventStartDateTime.getYear();

            if(currentDay == thisDay && currentMonth == thisMonth && currentYear == thisYear){
                isNewItemRequired = false;
            }

        }
        return isNewItemRequired;
    }

    private class UserNameComparator implements Comparator<IncomingDataManager.ReadingLine>{
        @Override
        public int compare(final IncomingDataManager.ReadingLine lhs, final IncomingDataManager.ReadingLine rhs) {

            return lhs.userFullName().compareTo(rhs.userFullName());
        }
    }

    private class DateSortDescComparator implements Comparator<IncomingDataManager.ReadingLine>{
        @Override
        public int compare(final IncomingDataManager.ReadingLine lhs, final IncomingDataManager.ReadingLine rhs) {

            return rhs.eventStartDateTime.compareTo(lhs.eventStartDateTime);
        }
    }

    public class UserListItem{

        public String userName = "";
        public Date entryDate;
        public boolean isSectionHeader = false;
        public ArrayList<IncomingDataManager.ReadingLine> entries = new ArrayList<>();

        public String cellText(){

            return userName + " (" + entries.size() + ")";
        }

        public String headerText(){
            String returnString = "";
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            if(entryDate != null) returnString = dateFormat.format(entryDate);
            return returnString;
        }
    }

    public class ChartItem{

        Date itemDate;
        int totalSeconds;
        int numberOfLines;

        public float getTotalHours(){
            // Example: 5400 seconds gives 5400 / 60 / 60 = 1.5 hours.
            return totalSeconds / 60f / 60f;
        }
    }

    public class PeakHoursChartItem {
        int hourOfDay = 0;
        int numberOfSessionsForHourOfDay = 0;
    }
}
