/*
 * Plain data holder for one settings entry: a SettingCode saying which setting it is, a title, a
 * description and an int icon.
 */
package com.dorreno.story.model;

public class SettingObj {
    public SettingCode code;
    public String title;
    public String desc;
    public int icon;

    public SettingObj(SettingCode code, String title, String desc, int icon) {
        this.code = code;
        this.title = title;
        this.desc = desc;
        this.icon = icon;
    }

    public enum SettingCode {
        lang, readType, fontSize, ttsUG, contactus, version, privacyPolicy
    }
}
