/*
 * Plain data holder for one sidebar menu entry: a MenuCode, a display title and an int icon
 * resource id.
 */
package com.dorreno.story.model;

public class MenuObj {
    public MenuCode code;
    public String title;
    public int icon;

    public MenuObj(MenuCode code, String title, int icon) {
        this.code = code;
        this.title = title;
        this.icon = icon;
    }

    public enum MenuCode {
        home, article, collect, settings
    }
}
