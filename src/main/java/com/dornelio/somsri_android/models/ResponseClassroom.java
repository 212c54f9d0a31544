/*
 * Response wrapper holding a list of ClassRoom entries and a status string, both read-only here
 * and both marked @Expose for Gson.
 */
package com.dornelio.somsri_android.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseClassroom implements Serializable {
    @Expose
    ArrayList<ClassRoom> data;

    public ArrayList<ClassRoom> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    @Expose
    String status;
}
