/*
 * Starts Crashlytics through Fabric and sets up LocaleChanger and the app language when the
 * process starts, then passes configuration changes on to LocaleChanger.
 */
package com.dorreno.story.lib;

import android.app.Application;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;
import com.franmontiel.localechanger.LocaleChanger;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MyApplication extends Application {

    /**
     * Only Hong Kong and mainland Chinese locales are handed to LocaleChanger, matching the zh-HK
     * and zh-CN codes DataManager stores.
     */
    public static final List<Locale> SUPPORTED_LOCALES =
            Arrays.asList(new Locale("zh", "HK"), new Locale("zh", "CN"));

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());


        LocaleChanger.initialize(getApplicationContext(), SUPPORTED_LOCALES);
        Tools.initLang(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleChanger.onConfigurationChanged();
    }
}
