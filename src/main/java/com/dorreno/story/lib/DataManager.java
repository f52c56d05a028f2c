/*
 * Keeps the app's user settings in one private SharedPreferences file and turns them into
 * ready-to-use values. saveDataByKey and getDataByKey pick the typed put or get call from the
 * runtime type of the value or default, and every other method reads through them. Language,
 * reading mode and font size are stored as strings and normalised on read, so a missing or unknown
 * value falls back to zh-HK, sun or S. The setNext methods cycle a setting, save it and return the
 * icon for the new state, and text sizes combine a stored per-level factor with a base size in sp.
 */
package com.dorreno.story.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.widget.TextView;

import com.dorreno.story.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DataManager {
    /**
     * All reads and writes use this one file name, so a key saved here is visible to every getter
     * below.
     */
    public static final String PREFS_NAME = Constants.APP_NAME;

    /**
     * Chooses the putter by the runtime type of data; a Set is stored as a string set, so its
     * elements must be Strings. A null value matches no instanceof test and reaches the final
     * putString branch.
     */
    public static void saveDataByKey(Context context, String keyString, Object data) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE); //檔案建立 私有訪問模式(設為只有自己APP才能打開的檔案)
        SharedPreferences.Editor editor = settings.edit(); //取得SharedPreferences.Editor來進行存值的事務
        if(data instanceof String){
            editor.putString(keyString, (String) data); //以keyString為鍵值,存入資料
        }else if(data instanceof Boolean){
            editor.putBoolean(keyString, (Boolean)data);
        }else if(data instanceof Float){
            editor.putFloat(keyString, (Float)data);
        }else if(data instanceof Integer){
            editor.putInt(keyString, (Integer)data);
        }else if(data instanceof Long){
            editor.putLong(keyString, (Long)data);
        }else if(data instanceof Set){
            editor.putStringSet(keyString, (Set<String>)data);
        }else{
            editor.putString(keyString, (String)data); //以keyString為鍵值,存入資料
        }
        // commit writes synchronously before returning, so a getter called right after sees the
        // new value.
        editor.commit();
    }


    /**
     * The type of defaultData decides which getter runs, so the default must have the same type
     * the value was saved with, and the caller casts the returned Object back. A null default
     * reads the key as a String with an empty default.
     */
    public static Object getDataByKey(Context context, String keyString, Object defaultData) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);

        if(defaultData instanceof String){
            return settings.getString(keyString, (String) defaultData);
        }else if(defaultData instanceof Boolean){
            return settings.getBoolean(keyString, (Boolean)defaultData);
        }else if(defaultData instanceof Float){
            return settings.getFloat(keyString, (Float)defaultData);
        }else if(defaultData instanceof Integer){
            return settings.getInt(keyString, (Integer)defaultData);
        }else if(defaultData instanceof Long){
            return settings.getLong(keyString, (Long)defaultData);
        }else if(defaultData instanceof Set){
            return settings.getStringSet(keyString, (Set<String>)defaultData);
        }else{
            return settings.getString(keyString, "");
        }

    }

    public static String getLanguage(Context context) {
        // Only an exact "zh-CN" is kept; any other stored text, an empty string or a missing key
        // gives "zh-HK", e.g. "en" becomes "zh-HK".
        String lang = (String) DataManager.getDataByKey(context, Constants.DATA_LANG, "");
        if(lang!=null && !lang.isEmpty()){
            if(!lang.equals("zh-CN")){
                lang =  "zh-HK";
            }
        }else{
            lang = "zh-HK";
        }
        return lang;
    }
    /**
     * Returns an empty suffix for zh-CN and "_tc" otherwise, matching getLanguage's fallback so
     * both agree when no language is saved.
     */
    public static String getTableLangKey(Context context) {
        String lang = (String) DataManager.getDataByKey(context, Constants.DATA_LANG, "");
        if(lang!=null && !lang.isEmpty()){
            if(lang.equals("zh-CN")){
                return "";
            }
        }
        return "_tc";
    }


    /**
     * Builds a fresh list of the 12 step images in step order, using the _cn drawables only when
     * getLanguage reports zh-CN.
     */
    public static List<Integer> getTTSImages(Context context) {
        List<Integer> images = new ArrayList<>();

        if(getLanguage(context).equals("zh-CN")){
            images.add(R.drawable.tts_step_1_cn);
            images.add(R.drawable.tts_step_2_cn);
            images.add(R.drawable.tts_step_3_cn);
            images.add(R.drawable.tts_step_4_cn);
            images.add(R.drawable.tts_step_5_cn);
            images.add(R.drawable.tts_step_6_cn);
            images.add(R.drawable.tts_step_7_cn);
            images.add(R.drawable.tts_step_8_cn);
            images.add(R.drawable.tts_step_9_cn);
            images.add(R.drawable.tts_step_10_cn);
            images.add(R.drawable.tts_step_11_cn);
            images.add(R.drawable.tts_step_12_cn);
        }else{
            images.add(R.drawable.tts_step_1);
            images.add(R.drawable.tts_step_2);
            images.add(R.drawable.tts_step_3);
            images.add(R.drawable.tts_step_4);
            images.add(R.drawable.tts_step_5);
            images.add(R.drawable.tts_step_6);
            images.add(R.drawable.tts_step_7);
            images.add(R.drawable.tts_step_8);
            images.add(R.drawable.tts_step_9);
            images.add(R.drawable.tts_step_10);
            images.add(R.drawable.tts_step_11);
            images.add(R.drawable.tts_step_12);
        }

        return images;
    }



    /**
     * "moon" in any letter case gives "moon"; anything else, including a missing key, gives "sun".
     */
    public static String getReadType(Context context) {
        String type = (String) DataManager.getDataByKey(context, Constants.DATA_READ_TYPE, "");
        if(type!=null && !type.isEmpty()){
            if(type.toLowerCase().equals("moon")){
                return "moon";
            }
        }
        return "sun";
    }
    public static int getReadTypeIcon(Context context) {
        String type = getReadType(context);
        if(type.toLowerCase().equals("moon")){
            return R.drawable.icon_moon;
        }else{
            return R.drawable.icon_sun;
        }
    }
    /**
     * Toggles the saved mode and returns the icon of the mode just saved, e.g. a missing key reads
     * as sun, so "moon" is written and icon_moon returned.
     */
    public static int setNextReadType(Context context) {
        int icon = R.drawable.icon_sun;
        String type = getReadType(context);
        if(type.toLowerCase().equals("moon")){
            DataManager.saveDataByKey(context, Constants.DATA_READ_TYPE, "sun");
            icon = R.drawable.icon_sun;
        }else {
            DataManager.saveDataByKey(context,Constants.DATA_READ_TYPE, "moon");
            icon = R.drawable.icon_moon;
        }
        return icon;
    }
    public static int getReadTypeColor(Context context) {
        String type = getReadType(context);
        if(type.toLowerCase().equals("moon")){
            return context.getResources().getColor(R.color.colorMain2);
        }else{
            return context.getResources().getColor(R.color.colorMain);
        }
    }

    public static int getReadTypeIconTick(Context context) {
        String type = getReadType(context);
        if(type.toLowerCase().equals("moon")){
            return R.drawable.icon_tick_black;
        }else{
            return R.drawable.icon_tick_white;
        }
    }
    public static int getReadTypeTxtColor(Context context) {
        String type = getReadType(context);
        if(type.toLowerCase().equals("moon")){
            return context.getResources().getColor(R.color.colorMain2_txt);
        }else{
            return context.getResources().getColor(R.color.colorMain_txt);
        }
    }
    /**
     * Gives the opposite text colour to getReadTypeTxtColor for the same mode.
     */
    public static int getReadTypeTxtColor2(Context context) {
        String type = getReadType(context);
        if(type.toLowerCase().equals("moon")){
            return context.getResources().getColor(R.color.colorMain_txt);
        }else{
            return context.getResources().getColor(R.color.colorMain2_txt);
        }
    }

    public static int getReadTypeLineColor(Context context) {
        String type = getReadType(context);
        if(type.toLowerCase().equals("moon")){
            return context.getResources().getColor(R.color.colorGrey3);
        }else{
            return context.getResources().getColor(R.color.colorGrey);
        }
    }
    public static int getReadTypeTabColor(Context context) {
        String type = getReadType(context);
        if(type.toLowerCase().equals("moon")){
            return context.getResources().getColor(R.color.colorGrey3);
        }else{
            return context.getResources().getColor(android.R.color.white);
        }
    }



    /**
     * Maps the stored size to "L", "M" or "S" ignoring case; any other or missing value becomes
     * "S".
     */
    public static String getFontSize(Context context) {
        String type = (String) DataManager.getDataByKey(context, Constants.DATA_FONT_SIZE, "");
        if(type!=null && !type.isEmpty()){
            if(type.toLowerCase().equals("l")){
                return "L";
            }else if(type.toLowerCase().equals("m")){
                return "M";
            }else{
                return "S";
            }
        }
        return "S";
    }

    public static float getFontSizeProgressS(Context context) {
        // The stored value goes through getFloat only when the Constants default is a Float, and
        // the (float) cast then unboxes it; the three methods differ only in key and default.
        return (float) DataManager.getDataByKey(context, Constants.DATA_FONT_SIZE_S, Constants.DEFAULT_FONTSIZE_S);
    }
    public static float getFontSizeProgressM(Context context) {
        return (float) DataManager.getDataByKey(context, Constants.DATA_FONT_SIZE_M, Constants.DEFAULT_FONTSIZE_M);
    }
    public static float getFontSizeProgressL(Context context) {
        return (float) DataManager.getDataByKey(context, Constants.DATA_FONT_SIZE_L, Constants.DEFAULT_FONTSIZE_L);
    }


    /**
     * Maps progress from 0..DEFAULT_PROGRESS_MAX linearly onto DEFAULT_FONTSIZE_MIN..MAX and
     * rounds to a whole number, e.g. with a range of 10 to 30 and a max of 100, progress 50 gives
     * 10 + 20*50/100 = 20.
     */
    public static float getFontSizeProgress(float progress) {
        float font = (((Constants.DEFAULT_FONTSIZE_MAX-Constants.DEFAULT_FONTSIZE_MIN)*progress)/Constants.DEFAULT_PROGRESS_MAX) + Constants.DEFAULT_FONTSIZE_MIN;
        return Math.round(font);
    }
    /**
     * Creates a throwaway TextView to read the platform default text size; getTextSize is in
     * pixels, so dividing by scaledDensity gives sp, e.g. 42 px at a scaledDensity of 3 is 14 sp.
     */
    public static float getDefaultTxtFontSize(Context context) {
        TextView txt = new TextView(context);
        return (txt.getTextSize() / context.getResources().getDisplayMetrics().scaledDensity);
    }



    public static void setTxtFontSize(Context context, TextView txt) {
        float fontsize = getDefaultTxtFontSize(context);
        setTxtFontSize(context, txt, fontsize);
    }
    /**
     * Size in sp is the stored factor for the current level times the base size times
     * DEFAULT_FONTSIZE_RATE; an unknown level uses the S factor.
     */
    public static void setTxtFontSize(Context context, TextView txt, float fontsize) {
        String type = getFontSize(context);
        if(type.toLowerCase().equals("l")){
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, getFontSizeProgressL(context)*fontsize*Constants.DEFAULT_FONTSIZE_RATE);
        }else if(type.toLowerCase().equals("m")){
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, getFontSizeProgressM(context)*fontsize*Constants.DEFAULT_FONTSIZE_RATE);
        }else{
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, getFontSizeProgressS(context)*fontsize*Constants.DEFAULT_FONTSIZE_RATE);
        }
    }
    /**
     * Applies the given progress directly instead of the factor stored for the current level.
     */
    public static void setTxtFontSizeProgress(Context context, TextView txt, float fontsize, float progress) {
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize*progress*Constants.DEFAULT_FONTSIZE_RATE);
    }


    public static int getFontSizeIcon(Context context) {
        String type = getFontSize(context);
        if(type.toLowerCase().equals("l")){
            return R.drawable.icon_font_l;
        }else if(type.toLowerCase().equals("m")){
            return R.drawable.icon_font_m;
        }else{
            return R.drawable.icon_font_s;
        }
    }


    /**
     * Cycles S to M to L and back to S, saves the new level and returns its icon; a missing or
     * unknown value counts as S, so the first call stores "M".
     */
    public static int setNextFontSize(Context context) {
        int icon = R.drawable.icon_font_s;
        String type = getFontSize(context);
        if(type.toLowerCase().equals("l")){
            DataManager.saveDataByKey(context, Constants.DATA_FONT_SIZE, "S");
            icon = R.drawable.icon_font_s;
        }else if(type.toLowerCase().equals("m")){
            DataManager.saveDataByKey(context, Constants.DATA_FONT_SIZE, "L");
            icon = R.drawable.icon_font_l;
        }else {
            DataManager.saveDataByKey(context, Constants.DATA_FONT_SIZE, "M");
            icon = R.drawable.icon_font_m;
        }
        return icon;
    }

}
