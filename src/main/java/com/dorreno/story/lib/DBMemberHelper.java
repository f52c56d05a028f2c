/*
 * Keeps the user's bookmarks in a separate story_member.db file, and no forced upgrade is set on
 * it here. addCollect writes rows with the same delete-then-insert rule as the content helper, and
 * getCollect reads them back. DBHelper.upgradeCollect calls getCollect to copy these rows into the
 * content database.
 */
package com.dorreno.story.lib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorreno.story.model.CollectObj;
import com.dorreno.story.model.CollectObj.CollectObjType;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class DBMemberHelper extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "story_member.db";
    private static final int DATABASE_VERSION = 1;
    private Context context;

    public DBMemberHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Same rule as the content helper: only the article type writes, and the delete runs first so
     * at most one row per article remains. It returns false for any other type or when an
     * exception is swallowed.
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
     * Returns every row whose type is 'author' or 'article', with both mapped to the article type,
     * and skips any other type. Ids become strings, and the last CollectObj argument is always
     * empty.
     */
    public List<CollectObj> getCollect(){
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select id, type, type_id" +
                " from tbl_collect";
        Tools.Log("getCollect:"+sql);
        Cursor cursor = db.rawQuery(sql, null);
        List<CollectObj> data = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0){
            while(cursor.moveToNext()){
                int id = cursor.getInt(0);
                String type = cursor.getString(1);
                // This is the default before the type check; rows of other types never use it
                // because they are skipped.
                CollectObjType collectObjType = CollectObjType.article;
                int type_id = cursor.getInt(2);
                if(type.equals("author") || type.equals("article")) {
                    if (type.equals("author")) {
                        collectObjType = CollectObjType.article;
                    } else if (type.equals("article")) {
                        collectObjType = CollectObjType.article;
                    }
                    CollectObj obj = new CollectObj(""+id, collectObjType, ""+type_id, "");
                    data.add(obj);
                }
            }
        }

        if (cursor != null) cursor.close();
        return data;
    }
}
