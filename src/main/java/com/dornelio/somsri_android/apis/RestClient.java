/*
 * Builds one Retrofit with a Gson converter on the first call and returns that same instance
 * afterwards. It reads base_url through AppController, so AppController's onCreate must have run
 * first.
 */
package com.dornelio.somsri_android.apis;

import com.dornelio.somsri_android.AppController;
import com.dornelio.somsri_android.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit, pointed at the school's server named by the base_url setting.
 */
public class RestClient {
    private static Retrofit instance;

    public static Retrofit getInstance() {
        if (instance == null) {
            instance = new Retrofit.Builder()
                    .baseUrl(AppController.getInstance().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return instance;
    }
}
