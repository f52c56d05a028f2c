/*
 * Plain id and description pair; PopupListDialog lists these as choices.
 */
package com.dorreno.story.model;

public class VarObj {
    public String id;
    public String desc;

    public VarObj(String id, String desc) {
        this.id = id;
        this.desc = desc;
    }
}
