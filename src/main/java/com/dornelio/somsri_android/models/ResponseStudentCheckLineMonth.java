/*
 * Gson model of one student's check-line response: name parts, a date, and separate morning and
 * afternoon CheckLine lists. The fragment takes the first such record and asks it for come, sick
 * and absent counts for each time of day. The count methods choose a list from their argument,
 * while getCheckLineByTimeDay and getCheckLineMissing follow the currentTimeDay field instead.
 * Statuses are compared with the string form of Constants.CheckLineStatus ordinals.
 */
package com.dornelio.somsri_android.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ResponseStudentCheckLineMonth {
    /**
     * The three name fields are joined with spaces into the fragment's full-name label.
     */
    @SerializedName("prefix")
    String prefix;
    @SerializedName("first_name")
    String first_name;
    @SerializedName("last_name")
    String last_name;
    @SerializedName("date")
    String date;
    /**
     * Has no SerializedName and starts as MORNING; it decides which list getCheckLineByTimeDay
     * returns.
     */
    Constants.CheckLineTime currentTimeDay = Constants.CheckLineTime.MORNING;


    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public Constants.CheckLineTime getCurrentTimeDay() {
        return currentTimeDay;
    }

    public void setCurrentTimeDay(Constants.CheckLineTime currentTimeDay) {
        this.currentTimeDay = currentTimeDay;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<CheckLine> getMorning() {
        return morning;
    }

    public void setMorning(ArrayList<CheckLine> morning) {
        this.morning = morning;
    }

    public ArrayList<CheckLine> getAfternoon() {
        return afternoon;
    }

    public void setAfternoon(ArrayList<CheckLine> afternoon) {
        this.afternoon = afternoon;
    }

    @SerializedName("morning")
    ArrayList<CheckLine> morning;
    @SerializedName("afternoon")
    ArrayList<CheckLine> afternoon;


    /**
     * MORNING selects the morning list, and any other value, null included, selects afternoon. The
     * stored list itself is returned, so changes to it change this record.
     */
    public ArrayList<CheckLine> getCheckLineByTimeDay(){
        ArrayList<CheckLine> checkLines = null;
        if (currentTimeDay == Constants.CheckLineTime.MORNING){
            checkLines = morning;
        }else {
            checkLines = afternoon;
        }
        return checkLines;
    }

    /**
     * Filters the list chosen by currentTimeDay for statuses "0", "2" and "1" (MISSING, PRIVATE,
     * LEAVE), keeping order; after setCurrentTimeDay(AFTERNOON) it filters the afternoon list.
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
     * Serialises morning entries as code and status pairs with Gson; the next method does the same
     * for the afternoon list. An empty list gives [].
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

    public String getCheckLineAfternoonJSON(){
        ArrayList<CheckLine> checkLines = afternoon;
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
     * Uses the argument, not currentTimeDay: MORNING counts the morning list and any other value
     * counts afternoon. Present means status "3", "5" or "4" (CHECK_FILL, EVENT, EARLY); statuses
     * 3,1,4,0 give 2.
     */
    public int getComeCount(Constants.CheckLineTime checkLineTime){
        ArrayList<CheckLine> checkLines = null;
        int  come = 0;
        if (checkLineTime == Constants.CheckLineTime.MORNING){
            checkLines = morning;
        }else {
            checkLines = afternoon;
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
     * Counts status "0" only. For statuses 3,1,4,0 that gives 1, which with a sick count of 1 and
     * a come count of 2 places each of the four entries exactly once.
     */
    public int getAbsentCount(Constants.CheckLineTime checkLineTime){
        ArrayList<CheckLine> checkLines = null;
        int  absent = 0;
        if (checkLineTime == Constants.CheckLineTime.MORNING){
            checkLines = morning;
        }else {
            checkLines = afternoon;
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
     * Counts statuses "1" and "2" (LEAVE, PRIVATE); the fragment shows this value in its sick
     * column.
     */
    public int getSickCount(Constants.CheckLineTime checkLineTime){
        ArrayList<CheckLine> checkLines = null;
        int  getSick = 0;
        if (checkLineTime == Constants.CheckLineTime.MORNING){
            checkLines = morning;
        }else {
            checkLines = afternoon;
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
     * Parses date as yyyy-MM-dd in the default locale; when parsing fails it logs the error and
     * returns null.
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
