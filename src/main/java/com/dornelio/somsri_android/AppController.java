/*
 * Makes the running Application reachable through the static getInstance once onCreate has run,
 * and keeps the signed-in ResponseUser and the current ResponseClass in memory for the screens to
 * share. Both start null, stay null until a caller sets them, and are lost when the process ends.
 */
package com.dornelio.somsri_android;

import android.app.Application;

import com.dornelio.somsri_android.models.ResponseClass;
import com.dornelio.somsri_android.models.ResponseUser;
import com.dornelio.somsri_android.utils.Contextor;

/**
 * Holds the logged-in user and the class being checked for as long as the app runs.
 */
public class AppController extends Application {
    /**
     * Static so that RestClient and the tests can reach the app without being handed a Context. It
     * is null until onCreate runs.
     */
    private static AppController instance;
    private ResponseUser mUser;
    private ResponseClass mResponseclass;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // SharedPrefUtils reads its context from Contextor, so this comes before any screen.
        Contextor.getInstance().init(getApplicationContext());
    }

    public ResponseUser getmUser() {
        return mUser;
    }

    public void setmUser(ResponseUser mUser) {
        this.mUser = mUser;
    }

    public ResponseClass getmResponseclass() {
        return mResponseclass;
    }

    public void setmResponseclass(ResponseClass mResponseclass) {
        this.mResponseclass = mResponseclass;
    }
}
