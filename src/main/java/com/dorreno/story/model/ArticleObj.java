/*
 * Plain data holder for one article: id, name, the id and name of its type, text content, an int
 * seq and a bookmark flag, all public fields that the constructor fills from its arguments in
 * order.
 */
package com.dorreno.story.model;

public class ArticleObj {
    public String id;
    public String name;
    public String type_id;
    public String type_name;
    public String content;
    public int seq;
    public boolean bookmark;

    public ArticleObj(String id, String name, String type_id, String type_name, String content, int seq, boolean bookmark) {
        this.id = id;
        this.name = name;
        this.type_id = type_id;
        this.type_name = type_name;
        this.content = content;
        this.seq = seq;
        this.bookmark = bookmark;
    }
}
