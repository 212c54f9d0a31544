/*
 * Checks connectivity through the system service reached with Contextor's stored context, so it
 * works only after AppController's onCreate has called init.
 */
package com.dornelio.somsri_android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * True when the device has an active, connected network.
     */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) Contextor.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
