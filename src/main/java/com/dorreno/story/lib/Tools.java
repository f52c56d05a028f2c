package com.dorreno.story.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorreno.story.MainActivity;
import com.franmontiel.localechanger.LocaleChanger;

import java.util.Locale;

/**
 * Static helpers shared by the screens: logging, keyboard, dialogs, network, sharing, e-mail,
 * version and language.
 */
public class Tools {

    public static void Log(String msg) {
        Log.d(Constants.APP_NAME, msg);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A loading dialog with an endless spinner; the caller shows and dismisses it.
     */
    public static MaterialDialog getMaterialDialog(Context context, String content) {
        return new MaterialDialog.Builder(context)
                .content(content)
                .progress(true, 0)
                .cancelable(false)
                .build();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Starts an ACTION_SEND chooser from the running MainActivity; the link, when given, follows
     * the text on its own line.
     */
    public static void share(String title, String desc, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, link.isEmpty() ? desc : desc + "\n" + link);
        MainActivity.getInstance().startActivity(Intent.createChooser(intent, title));
    }

    public static void email(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        context.startActivity(intent);
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }

    /**
     * Saves and applies the language ("zh-HK" or "zh-CN"), then starts MainActivity again; the
     * DATA_LANG_CHANGE flag makes it open Settings without the splash.
     */
    public static void setLocale(Context context, String id) {
        DataManager.saveDataByKey(context, Constants.DATA_LANG, id);
        LocaleChanger.setLocale(Locale.forLanguageTag(id));
        DataManager.saveDataByKey(context, Constants.DATA_LANG_CHANGE, "1");

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        MainActivity.getInstance().finish();
    }

    /**
     * Applies the saved language at application start.
     */
    public static void initLang(Context context) {
        LocaleChanger.setLocale(Locale.forLanguageTag(DataManager.getLanguage(context)));
    }
}
