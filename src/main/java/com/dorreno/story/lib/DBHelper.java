/*
 * Reads story content from a bundled SQLite database and keeps per-article bookmarks in its
 * tbl_collect table. Construction runs upgrade(), which copies the bookmarks held by the separate
 * member database (reached through MainActivity's dbMemberHelper) into this database once, guarded
 * by an 'upgrade' row in tbl_config. The query methods build column names by appending
 * DataManager's language key, so one table serves each language. They left-join tbl_type for the
 * category name and tbl_collect for the bookmark flag. Rows are mapped into ArticleObj or TypeObj,
 * with numeric ids turned into strings.
 */
package com.dorreno.story.lib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorreno.story.MainActivity;
import com.dorreno.story.model.ArticleObj;
import com.dorreno.story.model.CollectObj;
import com.dorreno.story.model.CollectObj.CollectObjType;
import com.dorreno.story.model.TypeObj;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "story.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Kept so every query can look up the current language key.
     */
    private Context context;

    /**
     * MainActivity.getInstance() must already hold a dbMemberHelper when this runs, because
     * upgrade() reads bookmarks from it inside the constructor.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Runs on every construction; the flag check in upgradeCollect decides whether bookmarks
        // are actually copied.
        upgrade();
    }

    public void upgrade(){
        Tools.Log("db upgrade:"+DATABASE_VERSION);
        // With SQLiteAssetHelper a forced upgrade to this version replaces the on-device file with
        // the bundled asset instead of running upgrade scripts. It is set before upgradeCollect
        // opens the database, so the bookmark copy lands in the file that will be used.
        setForcedUpgrade(DATABASE_VERSION);
        upgradeCollect();
    }
    /**
     * Copies each member-database bookmark in through addCollect with bookmark true, so an
     * existing row for the same article is replaced rather than duplicated. Once the flag is
     * written, later constructions skip the copy. A null list is skipped, and the flag is still
     * set.
     */
    public void upgradeCollect(){
        boolean isUpgrade = checkConfigUpgrade();
        if(!isUpgrade){
            List<CollectObj> collectObjs = MainActivity.getInstance().dbMemberHelper.getCollect();
            if(collectObjs != null){
                for(int i=0; i< collectObjs.size(); i++){
                    CollectObj collectObj = collectObjs.get(i);
                    Tools.Log("upgradeCollect:"+collectObj.type.toString()+","+collectObj.type_id);
                    addCollect(collectObj.type, collectObj.type_id, true);
                }
            }
            updateConfig("upgrade", "1");
        }
    }

    /**
     * Scans rows keyed 'upgrade' and returns true only if one of them holds the string '1'; a
     * missing row or any other value gives false.
     */
    public boolean checkConfigUpgrade(){
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select key, value" +
                " from tbl_config" +
                " where key = 'upgrade'";
        Tools.Log("checkConfigUpgrade:"+sql);
        Cursor cursor = db.rawQuery(sql, null);
        boolean upgrade = false;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String key = cursor.getString(0);
                String value = cursor.getString(1);
                if(key.equals("upgrade") && value.equals("1")){
                    upgrade = true;
                }
            }
        }
        if (cursor != null) cursor.close();
        return upgrade;
    }

    /**
     * Only updates an existing row: if tbl_config has no row for the key, nothing is written and
     * no error is raised, so checkConfigUpgrade keeps returning false. Failures are printed and
     * swallowed, and the caller gets no signal.
     */
    public void updateConfig(String key, String value){
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "update tbl_config set value = '" + value + "' where key = '" + key + "'";
        Tools.Log("updateConfig:"+sql);
        try{
            db.execSQL(sql);
        } catch (Exception ex){
            ex.printStackTrace();
        };
    }

    /**
     * Returns categories ordered by seq ascending, with name and content read from the
     * language-suffixed columns. An empty table gives an empty list, not null.
     */
    public List<TypeObj> getTableType(){
        String langKey = DataManager.getTableLangKey(context);
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select id, name"+langKey+", content"+langKey+
                " from tbl_type" +
                " order by seq asc";
        Tools.Log("getTableType:"+sql);
        Cursor cursor = db.rawQuery(sql, null);
        List<TypeObj> data = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0){
            while(cursor.moveToNext()){
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String content = cursor.getString(2);
                TypeObj obj = new TypeObj(""+id, name, content);
                data.add(obj);
            }
        }
        if (cursor != null) cursor.close();
        return data;
    }

    /**
     * Only the article type builds SQL; any other type leaves sql2 empty, touches nothing and
     * returns false. The delete always runs first, so bookmark false clears the article's rows and
     * bookmark true leaves exactly one. For example, addCollect(article, "12", true) removes every
     * article row with type_id 12, then inserts one. Returns true when the statements ran without
     * an exception.
     */
    public boolean addCollect(CollectObjType collectObjType, String id, boolean bookmark){
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "";
        String sql2 = "";
        if(collectObjType.equals(CollectObjType.article)) {
            sql = "delete from tbl_collect where type='article' and type_id=" + id;
            sql2 = "insert into tbl_collect(type, type_id) values('article','" + id + "')";
        }
        if(!sql2.isEmpty()) {
            Tools.Log("addCollect:" + sql);
            Tools.Log("addCollect:" + sql2);
            try {
                db.execSQL(sql);
                if (bookmark) {
                    db.execSQL(sql2);
                }
                result = true;
            }catch (Exception ex){
                ex.printStackTrace();
            };
        }
        return result;
    }

    /**
     * Lists articles with the highest seq first, optionally limited to one category; a null or
     * empty typeId returns every article.
     */
    public List<ArticleObj> getArticles(String typeId){
        String langKey = DataManager.getTableLangKey(context);
        // The " 1=1 " base lets optional filters always be appended with a leading "and".
        String where = " 1=1 ";
        if(typeId!=null && !typeId.isEmpty()){
            where += "and tbl_article.type_id="+typeId+" ";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        // Left joins keep articles that have no category or no bookmark. The case expression turns
        // a missing tbl_collect row into 0, so a collect_id above 0 marks the article as
        // bookmarked.
        String sql = "select tbl_article.id, tbl_article.name"+langKey+", tbl_article.type_id" +
                ", tbl_type.name"+langKey+" as type_name" +
                ", tbl_article.content"+langKey+
                ", tbl_article.seq" +
                ", case when tbl_collect.id is null then 0 else tbl_collect.id end as collect_id"+
                " from tbl_article" +
                " left join tbl_type on tbl_article.type_id=tbl_type.id"+
                " left join tbl_collect on tbl_collect.type='article' and tbl_article.id=tbl_collect.type_id"+
                " where "+where+
                " order by tbl_article.seq desc";
        Tools.Log("getArticles:"+sql);
        Cursor cursor = db.rawQuery(sql, null);
        List<ArticleObj> data = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0){
            while(cursor.moveToNext()){
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                int type_id = cursor.getInt(2);
                String type_name = cursor.getString(3);
                String content = cursor.getString(4);
                int seq = cursor.getInt(5);
                int bm = cursor.getInt(6);
                boolean isBookmark = (bm > 0)?true:false;

                ArticleObj obj = new ArticleObj(
                    ""+id, name, ""+type_id, type_name, content, seq, isBookmark
                );
                data.add(obj);
            }
        }
        if (cursor != null) cursor.close();
        return data;
    }
    /**
     * Matches against both article name columns and both category name columns whatever the
     * current language key is, while the selected display columns still use the language-suffixed
     * names.
     */
    public List<ArticleObj> getArticlesByKeyword(String keyword){
        String langKey = DataManager.getTableLangKey(context);
        String where = " 1=1 ";
        String[] args = null;
        if(keyword!=null && !keyword.isEmpty()){
            // keyword is bound as a parameter for each of the four columns
            String pattern = "%" + keyword + "%";
            // Args stays null when no keyword is given, because the where clause then has no
            // placeholders. For example, keyword "fox" binds "%fox%" four times and matches any
            // name that contains fox.
            args = new String[]{pattern, pattern, pattern, pattern};
            where += "and (tbl_article.name like ? ";
            where += "or tbl_article.name_tc like ? ";
            where += "or tbl_type.name like ? ";
            where += "or tbl_type.name_tc like ?) ";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select tbl_article.id, tbl_article.name"+langKey+", tbl_article.type_id" +
                ", tbl_type.name"+langKey+" as type_name" +
                ", tbl_article.content"+langKey+
                ", tbl_article.seq" +
                ", case when tbl_collect.id is null then 0 else tbl_collect.id end as collect_id"+
                " from tbl_article" +
                " left join tbl_type on tbl_article.type_id=tbl_type.id"+
                " left join tbl_collect on tbl_collect.type='article' and tbl_article.id=tbl_collect.type_id"+
                " where "+where+
                " order by tbl_article.seq desc";
        Tools.Log("getArticlesByKeyword:"+sql);
        Cursor cursor = db.rawQuery(sql, args);
        List<ArticleObj> data = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0){
            while(cursor.moveToNext()){
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                int type_id = cursor.getInt(2);
                String type_name = cursor.getString(3);
                String content = cursor.getString(4);
                int seq = cursor.getInt(5);
                int bm = cursor.getInt(6);
                boolean isBookmark = (bm > 0)?true:false;

                ArticleObj obj = new ArticleObj(
                    ""+id, name, ""+type_id, type_name, content, seq, isBookmark
                );
                data.add(obj);
            }
        }
        if (cursor != null) cursor.close();
        return data;
    }
    /**
     * Returns every article grouped by category seq ascending, then by article seq descending
     * within each category. SQLite sorts nulls first, so articles with no matching category come
     * before all others.
     */
    public List<ArticleObj> getAllArticle(){
        String langKey = DataManager.getTableLangKey(context);
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select tbl_article.id, tbl_article.name"+langKey+", tbl_article.type_id" +
                ", tbl_type.name"+langKey+" as type_name" +
                ", tbl_article.content"+langKey+
                ", tbl_article.seq" +
                ", case when tbl_collect.id is null then 0 else tbl_collect.id end as collect_id"+
                " from tbl_article" +
                " left join tbl_type on tbl_article.type_id=tbl_type.id"+
                " left join tbl_collect on tbl_collect.type='article' and tbl_article.id=tbl_collect.type_id"+
                " order by tbl_type.seq asc, tbl_article.seq desc";
        Tools.Log("getAllArticle:"+sql);
        Cursor cursor = db.rawQuery(sql, null);
        List<ArticleObj> data = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0){
            while(cursor.moveToNext()){
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                int type_id = cursor.getInt(2);
                String type_name = cursor.getString(3);
                String content = cursor.getString(4);
                int seq = cursor.getInt(5);
                int bm = cursor.getInt(6);
                boolean isBookmark = (bm > 0)?true:false;

                ArticleObj obj = new ArticleObj(
                    ""+id, name, ""+type_id, type_name, content, seq, isBookmark
                );
                data.add(obj);
            }
        }
        if (cursor != null) cursor.close();
        return data;
    }
    /**
     * The where clause keeps only rows where the left join found an article bookmark, so every
     * returned ArticleObj comes from a tbl_collect row. Results are ordered by article seq
     * descending.
     */
    public List<ArticleObj> getCollectArticle(){
        String langKey = DataManager.getTableLangKey(context);
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select tbl_article.id, tbl_article.name"+langKey+", tbl_article.type_id" +
                ", tbl_type.name"+langKey+" as type_name" +
                ", tbl_article.content"+langKey+
                ", tbl_article.seq" +
                ", case when tbl_collect.id is null then 0 else tbl_collect.id end as collect_id"+
                " from tbl_article" +
                " left join tbl_type on tbl_article.type_id=tbl_type.id"+
                " left join tbl_collect on tbl_collect.type='article' and tbl_article.id=tbl_collect.type_id"+
                " where tbl_collect.id is not null and tbl_collect.type='article'"+
                " order by tbl_article.seq desc";
        Tools.Log("getCollectArticle:"+sql);
        Cursor cursor = db.rawQuery(sql, null);
        List<ArticleObj> data = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0){
            while(cursor.moveToNext()){
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                int type_id = cursor.getInt(2);
                String type_name = cursor.getString(3);
                String content = cursor.getString(4);
                int seq = cursor.getInt(5);
                int bm = cursor.getInt(6);
                boolean isBookmark = (bm > 0)?true:false;

                ArticleObj obj = new ArticleObj(
                    ""+id, name, ""+type_id, type_name, content, seq, isBookmark
                );
                data.add(obj);
            }
        }
        if (cursor != null) cursor.close();
        return data;
    }
    /**
     * Reports whether tbl_collect holds an 'author' row for author_id that also matches a
     * tbl_author row; addCollect in this class writes only 'article' rows. Only the first result
     * row is read, and no row gives false.
     */
    public boolean checkAuthorBookmark(String author_id){
        boolean isBookmark = false;
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select tbl_author.id, case when tbl_collect.id is null then 0 else tbl_collect.id end as collect_id"+
                " from tbl_author" +
                " left join tbl_collect on tbl_collect.type='author' and tbl_author.id=tbl_collect.type_id"+
                " where tbl_collect.id is not null and tbl_collect.type='author' and tbl_collect.type_id = "+author_id;
        Tools.Log("checkAuthorBookmark:"+sql);
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0){
            if (cursor.moveToNext()) {
                int bm = cursor.getInt(1);
                isBookmark = (bm > 0)?true:false;
            }
        }
        if (cursor != null) cursor.close();
        return isBookmark;
    }

    /**
     * Picks one article using SQLite's random() ordering. An empty article table returns null, and
     * limit 1 means the loop builds at most one object.
     */
    public ArticleObj getArticleRandom(){
        String langKey = DataManager.getTableLangKey(context);
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select tbl_article.id, tbl_article.name"+langKey+", tbl_article.type_id" +
                ", tbl_type.name"+langKey+" as type_name" +
                ", tbl_article.content"+langKey+
                ", tbl_article.seq" +
                ", case when tbl_collect.id is null then 0 else tbl_collect.id end as collect_id"+
                " from tbl_article" +
                " left join tbl_type on tbl_article.type_id=tbl_type.id"+
                " left join tbl_collect on tbl_collect.type='article' and tbl_article.id=tbl_collect.type_id"+
                " order by random() limit 1";
        Tools.Log("getArticleRandom:"+sql);
        Cursor cursor = db.rawQuery(sql, null);
        ArticleObj articleObj = null;
        if (cursor != null && cursor.getCount() > 0){
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                int type_id = cursor.getInt(2);
                String type_name = cursor.getString(3);
                String content = cursor.getString(4);
                int seq = cursor.getInt(5);
                int bm = cursor.getInt(6);
                boolean isBookmark = (bm > 0)?true:false;

                articleObj = new ArticleObj(
                    ""+id, name, ""+type_id, type_name, content, seq, isBookmark
                );
            }
        }
        if (cursor != null) cursor.close();
        return articleObj;
    }
}
