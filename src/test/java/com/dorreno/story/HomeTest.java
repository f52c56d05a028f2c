/*
 * Checks the home list built from the story database: its order, type labels and bookmark icons.
 * It also covers the type-filter popup, bookmark toggling that must write to both databases, and
 * the log lines written for screen views and bookmark events. Home appears only after the splash
 * delay, so tests either use start() or run setup and then idle.
 */
package com.dorreno.story;

import android.view.View;

import com.dorreno.story.model.CollectObj;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {

    @Test
    public void listsEveryArticleNewestFirstWithTypeAndBookmarkState() {
        // Setup without start() lets the bookmark for article 30 be written before the list
        // exists. idle(3000) then runs past the splash, so the list is built with that bookmark
        // already set.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.dbHelper.addCollect(CollectObj.CollectObjType.article, "30", true);
        idle(3000);

        // The list is newest first. Row 0 is article 31 and has no bookmark. Row 1 is article 30
        // and shows the bookmarked icon. The last row, index 30, is the oldest and has the first
        // type.
        assertEquals(31, count());
        assertEquals("對牛彈琴", rowText(0, R.id.lbl_name));
        assertEquals("成語故事", rowText(0, R.id.lbl_desc));
        assertEquals(R.drawable.btn_bookmark_off, image(row(0).findViewById(R.id.btn_bookmark)));
        assertEquals("亡羊補牢", rowText(1, R.id.lbl_name));
        assertEquals(R.drawable.btn_bookmark_on, image(row(1).findViewById(R.id.btn_bookmark)));
        assertEquals("兔子過河", rowText(30, R.id.lbl_name));
        assertEquals("寓言", rowText(30, R.id.lbl_desc));
    }

    @Test
    public void typePopupFiltersTheListAndAllRestoresIt() {
        start();
        // Opening the popup turns the filter icon on. It has 4 rows: the all entry, ticked by
        // default, plus the 3 types.
        click(R.id.btn_type);
        assertTrue(dialog().isShowing());
        assertEquals(R.drawable.icon_filter_on, image(view(R.id.img_type)));
        assertEquals("全部", text(popupRow(0), R.id.lbl_desc));
        assertEquals(View.VISIBLE, popupRow(0).findViewById(R.id.icon_tick).getVisibility());
        assertEquals("童話", text(popupRow(2), R.id.lbl_desc));
        assertEquals(View.INVISIBLE, popupRow(2).findViewById(R.id.icon_tick).getVisibility());
        assertEquals(4, ((android.widget.ListView) dialog().findViewById(R.id.listview)).getCount());

        // Picking row 2 closes the popup, turns the icon off, shows the type name and narrows the
        // list to that type's 4 articles.
        pick(2);
        assertFalse(dialog().isShowing());
        assertEquals(R.drawable.icon_filter_off, image(view(R.id.img_type)));
        assertEquals("童話", text(R.id.lbl_type));
        assertEquals(4, count());
        assertEquals("小雨點旅行", rowText(0, R.id.lbl_name));

        // On reopening, the tick has moved to the chosen row. Picking row 0 restores all 31
        // articles.
        click(R.id.btn_type);
        assertEquals(View.VISIBLE, popupRow(2).findViewById(R.id.icon_tick).getVisibility());
        pick(0);
        assertEquals("全部", text(R.id.lbl_type));
        assertEquals(31, count());

        click(R.id.btn_type);
        // Tapping the popup's main_pane closes it without a pick, and the list stays as it was.
        click(dialog().findViewById(R.id.main_pane));
        assertFalse(dialog().isShowing());
        assertEquals(R.drawable.icon_filter_off, image(view(R.id.img_type)));
        assertEquals(31, count());
    }

    @Test
    public void bookmarkFromTheListTogglesBothDatabases() {
        start();
        // One tap writes the bookmark to both story.db and the member database and switches the
        // icon. A second tap removes both rows.
        click(row(0).findViewById(R.id.btn_bookmark));
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, bookmarks(activity.dbHelper, "31"));
        assertEquals(1, bookmarks(activity.dbMemberHelper, "31"));
        assertEquals(R.drawable.btn_bookmark_on, image(row(0).findViewById(R.id.btn_bookmark)));

        click(row(0).findViewById(R.id.btn_bookmark));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bookmarks(activity.dbHelper, "31"));
        assertEquals(0, bookmarks(activity.dbMemberHelper, "31"));
        assertEquals(R.drawable.btn_bookmark_off, image(row(0).findViewById(R.id.btn_bookmark)));
    }

    @Test
    public void screensAndBookmarkEventsReachTheAnalyticsStandIns() {
        start();
        // A screen view is logged under two tags. The bookmark event label joins category, article
        // name and state with commas. The state is 1 when the bookmark is added and 0 when it is
        // removed.
        assertTrue(logged("Analytics", "screen=HomeFragment"));
        assertTrue(logged("Firebase", "dorreno_screen", "name=HomeFragment"));

        click(row(0).findViewById(R.id.btn_bookmark));
        assertTrue(logged("Analytics", "type=event", "category=ArticleBookmark", "action=對牛彈琴",
                "label=ArticleBookmark,對牛彈琴,1"));
        assertTrue(logged("Firebase", "dorreno_event", "category=ArticleBookmark", "action=對牛彈琴", "label=1"));
        click(row(0).findViewById(R.id.btn_bookmark));
        assertTrue(logged("Analytics", "label=ArticleBookmark,對牛彈琴,0"));
    }
}
