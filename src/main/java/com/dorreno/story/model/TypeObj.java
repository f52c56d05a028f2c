package com.dorreno.story.model;

/**
 * Article type record with public mutable fields, as DBHelper.getTableType builds it.
 */
public class TypeObj {
    public String id;
    public String name;
    public String content;

    public TypeObj(String id, String name, String content) {
        this.id = id;
        this.name = name;
        this.content = content;
    }
}
