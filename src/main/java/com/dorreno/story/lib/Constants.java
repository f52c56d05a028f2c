/*
 * Holds values shared across the app: the app name and a contact address, string keys named for
 * settings such as language, read type and font sizes, font size defaults and limits, paging and
 * timer values, screen and category names for analytics, two event names and the bundled privacy
 * policy page. The fields are public static but not final, so any code can reassign them at
 * runtime and every reader then sees the new value.
 */
package com.dorreno.story.lib;

public class Constants {
    public static String APP_NAME = "QiStory";
    public static String KEY_EMAIL = "support@mail.example";

    public static String DATA_PUSH_TOKEN = "pushToken";
    public static String DATA_LANG = "lang";
    public static String DATA_LANG_CHANGE = "langChange";
    public static String DATA_READ_TYPE = "readType";
    public static String DATA_FONT_SIZE = "fontSize";
    public static String DATA_FONT_SIZE_S = "fontSizeS";
    public static String DATA_FONT_SIZE_M = "fontSizeM";
    public static String DATA_FONT_SIZE_L = "fontSizeL";

    public static float DEFAULT_FONTSIZE_TITLE = 25;
    public static float DEFAULT_FONTSIZE_CONTENT = 18;
    /**
     * The S, M and L presets of 100, 130 and 150 all lie inside the MIN to MAX range of 50 to 300.
     */
    public static float DEFAULT_FONTSIZE_S = 100;
    public static float DEFAULT_FONTSIZE_M = 130;
    public static float DEFAULT_FONTSIZE_L = 150;
    public static float DEFAULT_FONTSIZE_MIN = 50;
    public static float DEFAULT_FONTSIZE_MAX = 300;
    public static float DEFAULT_FONTSIZE_UNIT = 1;
    public static float DEFAULT_FONTSIZE_RATE = 0.01f;
    public static int DEFAULT_PROGRESS_MAX = 200;
    public static int DEFAULT_PAGE_NUM = 20;
    public static int DEFAULT_AD_TIMER = 300000;

    public static String GA_MainActivity = "MainActivity";
    public static String GA_HomeFragment = "HomeFragment";
    public static String GA_AllArticleFragment = "AllArticleFragment";
    public static String GA_AllArticlePageFragment = "AllArticlePageFragment";
    public static String GA_ArticleDetailFragment = "ArticleDetailFragment";
    public static String GA_CollectListFragment = "CollectListFragment";
    public static String GA_SearchFragment = "SearchFragment";
    public static String GA_SettingsFragment = "SettingsFragment";
    public static String GA_TTSUGFragment = "TTSUGFragment";
    public static String GA_FontSizeFragment = "FontSizeFragment";
    public static String GA_CategoryArticle = "Article";
    public static String GA_CategoryArticleBookmark = "ArticleBookmark";

    public static String FA_Screen = "dorreno_screen";
    public static String FA_Event = "dorreno_event";

    /**
     * Points at a page inside the app's asset folder through the android_asset file URL rather
     * than a network address.
     */
    public static String URL_PP = "file:///android_asset/privacy_policy.html";
}
