/*
 * Keeps one private SharedPreferences file behind a static instance: setInstance builds it from
 * the application context, and getBoolean and put read and write that same file for whoever calls
 * getInstance.
 */
package com.pk.gov.pitb.navttc.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. setInstance must run first (Navttc and
 * SplashActivity call it).
 */
public class AppPreference {

    private static final String PREFERENCES_NAME = "app_preferences";

    private static AppPreference instance;

    private final SharedPreferences preferences;

    private AppPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void setInstance(Context context) {
        instance = new AppPreference(context);
    }

    public static AppPreference getInstance() {
        // Null until setInstance has run.
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void put(String key, boolean value) {
        // apply writes to disk in the background, but the new value can be read back at once.
        preferences.edit().putBoolean(key, value).apply();
    }
}
