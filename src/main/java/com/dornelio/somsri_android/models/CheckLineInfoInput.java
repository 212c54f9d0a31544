/*
 * Holds one student code and status pair; Gson writes its two fields as the student_code and
 * status keys when check-line lists are turned into JSON.
 */
package com.dornelio.somsri_android.models;

public class CheckLineInfoInput{
    public String getStudent_code() {
        return  student_code;
    }

    public void setStudent_code(String student_code) {
        this.student_code = student_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    String student_code;
    String status;

}
