/*
 * Keeps two strings, the current menu and a token, each in a private preferences file named after
 * its own key. One lazily created instance takes its Context from Contextor once, on the first
 * getInstance call, and every method reuses it.
 */
package com.dornelio.somsri_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {

    public static final String CURRENT_MENU = "CURRENT_MENU";
    public static final String TOKEN = "TOKEN";

    private static SharedPrefUtils instance;
    private Context context;

    public static SharedPrefUtils getInstance() {
        if (instance == null) {
            instance = new SharedPrefUtils();
        }

        return instance;
    }

    /**
     * Each call opens the file by name, so CURRENT_MENU and TOKEN never share a file.
     */
    private SharedPreferences getSharedPreferences(String sharedName) { return context.getSharedPreferences(sharedName, Context.MODE_PRIVATE); }

    private SharedPrefUtils() {
        context = Contextor.getInstance().getContext();
    }

    public String getCurrentMenu() {
        // Returns an empty string until a menu has been saved.
        return getSharedPreferences(CURRENT_MENU).getString(CURRENT_MENU, "");
    }

    public void saveCurrentMenu(String menu) {
        final SharedPreferences.Editor editor = getSharedPreferences(CURRENT_MENU).edit();
        editor.putString(CURRENT_MENU, menu);
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        editor.apply();
    }

    public String getToken() {
        return getSharedPreferences(TOKEN).getString(TOKEN, "");
    }

    public void saveToken(String token) {
        final SharedPreferences.Editor editor = getSharedPreferences(TOKEN).edit();
        editor.putString(TOKEN, token);
        editor.apply();
    }
}
