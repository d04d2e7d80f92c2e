/*
 * Changes the app language in two steps: the code is stored first through AppPreferences, then
 * applied to the context's resources and the process default locale.
 */
package com.taltator.flitrack.vts.extra;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the language the app's texts are shown in.
 */
public class LocaleHelper {

    /**
     * Stores the language code (for example "en" or "ar") as the app language and applies it to
     * the context's resources, so texts read from that context afterwards come in that language.
     * A null or empty code changes nothing.
     */
    public void setLocale(Context context, String language) {
        if (language == null || language.isEmpty()) {
            return;
        }
        // The code is stored before it is applied, whether or not the device has a locale for it.
        new AppPreferences(context).setAppLanguage(language);

        Locale locale = new Locale(language);
        // Locale.setDefault changes the whole process, so formats that take the default locale
        // follow the new language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // The configuration is copied so the resources' own object is only changed through
        // updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // The layout direction follows the language, so "ar" lays views out right to left.
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
