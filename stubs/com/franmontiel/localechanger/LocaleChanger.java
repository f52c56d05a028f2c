package com.franmontiel.localechanger;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.List;
import java.util.Locale;

/**
 * A small replacement for the locale library: it keeps the chosen locale, one of the supported
 * ones, and applies it to the application and to every context it configures.
 */
public class LocaleChanger {
    private static Context appContext;
    private static List<Locale> supportedLocales;
    private static Locale locale;

    public static void initialize(Context context, List<Locale> locales) {
        appContext = context.getApplicationContext();
        supportedLocales = locales;
        locale = locales.contains(Locale.getDefault()) ? Locale.getDefault() : locales.get(0);
        apply();
    }

    /**
     * A locale that is not supported is ignored.
     */
    public static void setLocale(Locale newLocale) {
        if (supportedLocales.contains(newLocale)) {
            locale = newLocale;
            apply();
        }
    }

    public static Locale getLocale() {
        return locale;
    }

    /**
     * Returns a context whose resources resolve in the chosen locale.
     */
    public static Context configureBaseContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * A system change of configuration resets the application's locale: the chosen one is set
     * again.
     */
    public static void onConfigurationChanged() {
        apply();
    }

    private static void apply() {
        Locale.setDefault(locale);
        Resources resources = appContext.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
