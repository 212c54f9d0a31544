/*
 * Declares the Retrofit endpoints for classroom lists, monthly student info, reports and roll
 * calls. Each method returns a Call that the caller runs, and every request sends a pin query
 * parameter. The check-line screen passes its saved token as that pin.
 */
package com.dornelio.somsri_android.apis;

import com.dornelio.somsri_android.models.ResponseClass;
import com.dornelio.somsri_android.models.ResponseClassroom;
import com.dornelio.somsri_android.models.ResponseStudentCheckLineMonth;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IStudentService {
    @GET("/api/classrooms")
    Call<ResponseClassroom> classrooms(@Query("pin") String pin);

    @GET("/info")
    Call<ArrayList<ResponseStudentCheckLineMonth>> info(@Query("pin") String pin, @Query("date") String date, @Query("id") String id);

    @GET("/report")
    Call<ArrayList<ResponseClass>> report(@Query("pin") String pin, @Query("date") String date);

    @GET("/time_attendance")
    Call<ArrayList<ResponseClass>> roll_calls(@Query("pin") String pin, @Query("date") String date, @Query("classroom_id") String id);

    /**
     * This POST has no body. Round, date, class and the morning list all travel in the query
     * string, and the reply is typed like the GET on the same path.
     */
    @POST("/time_attendance")
    Call<ArrayList<ResponseClass>> postRollCalls(@Query("pin") String pin, @Query("round") String round, @Query("date_check_line") String date_check_line,
                                                     @Query("class") String m_class, @Query("morning") String morning);
}
