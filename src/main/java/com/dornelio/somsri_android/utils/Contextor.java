/*
 * Lazy holder shared by the whole process. getContext returns null until init is called, which
 * AppController does in onCreate, and each later init replaces the stored context.
 */
package com.dornelio.somsri_android.utils;

import android.content.Context;

/**
 * Keeps the application context for classes that are not given one.
 */
public class Contextor {
    private static Contextor instance;
    private Context mContext;

    public static Contextor getInstance() {
        if (instance == null) {
            instance = new Contextor();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
