/*
 * Computes day and minute gaps between stored date or clock strings and the current moment, and
 * formats the current time in several patterns. Each method first sets the shared calendar field
 * from Calendar.getInstance, so no result depends on an earlier call. Clock strings are parsed
 * without a date, so comparisons see only the time of day and wrap negative gaps around midnight.
 * Parse failures are caught and turned into fixed fallback numbers instead of exceptions.
 */
package com.welderex;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateInfo {
    /**
     * Set fresh by each method before use; no method reads a value left by an earlier call.
     */
    Calendar calendar;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    SimpleDateFormat timeFormat1 = new SimpleDateFormat("hh:mm:ss");
    /**
     * 24-hour pattern used both to write the time in getTimes and to parse it back, so the timer
     * checks compare like with like.
     */
    SimpleDateFormat timeFormat2 = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat timeFormatDifference= new SimpleDateFormat("HH:mm");
    SimpleDateFormat timeFormatDifferenceDate= new SimpleDateFormat("d:MM:yyyy");
    SimpleDateFormat timeFormatDetectionEnd = new SimpleDateFormat("HH:mm");


    /**
     * Returns whole days from today to endTrial, which must be in yyyy-MM-dd form.
     */
    public int checkTrial(String endTrial) {
        int result;
        try {
            calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // Formatting and reparsing today drops the time of day, so the gap below is between
            // two midnights; an end one day ahead gives 86,400,000 ms and returns 1.
            String currentDate=dateFormat.format(calendar.getTime());

            Date endTrialDate = dateFormat.parse(endTrial);
            Date currentDateDate = dateFormat.parse(currentDate);

            // Positive while the end lies ahead, zero on the end day itself, negative once it has
            // passed.
            long diff = endTrialDate.getTime() - currentDateDate.getTime();
            long diffSeconds = (diff) / 1000;
            long diffMinutes = diffSeconds / 60;
            long diffHours = diffMinutes / 60;
            // Rounded, as a day that starts summer time has 23 hours.
            long diffDays = Math.round(diffHours / 24.0);
            result=(int) diffDays;
        } catch (Exception e) {
            e.printStackTrace();
            // fallback when the stored end date cannot be parsed
            result=2500;
        }
        return result;
    }


    public int checkStartTimer(String startTime) {
        int result;
        try {
            calendar = Calendar.getInstance();
            String currentTime = getTimes();

            Date startTimeDate = timeFormat2.parse(startTime);
            Date currentTimeDate = timeFormat2.parse(currentTime);

            // Both times parse onto the same day, so only clock time counts: start 08:00 at 22:30
            // gives -870 minutes, and adding 1440 returns 570.
            long diff = startTimeDate.getTime() - currentTimeDate.getTime();
            long diffSeconds = (diff) / 1000;
            // Integer division truncates toward zero, so a start 30 seconds past gives 0, not -1,
            // and counts as now.
            long diffMinutes = diffSeconds / 60;

            //### in case difference is negative add 24 hours
            if(diffMinutes>-1) {
                result = (int) diffMinutes;
            }else{
                result = (int) (diffMinutes + 60*24);
            }

        } catch (Exception e) {
            e.printStackTrace();
            result=0;
        }
        return result;
    }

    /**
     * Gives the same value as checkStartTimer for every input: minutes until startTime, wrapped
     * into 0 to 1439.
     */
    public int checkStartDetectionTimer(String startTime) {
        int result;
        try {
            calendar = Calendar.getInstance();
            String currentTime = getTimes();

            Date startTimeDate = timeFormat2.parse(startTime);
            Date currentTimeDate = timeFormat2.parse(currentTime);

            long diff = startTimeDate.getTime() - currentTimeDate.getTime();
            long diffSeconds = (diff) / 1000;
            long diffMinutes = diffSeconds / 60;

            //### in case difference is negative add 24 hours
            if(diffMinutes<0) {
                result = (int) diffMinutes+1440;
            }else{
                result = (int) diffMinutes;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result=0;
        }
        return result;
    }


    public String createNewTrial(){
        calendar = Calendar.getInstance();
        SimpleDateFormat dateFormatted = new SimpleDateFormat("yyyy-MM-dd");

        calendar.setTime(new Date());
        // Adds 22 days, so checkTrial on the new end returns 22 the same day.
        calendar.add(Calendar.DATE, 21+1);
        String newTrial = dateFormatted.format(calendar.getTime());
        return newTrial;
    }

    public String createNewTrialDiscount(){
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Adds 17 days to today.
        calendar.add(Calendar.DATE, 16+1);
        String newTrial = dateFormat.format(calendar.getTime());
        return newTrial;
    }

    public String updateTrail(int daysExtra){
        SavedValues sValues= new SavedValues();
        // May be zero or negative once the stored end date has passed.
        int daysLeft= checkTrial(sValues.loadStringData(sValues.getTrial_end()));

        // Only a positive remainder is carried over. With 5 days left and daysExtra 7, the new end
        // is 12 days from today. An unparsable stored end (checkTrial's 2500) carries nothing.
        if(daysLeft>0 && daysLeft!=2500){
            daysExtra += daysLeft;
        }
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, daysExtra);
        String newTrial = dateFormat.format(calendar.getTime());
        // Stores the total days granted, including any carried remainder, not the new end date.
        sValues.saveIntData(sValues.getTrialDays(), daysExtra);
        return newTrial;
    }


    String getDate(){
        calendar = Calendar.getInstance();
        return dateFormat.format(calendar.getTime());
    }

    String getTimes(){
        calendar = Calendar.getInstance();
        return timeFormat2.format(calendar.getTime());
    }

    String getStartDetectionDate(){
        calendar = Calendar.getInstance();
        // Day of month and short month name in the default locale.
        SimpleDateFormat timeFormatDetectionStart = new SimpleDateFormat("dd MMM");
        return timeFormatDetectionStart.format(calendar.getTime());
    }

    String getStartDetectionTime(){
        calendar = Calendar.getInstance();
        SimpleDateFormat timeFormatDetectionStart = new SimpleDateFormat("HH:mm");
        return timeFormatDetectionStart.format(calendar.getTime());
    }

    public String getEndDetectionTime(){
        calendar = Calendar.getInstance();
        return timeFormatDetectionEnd.format(calendar.getTime());
    }

    String getStartDetectionAm(){
        calendar = Calendar.getInstance();
        // 12-hour clock with the default locale's AM/PM marker.
        SimpleDateFormat timeFormatDetectionStart = new SimpleDateFormat("hh:mm a");
        return timeFormatDetectionStart.format(calendar.getTime());
    }
    /**
     * Returns the same text as getStartDetectionAm; both format the current time.
     */
    String getEndDetectionTimeAm(){
        calendar = Calendar.getInstance();
        SimpleDateFormat timeFormatDetectionStart = new SimpleDateFormat("hh:mm a");
        return timeFormatDetectionStart.format(calendar.getTime());
    }

    String getCurrentHours(){
        calendar = Calendar.getInstance();
        SimpleDateFormat timeFormatDetectionStart = new SimpleDateFormat("HH");
        return timeFormatDetectionStart.format(calendar.getTime());
    }

    String getCurrentMinutes(){
        calendar = Calendar.getInstance();
        SimpleDateFormat timeFormatDetectionStart = new SimpleDateFormat("mm");
        return timeFormatDetectionStart.format(calendar.getTime());
    }

    /**
     * Returns minutes from startTime to endTime, both in HH:mm form, wrapped past midnight.
     */
    public int checkDetectionRuntime(String startTime, String endTime) {
        int result;
        calendar = Calendar.getInstance();
        try {

            // DateFormat.parse reads only what the pattern needs, so text after the minutes is
            // ignored.
            Date startTimeDate = timeFormatDifference.parse(startTime);
            Date currentTimeDate = timeFormatDifference.parse(endTime);

            long diff = currentTimeDate.getTime() - startTimeDate.getTime();
            long diffSeconds = (diff) / 1000;
            long diffMinutes = diffSeconds / 60;

            // Start 23:30 and end 00:15 give -1395 minutes; adding 1440 returns 45.
            if(diffMinutes>-1) {
                result = (int) diffMinutes;
            }else{
                result = (int) (diffMinutes + 60*24);
            }

        } catch (Exception e) {
            e.printStackTrace();
            result=0;
        }
        return result;
    }

    public int checkNotificationTime() {
        int result;
        try {
            calendar = Calendar.getInstance();
            // getTimes adds seconds, which the HH:mm parse ignores.
            String currentTime = getTimes();

            Date startTimeDate = timeFormatDifference.parse("20:55");
            Date currentTimeDate = timeFormatDifference.parse(currentTime);

            long diff = startTimeDate.getTime() - currentTimeDate.getTime();
            long diffSeconds = (diff) / 1000;
            long diffMinutes = diffSeconds / 60;
            // Whole hours until 20:55, truncated toward zero and never wrapped: 18:10 returns 2,
            // and 21:40 gives -45 minutes, so it returns 0.
            long diffHours = diffMinutes / 60;

            result=(int) diffHours;
        } catch (Exception e) {
            e.printStackTrace();
            result=0;
        }
        return result;
    }

    /**
     * Returns a new Calendar, also kept in the field; a later call replaces the field but leaves
     * this returned object unchanged.
     */
    public Calendar createCalendarTrialFinish(){
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 5+1);
        // Hour 19 on the 24-hour clock; minutes, seconds and milliseconds keep their current
        // values.
        calendar.set(Calendar.HOUR_OF_DAY, 7+12);
        return calendar;
    }
}
