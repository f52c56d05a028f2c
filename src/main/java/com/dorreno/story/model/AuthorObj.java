/*
 * Plain data holder for an author: id, name, content text, a cover string and a bookmark flag,
 * each filled directly by the constructor.
 */
package com.dorreno.story.model;

public class AuthorObj {
    public String id;
    public String name;
    public String content;
    public String cover;
    public boolean bookmark;

    public AuthorObj(String id, String name, String content, String cover, boolean bookmark) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.cover = cover;
        this.bookmark = bookmark;
    }
}
