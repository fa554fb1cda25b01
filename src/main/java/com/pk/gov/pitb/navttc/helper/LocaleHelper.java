package com.pk.gov.pitb.navttc.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Applies the app's language to a context. The language is kept in the default SharedPreferences;
 * nothing stores one yet, so the given default applies.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "locale_helper_selected_language";

    /**
     * The context configured for the stored language, or for defaultLanguage when none is stored;
     * unchanged when that is empty.
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String language = preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
        if (language == null || language.isEmpty()) {
            return context;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
