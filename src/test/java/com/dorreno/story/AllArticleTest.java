/*
 * Drives the two article-browsing screens through the shared test base. The paged screen is
 * reached by the second menu entry and waits for its types to load on another thread. It is then
 * checked for pages of twenty numbered titles, arrows, a page picker, a type picker and opening an
 * article. The sticky list is opened directly and checked for its two-titles-per-row layout, its
 * per-type headers and opening a title.
 */
package com.dorreno.story;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorreno.story.adapter.AllArticleListAdapter;
import com.dorreno.story.fragment.AllArticleFragment;
import com.dorreno.story.fragment.AllArticlePageFragment;
import com.dorreno.story.fragment.ArticleDetailFragment;
import com.dorreno.story.lib.DBHelper;
import com.dorreno.story.model.TypeObj;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class AllArticleTest extends AppTestBase {

    /**
     * Each row of the page list is one page of up to twenty titles, so position 0 is page 1.
     */
    private View page(int position) {
        return row((RecyclerView) view(R.id.listview), position);
    }

    /** The types load on a thread of their own; the loading dialog closes when they are in. */
    private void loaded() throws Exception {
        // await sleeps and drains the main looper up to 300 times, giving the loader thread about
        // three seconds to post its result.
        assertTrue(await(() -> !dialog().isShowing()));
    }

    @Test
    public void pagesOfTwentyWithArrowsPagePickerAndTypePicker() throws Exception {
        start();
        menu(1);
        loaded();
        assertTrue(top() instanceof AllArticlePageFragment);
        assertEquals("寓言", text(R.id.lbl_type));
        assertEquals("1", text(R.id.lbl_page));
        assertEquals(View.GONE, ((View) view(R.id.btn_left)).getVisibility());
        assertEquals(View.VISIBLE, ((View) view(R.id.btn_right)).getVisibility());
        assertEquals("1. ", text(page(0), R.id.lbl_num));
        assertEquals("蝴蝶找花園", text(page(0), R.id.lbl_item));
        assertEquals("20. ", text(page(0), R.id.lbl_num20));
        assertEquals("小貓學游泳", text(page(0), R.id.lbl_item20));

        // The first type's 23 titles make two pages, 1 to 20 and 21 to 23, so page 2 has an empty
        // fourth slot and no right arrow.
        click(R.id.btn_right);
        assertEquals("2", text(R.id.lbl_page));
        assertEquals(View.VISIBLE, ((View) view(R.id.btn_left)).getVisibility());
        assertEquals(View.GONE, ((View) view(R.id.btn_right)).getVisibility());
        assertEquals("21. ", text(page(1), R.id.lbl_num));
        assertEquals("兔子過河", text(page(1), R.id.lbl_item3));
        assertEquals("", text(page(1), R.id.lbl_item4));

        click(R.id.btn_left);
        assertEquals("1", text(R.id.lbl_page));
        // Tapping the page label opens a popup of page numbers; picking its second row jumps to
        // page 2.
        click(R.id.lbl_page);
        assertEquals("2", text(popupRow(1), R.id.lbl_desc));
        pick(1);
        assertEquals("2", text(R.id.lbl_page));

        // The second slot of page 2 is title 22, so the detail bar shows that article.
        click(page(1).findViewById(R.id.lbl_item2));
        assertTrue(top() instanceof ArticleDetailFragment);
        assertEquals("烏龜爬山", text(R.id.lbl_topbar_title));
        back();

        click(R.id.btn_type);
        assertEquals("童話", text(popupRow(1), R.id.lbl_desc));
        pick(1);
        // Changing type reloads, so the dialog must close again; that type fits on one page, which
        // hides both arrows.
        loaded();
        assertEquals("童話", text(R.id.lbl_type));
        assertEquals("1", text(R.id.lbl_page));
        assertEquals(View.GONE, ((View) view(R.id.btn_left)).getVisibility());
        assertEquals(View.GONE, ((View) view(R.id.btn_right)).getVisibility());
        assertEquals("小雨點旅行", text(page(0), R.id.lbl_item));
    }

    @Test
    public void typesLoadOffTheMainThreadAndNoTypesStillEndTheLoading() throws Exception {
        start();
        List<Thread> loaders = new ArrayList<>();
        // Records the thread of each type load, then defers to the real query.
        activity.dbHelper = new DBHelper(activity) {
            @Override
            public List<TypeObj> getTableType() {
                loaders.add(Thread.currentThread());
                return super.getTableType();
            }
        };
        // With tbl_type empty, the load must still close the dialog and hide the type button.
        activity.dbHelper.getWritableDatabase().execSQL("delete from tbl_type");
        menu(1);
        loaded();
        assertEquals(1, loaders.size());
        assertNotSame(Looper.getMainLooper().getThread(), loaders.get(0));
        assertEquals(View.INVISIBLE, ((View) view(R.id.btn_type)).getVisibility());
    }

    @Test
    public void stickyListPairsTitlesUnderTheirTypeAndOpensThem() {
        start();
        activity.changeFragment(new AllArticleFragment());
        idle();
        StickyListHeadersListView list = view(R.id.listview);
        AllArticleListAdapter adapter = (AllArticleListAdapter) list.getAdapter();
        // Sixteen rows: the first type's 23 titles, two per row, fill rows 0 to 11, with the last
        // row holding one title; rows 12 and 15 fall under the other two types.
        assertEquals(16, adapter.getCount());

        View first = adapter.getView(0, null, list.getWrappedList());
        assertEquals("1.蝴蝶找花園", text(first, R.id.lbl_name));
        assertEquals("2.白鵝守門", text(first, R.id.lbl_name2));
        assertEquals("寓言", text(adapter.getHeaderView(0, null, list.getWrappedList()), R.id.lbl_title));
        View lastFable = adapter.getView(11, null, list.getWrappedList());
        assertEquals("23.兔子過河", text(lastFable, R.id.lbl_name));
        assertEquals(View.INVISIBLE, lastFable.findViewById(R.id.lbl_name2).getVisibility());
        // Equal header ids keep rows 0 to 11 under one sticky header.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(11));
        assertEquals("童話", text(adapter.getHeaderView(12, null, list.getWrappedList()), R.id.lbl_title));
        assertEquals("成語故事", text(adapter.getHeaderView(15, null, list.getWrappedList()), R.id.lbl_title));

        click(first.findViewById(R.id.lbl_name2));
        assertTrue(top() instanceof ArticleDetailFragment);
        assertEquals("白鵝守門", text(R.id.lbl_topbar_title));
    }
}
