/*
 * One row of the student summary list: a time-of-day label plus come, sick and missing counts. The
 * fragment shown never sets total, so it stays at its default of 0.
 */
package com.dornelio.somsri_android.models;

public class ReportCheckLineByDay {
    int total;
    String timeDay;
    int come;
    int sick;
    int missing;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTimeDay() {
        return timeDay;
    }

    public void setTimeDay(String timeDay) {
        this.timeDay = timeDay;
    }

    public int getCome() {
        return come;
    }

    public void setCome(int come) {
        this.come = come;
    }

    public int getSick() {
        return sick;
    }

    public void setSick(int sick) {
        this.sick = sick;
    }

    public int getMissing() {
        return missing;
    }

    public void setMissing(int missing) {
        this.missing = missing;
    }
}
