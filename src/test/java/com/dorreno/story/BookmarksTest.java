/*
 * Exercises bookmarking end to end on a running MainActivity: toggling the bookmark buttons in the
 * home list, removing bookmarks on the CollectListFragment screen and from an article's detail
 * pager, rebuilding the story database while keeping member bookmarks, and DBHelper's author
 * check. Each test first calls start(). Assertions set what the screen shows beside bookmarks(...)
 * counts read from dbHelper (story.db) or dbMemberHelper, so a change that updates only one side
 * fails.
 */
package com.dorreno.story;

import android.view.View;

import com.dorreno.story.fragment.ArticleDetailFragment;
import com.dorreno.story.fragment.CollectListFragment;
import com.dorreno.story.model.CollectObj;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookmarksTest extends AppTestBase {

    /**
     * Reads the value stored under key "upgrade" in tbl_config of story.db. The second test
     * expects "1" both before story.db is deleted and after it has been created again.
     */
    private String upgradeFlag() {
        return query(activity.dbHelper, "select value from tbl_config where key = ?", "upgrade");
    }

    @Test
    public void bookmarksListRemovesAndSurvivesLeavingAndComingBack() {
        start();
        // Home row 0 is article 31, the newest. Rows 0 and 4 are bookmarked, and the bookmarks
        // screen then lists them in that order.
        click(row(0).findViewById(R.id.btn_bookmark));
        click(row(4).findViewById(R.id.btn_bookmark));
        menu(2);
        assertTrue(top() instanceof CollectListFragment);
        assertEquals(2, count());
        assertEquals("對牛彈琴", rowText(0, R.id.lbl_name));
        assertEquals("小雨點旅行", rowText(1, R.id.lbl_name));

        // Removing the bookmark on the bookmarks screen drops the row at once. It also deletes
        // article 31 from the member database, not only from story.db.
        click(row(0).findViewById(R.id.btn_bookmark));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count());
        assertEquals(0, bookmarks(activity.dbMemberHelper, "31"));

        // Going to Home and back rebuilds the screen, which must still hold just the one remaining
        // bookmark.
        menu(0);
        menu(2);
        assertEquals(1, count());
        click(row(0));
        assertTrue(top() instanceof ArticleDetailFragment);
        assertEquals("小雨點旅行", text(R.id.lbl_topbar_title));
        // Unbookmarking from the detail pager and then going back must leave the bookmarks screen
        // empty, so the list reloads when it returns to the top.
        click(((View) view(R.id.pager)).findViewById(R.id.btn_bookmark));
        back();
        assertTrue(top() instanceof CollectListFragment);
        assertEquals(0, count());
    }

    @Test
    public void memberBookmarksAreCopiedOnceIntoAReplacedStoryDb() {
        start();
        click(row(0).findViewById(R.id.btn_bookmark));
        assertEquals("1", upgradeFlag());
        // Destroying the activity and deleting story.db makes the next start create a fresh story
        // database. That start must copy article 31's bookmark from the member database and show
        // home row 0 as bookmarked.
        controller.pause().stop().destroy();
        activity.deleteDatabase("story.db");

        start();
        assertEquals("1", upgradeFlag());
        assertEquals(1, bookmarks(activity.dbHelper, "31"));
        assertEquals(R.drawable.btn_bookmark_on, image(row(0).findViewById(R.id.btn_bookmark)));
        controller.pause().stop().destroy();

        // Logs are cleared before a third start to prove the copy runs only once. No getCollect
        // line is logged under QiStory, and article 31 still has one row, not two.
        ShadowLog.clear();
        start();
        assertFalse(logged("QiStory", "getCollect"));
        assertEquals(1, bookmarks(activity.dbHelper, "31"));
    }

    @Test
    public void authorBookmarkNeedsTheAuthorAndItsBookmark() {
        start();
        // An article bookmark with the same id does not count. Author rows are then inserted
        // directly for ids 1 and 3. Id 1 becomes true, id 2 has no row, and id 3 must stay false
        // even though it has a bookmark row.
        assertFalse(activity.dbHelper.checkAuthorBookmark("1"));
        activity.dbHelper.addCollect(CollectObj.CollectObjType.article, "1", true);
        assertFalse(activity.dbHelper.checkAuthorBookmark("1"));
        for (int id : new int[]{1, 3}) {
            activity.dbHelper.getWritableDatabase().execSQL(
                    "insert into tbl_collect(type, type_id) values(?, ?)", new Object[]{"author", id});
        }
        assertTrue(activity.dbHelper.checkAuthorBookmark("1"));
        assertFalse(activity.dbHelper.checkAuthorBookmark("2"));
        assertFalse(activity.dbHelper.checkAuthorBookmark("3"));
    }
}
