/*
 * Drives the side drawer of MainActivity: its four entries, navigation to each top-level fragment,
 * closing it by tapping outside or pressing back, and relabelling after a locale change. It also
 * covers how back and top-level picks treat the fragment stack. The drawer animates, so
 * frames(500) runs before its state is read. openMenu and pickMenu fold that wait and the open or
 * closed check into one step.
 */
package com.dorreno.story;

import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorreno.story.fragment.AllArticlePageFragment;
import com.dorreno.story.fragment.ArticleDetailFragment;
import com.dorreno.story.fragment.CollectListFragment;
import com.dorreno.story.fragment.HomeFragment;
import com.dorreno.story.fragment.SearchFragment;
import com.dorreno.story.fragment.SettingsFragment;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest extends AppTestBase {

    private boolean menuOpen() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    /**
     * The entries are the RecyclerView inside the sidebar view, not any list in the current
     * fragment.
     */
    private RecyclerView menu() {
        return (RecyclerView) activity.findViewById(R.id.sidebar).findViewById(R.id.listview);
    }

    private void openMenu() {
        click(R.id.img_topbar_left);
        frames(500);
        assertTrue(menuOpen());
    }

    /**
     * Closing is asserted here, so every pick must also close the drawer.
     */
    private void pickMenu(int position) {
        click(row(menu(), position));
        frames(500);
        assertFalse(menuOpen());
    }

    @Test
    public void menuListsTheScreensAndOpensEach() {
        start();
        openMenu();
        assertEquals(4, menu().getAdapter().getItemCount());
        String[] titles = {"主頁", "文章", "收藏", "設定"};
        int[] icons = {R.drawable.icon_menu_home, R.drawable.icon_menu_article, R.drawable.icon_menu_collect,
                R.drawable.icon_menu_settings};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], text(row(menu(), i), R.id.lbl_title));
            assertEquals(icons[i], image(row(menu(), i).findViewById(R.id.img_icon)));
        }

        pickMenu(1);
        assertTrue(top() instanceof AllArticlePageFragment);
        openMenu();
        pickMenu(2);
        assertTrue(top() instanceof CollectListFragment);
        openMenu();
        pickMenu(3);
        assertTrue(top() instanceof SettingsFragment);
        openMenu();
        pickMenu(0);
        assertTrue(top() instanceof HomeFragment);

        openMenu();
        // Tapping sidebar_pane closes the drawer. Back with the drawer open only closes it, and
        // the activity keeps running.
        click(activity.findViewById(R.id.sidebar_pane));
        frames(500);
        assertFalse(menuOpen());

        openMenu();
        back();
        frames(500);
        assertFalse(menuOpen());
        assertFalse(activity.isFinishing());

        // Switching the resources to simplified Chinese and calling refresh must relabel the
        // entries without restarting the activity.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.setLocale(Locale.SIMPLIFIED_CHINESE);
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        activity.sidebar.refresh();
        assertEquals("主页", text(row(menu(), 0), R.id.lbl_title));
    }

    @Test
    public void backReturnsToTheRefreshedScreenBelowAndClosesAtTheTop() {
        start();
        // The first tap opens the search screen. The second runs a search on the empty box, so row
        // 0 exists.
        click(R.id.img_topbar_right);
        click(R.id.img_topbar_right);
        click(row(0));
        assertTrue(top() instanceof ArticleDetailFragment);
        // The article is bookmarked from its detail pager. Search, reached with the top-bar left
        // button, and then Home must both show it as bookmarked, so each screen below reloads when
        // it comes back on top.
        click(((View) view(R.id.pager)).findViewById(R.id.btn_bookmark));

        click(R.id.img_topbar_left);
        assertTrue(top() instanceof SearchFragment);
        assertEquals(R.drawable.btn_bookmark_on, image(row(0).findViewById(R.id.btn_bookmark)));
        back();
        assertTrue(top() instanceof HomeFragment);
        assertEquals(R.drawable.btn_bookmark_on, image(row(0).findViewById(R.id.btn_bookmark)));
        assertFalse(activity.isFinishing());

        // Home is the bottom of the stack, so back there finishes the activity.
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTopLevelScreenDropsTheStackBelowIt() {
        start();
        click(R.id.img_topbar_right);
        click(R.id.img_topbar_right);
        click(row(0));
        // a swipe from the edge opens the drawer over the article
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        frames(500);
        pickMenu(3);
        assertTrue(top() instanceof SettingsFragment);
        back();
        assertTrue(activity.isFinishing());
    }
}
