/*
 * Plain data holder for a collected item, tagged with a CollectObjType plus the id and name of its
 * type.
 */
package com.dorreno.story.model;

public class CollectObj {
    public String id;
    public CollectObjType type;
    public String type_id;
    public String type_name;

    public CollectObj(String id, CollectObjType type, String type_id, String type_name) {
        this.id = id;
        this.type = type;
        this.type_id = type_id;
        this.type_name = type_name;
    }

    /**
     * article is the only value, so a non-null type is always article.
     */
    public enum CollectObjType {
        article
    }
}
