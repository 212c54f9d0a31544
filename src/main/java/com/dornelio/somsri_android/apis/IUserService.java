/*
 * Declares one Retrofit GET that sends a pin and returns the user record.
 */
package com.dornelio.somsri_android.apis;

import com.dornelio.somsri_android.models.ResponseUser;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IUserService {
    @GET("/auth_api_v1")
    Call<ResponseUser> auth_api(@Query("pin") String pin);
}
