/*
 * Gson model pairing a date with a Student read from the "class" key; it has no accessors.
 */
package com.dornelio.somsri_android.models;

import com.google.gson.annotations.SerializedName;

public class ResponseStudent {
    @SerializedName("date")
    String date;

    @SerializedName("class")
    Student sClass;

}
