/*
 * Gson model for one student row of a check line. Each field is bound to the server's JSON key,
 * and screens change the row in place through setStatus and setStatus_description.
 */
package com.dornelio.somsri_android.models;

import com.google.gson.annotations.SerializedName;

/**
 * One student's entry in a check line. status is a CheckLineStatus ordinal as text, "" while the
 * student is not checked yet; missing is how many times the student was already marked missing.
 */
public class CheckLine {
    @SerializedName("student_code")
    String code;
    @SerializedName("number")
    int number;
    @SerializedName("prefix")
    String prefix;
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    /**
     * Starts as "" so that a row whose JSON lacks the key still reads as unchecked. This works
     * because Gson builds the object through its no-argument constructor.
     */
    @SerializedName("status")
    String status = "";
    @SerializedName("status_description")
    String status_description;
    @SerializedName("missing")
    int missing;
    /**
     * Has no SerializedName, so Gson still reads and writes it under the key "index". It is set
     * through setIndex and has no getter.
     */
    int index;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public int getNumber() {
        return number;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Joins the three parts with single spaces. A null part shows as the text null, as
     * String.format prints it.
     */
    public String getFullName() {
        return String.format("%s %s %s", prefix, firstName, lastName);
    }

    public String getStatus_description() {
        return status_description;
    }

    public void setStatus_description(String status_description) {
        this.status_description = status_description;
    }

    public int getMissing() {
        return missing;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
