/*
 * Runs DBHelper and the member helper against the bundled story data. It covers the type list,
 * type and keyword filters, adding and removing bookmarks, cursor closing, and which member rows
 * are kept. Every test reaches the helpers through the activity that open() creates, so open()
 * must run first.
 */
package com.dorreno.story;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.DBHelper;
import com.dorreno.story.lib.DataManager;
import com.dorreno.story.model.ArticleObj;
import com.dorreno.story.model.CollectObj;
import com.dorreno.story.model.TypeObj;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DatabaseTest extends AppTestBase {
    private DBHelper db;

    @Before
    public void open() {
        // Only create() runs. The helpers and their databases come into existence without the
        // activity being started or resumed.
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        db = activity.dbHelper;
    }

    @Test
    public void typesInSeqOrderAndArticlesFilteredByType() {
        List<TypeObj> types = db.getTableType();
        assertEquals(3, types.size());
        assertEquals("寓言", types.get(0).name);
        assertEquals("成語故事", types.get(2).name);
        // A null type id and an empty one both mean no filter, giving all 31 articles. Type "3"
        // gives 4 articles and type "1" gives 23.
        assertEquals(31, db.getArticles(null).size());
        assertEquals(31, db.getArticles("").size());
        List<ArticleObj> idioms = db.getArticles("3");
        assertEquals(4, idioms.size());
        assertEquals("對牛彈琴", idioms.get(0).name);
        assertEquals("守株待兔", idioms.get(3).name);
        assertEquals(23, db.getArticles("1").size());
    }

    @Test
    public void keywordMatchesEitherScriptWhateverTheLanguage() {
        // With the language set to simplified, the traditional keyword still finds the article and
        // returns its simplified name. The simplified keyword finds the same single article. A
        // null keyword returns all 31. Random content contains "<br/>" line breaks.
        DataManager.saveDataByKey(activity, Constants.DATA_LANG, "zh-CN");
        assertEquals("乌龟爬山", db.getArticlesByKeyword("烏龜").get(0).name);
        assertEquals(1, db.getArticlesByKeyword("乌龟").size());
        assertEquals(4, db.getArticlesByKeyword("童話").size());
        assertEquals(0, db.getArticlesByKeyword("鯨魚").size());
        assertEquals(31, db.getArticlesByKeyword(null).size());
        assertTrue(db.getArticleRandom().content.contains("<br/>"));
    }

    @Test
    public void addCollectKeepsOneRowPerArticle() {
        // Adding article 5 twice returns true both times yet leaves one row. Adding it with false
        // removes the row, and its entry at index 18 of the type-1 list loses the bookmark flag.
        assertTrue(db.addCollect(CollectObj.CollectObjType.article, "5", true));
        assertTrue(db.addCollect(CollectObj.CollectObjType.article, "5", true));
        assertEquals(1, bookmarks(db, "5"));
        assertEquals(1, db.getCollectArticle().size());
        assertTrue(db.getCollectArticle().get(0).bookmark);
        assertTrue(db.addCollect(CollectObj.CollectObjType.article, "5", false));
        assertEquals(0, db.getCollectArticle().size());
        assertFalse(db.getArticles("1").get(18).bookmark);
    }

    /**
     * Static, so the cursor-factory lambda handed to openDatabase adds every cursor to one shared
     * list.
     */
    private static final List<Cursor> cursors = new ArrayList<>();
    private static SQLiteDatabase tracked;

    @Test
    public void everyQueryClosesItsCursor() {
        tracked = SQLiteDatabase.openDatabase(activity.getDatabasePath("story.db").getPath(),
                (database, driver, table, query) -> {
                    Cursor cursor = new SQLiteCursor(driver, table, query);
                    cursors.add(cursor);
                    return cursor;
                }, SQLiteDatabase.OPEN_READWRITE);
        // Cleared after opening, so cursors created while the database opens are not counted.
        cursors.clear();
        // The override hands the tracked database to every query, so each cursor the helper makes
        // passes through the factory above.
        DBHelper helper = new DBHelper(activity) {
            @Override
            public SQLiteDatabase getWritableDatabase() {
                return tracked;
            }
        };
        helper.getTableType();
        helper.getArticles("1");
        helper.getArticlesByKeyword("兔");
        helper.getAllArticle();
        helper.getCollectArticle();
        helper.checkAuthorBookmark("1");
        helper.getArticleRandom();
        // The seven calls produce eight cursors, so one of them runs two queries. Every cursor
        // must be closed by the time its method returns.
        assertEquals(8, cursors.size());
        for (Cursor cursor : cursors) assertTrue(cursor.isClosed());
        tracked.close();
    }

    @Test
    public void memberCollectKeepsOnlyArticleAndAuthorRows() {
        // Rows of type article, author and type are added, all for id 7. getCollect keeps two of
        // them, with the article row second.
        for (String type : new String[]{"article", "author", "type"}) {
            activity.dbMemberHelper.getWritableDatabase().execSQL(
                    "insert into tbl_collect(type, type_id) values(?, ?)", new Object[]{type, 7});
        }
        List<CollectObj> rows = activity.dbMemberHelper.getCollect();
        assertEquals(2, rows.size());
        assertEquals(CollectObj.CollectObjType.article, rows.get(1).type);
        assertEquals("7", rows.get(1).type_id);
    }
}
