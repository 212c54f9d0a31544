/*
 * Gson model of the login answer. Only the classroom key is mapped, so any other keys in the reply
 * are dropped.
 */
package com.dornelio.somsri_android.models;

import com.google.gson.annotations.SerializedName;

/**
 * The teacher that the server answers for a PIN.
 */
public class ResponseUser {
    /**
     * The name of the teacher's own classroom.
     */
    @SerializedName("classroom")
    String classroom;

    public String getClassroom() {
        return classroom;
    }
}
