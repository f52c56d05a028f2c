/*
 * Plain holder pairing an id and name with two ArticleObj values, articleObj and articleObj2; the
 * constructor stores each argument as given.
 */
package com.dorreno.story.model;

public class AllArticleObj {
    public String id;
    public String name;
    public ArticleObj articleObj;
    public ArticleObj articleObj2;

    public AllArticleObj(String id, String name, ArticleObj articleObj, ArticleObj articleObj2) {
        this.id = id;
        this.name = name;
        this.articleObj = articleObj;
        this.articleObj2 = articleObj2;
    }
}
