/*
 * Gson model of a class's check-line for one date, holding only a morning list of CheckLine items.
 * Helpers work on that list: they collect the entries counted as missing, build a JSON array of
 * code and status pairs for sending, count each category, and parse the date into a Date. Status
 * values are matched against the string form of Constants.CheckLineStatus ordinals.
 */
package com.dornelio.somsri_android.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ResponseClass {
    @SerializedName("date")
    String date;
    @SerializedName("round")
    String round;
    @SerializedName("class")
    String sClass;

    /**
     * Starts as MORNING; only its getter and setters use it, and list selection does not read it.
     */
    Constants.CheckLineTime currentTimeDay = Constants.CheckLineTime.MORNING;

    public Constants.CheckLineTime getCurrentTimeDay() {
        return currentTimeDay;
    }

    /**
     * Sets the time of day and overwrites the class name that Gson read from the "class" key.
     */
    public void setCurrentTimeDayAndClass(Constants.CheckLineTime currentTimeDay, String sClass) {
        this.currentTimeDay = currentTimeDay;
        this.sClass = sClass;
    }


    public void setCurrentTimeDay(Constants.CheckLineTime currentTimeDay) {
        this.currentTimeDay = currentTimeDay;
    }

    public String getDate() {
        return date;
    }

    public String getRound() {
        return round;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getsClass() {
        return sClass;
    }

    public void setsClass(String sClass) {
        this.sClass = sClass;
    }

    public ArrayList<CheckLine> getMorning() {
        return morning;
    }

    public void setMorning(ArrayList<CheckLine> morning) {
        this.morning = morning;
    }

    @SerializedName("morning")
    ArrayList<CheckLine> morning;


    /**
     * Returns the morning list whatever currentTimeDay holds; it is the stored list itself, not a
     * copy.
     */
    public ArrayList<CheckLine> getCheckLineByTimeDay(){
        return morning;
    }

    /**
     * Keeps entries with status "0", "2" or "1" (MISSING, PRIVATE, LEAVE) in list order; statuses
     * 3,0,2,4 keep the second and third entries. Needs a non-null list whose statuses are all
     * non-null.
     */
    public ArrayList<CheckLine> getCheckLineMissing(){
        ArrayList<CheckLine> checkLines = getCheckLineByTimeDay();
        ArrayList<CheckLine> checkLinesMissing = new ArrayList<>();
        for (int i = 0; i < checkLines.size(); i++) {
            CheckLine item = checkLines.get(i);
            if (item.getStatus().equals(String.valueOf(Constants.CheckLineStatus.MISSING.ordinal()))
                    ||item.getStatus().equals(String.valueOf(Constants.CheckLineStatus.PRIVATE.ordinal()))
                    ||item.getStatus().equals(String.valueOf(Constants.CheckLineStatus.LEAVE.ordinal()))){
                checkLinesMissing.add(item);
            }
        }
        return checkLinesMissing;
    }


    /**
     * Maps each morning entry to a code and status pair and serialises the result with Gson,
     * giving objects such as {"student_code":…,"status":"3"}; an empty list gives [].
     */
    public String getCheckLineMorningJSON(){
        ArrayList<CheckLine> checkLines = morning;
        ArrayList<CheckLineInfoInput> checkLinenput = new ArrayList<>();
        for (int i = 0; i < checkLines.size(); i++) {
            CheckLine item = checkLines.get(i);
            CheckLineInfoInput checkLineInfo = new CheckLineInfoInput();
            checkLineInfo.setStatus(item.getStatus());
            checkLineInfo.setStudent_code(item.getCode());
            checkLinenput.add(checkLineInfo);
        }

        return new Gson().toJson(checkLinenput);
    }


    /**
     * With MORNING, counts statuses "3", "5" and "4" (CHECK_FILL, EVENT, EARLY) as present;
     * statuses 3,0,5 give 2.
     */
    public int getComeCount(Constants.CheckLineTime checkLineTime){
        ArrayList<CheckLine> checkLines = null;
        int  come = 0;
        if (checkLineTime == Constants.CheckLineTime.MORNING){
            checkLines = morning;
        }
        for (int i = 0; i < checkLines.size(); i++) {
            CheckLine item = checkLines.get(i);
            if (item.getStatus().equals(String.valueOf(Constants.CheckLineStatus.CHECK_FILL.ordinal()))
                    ||item.getStatus().equals(String.valueOf(Constants.CheckLineStatus.EVENT.ordinal()))
                    ||item.getStatus().equals(String.valueOf(Constants.CheckLineStatus.EARLY.ordinal()))){
                come = come + 1;
            }
        }
        return come;
    }

    /**
     * Counts only status "0" (MISSING); PRIVATE and LEAVE go to getSickCount, so the counts do not
     * overlap.
     */
    public int getAbsentCount(Constants.CheckLineTime checkLineTime){
        ArrayList<CheckLine> checkLines = null;
        int  absent = 0;
        if (checkLineTime == Constants.CheckLineTime.MORNING){
            checkLines = morning;
        }
        for (int i = 0; i < checkLines.size(); i++) {
            CheckLine item = checkLines.get(i);
            if (item.getStatus().equals(String.valueOf(Constants.CheckLineStatus.MISSING.ordinal()))){
                absent = absent + 1;
            }
        }
        return absent;
    }

    /**
     * Counts statuses "1" and "2" (LEAVE, PRIVATE) together as sick.
     */
    public int getSickCount(Constants.CheckLineTime checkLineTime){
        ArrayList<CheckLine> checkLines = null;
        int  getSick = 0;
        if (checkLineTime == Constants.CheckLineTime.MORNING){
            checkLines = morning;
        }
        for (int i = 0; i < checkLines.size(); i++) {
            CheckLine item = checkLines.get(i);
            if (item.getStatus().equals(String.valueOf(Constants.CheckLineStatus.LEAVE.ordinal()))
                    ||item.getStatus().equals(String.valueOf(Constants.CheckLineStatus.PRIVATE.ordinal()))){
                getSick = getSick + 1;
            }
        }
        return getSick;
    }

    /**
     * Parses date as yyyy-MM-dd in the default locale; an unparsable value is logged and null is
     * returned, so callers must handle null.
     */
    public Date getToDate(){
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate;
        try {
            startDate = df.parse(getDate());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return startDate;
    }
}
