/*
 * Checks AllArticlePageListAdapter, which lays articles out twenty to a page. It tests the page
 * count for several list sizes, and how one page's numbered slots are filled and open the tapped
 * article. Articles are made by articles(n) and named by index, so each slot's expected text
 * follows from its position.
 */
package com.dorreno.story;

import android.view.View;
import android.widget.FrameLayout;

import com.dorreno.story.adapter.AllArticlePageListAdapter;
import com.dorreno.story.fragment.ArticleDetailFragment;
import com.dorreno.story.model.ArticleObj;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class PageListAdapterTest extends AppTestBase {

    /**
     * Builds n articles whose id, name and order come from the index. All have type "1" and no
     * bookmark.
     */
    private static List<ArticleObj> articles(int n) {
        List<ArticleObj> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(new ArticleObj("" + i, "a" + i, "1", "t", "c", i, false));
        return list;
    }

    @Test
    public void pageCountIsTheCeilingOfTwentyPerPage() {
        // A null list counts as zero pages. Each case pairs an article count with a page count: 21
        // articles give 2 pages, 41 give 3.
        AllArticlePageListAdapter adapter = new AllArticlePageListAdapter(null, null);
        assertEquals(0, adapter.getItemCount());
        int[][] cases = {{0, 0}, {1, 1}, {20, 1}, {21, 2}, {40, 2}, {41, 3}};
        for (int[] c : cases) {
            adapter = new AllArticlePageListAdapter(null, articles(c[0]));
            assertEquals(c[1], adapter.getItemCount());
        }
    }

    @Test
    public void secondPageFillsItsSlotsAndOpensTheTappedArticle() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<ArticleObj> data = articles(23);
        AllArticlePageListAdapter adapter = new AllArticlePageListAdapter(activity, data);
        AllArticlePageListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Position 1 is the second page and holds articles 20 to 22 of the 23. Slot 1 shows "21. "
        // and a20, slot 3 shows "23. " and a22, and slots 4 to 20 are blank.
        adapter.onBindViewHolder(holder, 1);
        View page = holder.itemView;
        assertEquals("21. ", text(page, R.id.lbl_num));
        assertEquals("a20", text(page, R.id.lbl_item));
        assertEquals("23. ", text(page, R.id.lbl_num3));
        assertEquals("a22", text(page, R.id.lbl_item3));
        assertEquals("", text(page, R.id.lbl_num4));
        assertEquals("", text(page, R.id.lbl_item20));

        // Tapping a blank slot opens nothing. Slot 2 opens a detail fragment holding the very same
        // object as data.get(21).
        click(page.findViewById(R.id.lbl_item4));
        assertNull(top());
        click(page.findViewById(R.id.lbl_item2));
        assertSame(data.get(21), ((ArticleDetailFragment) top()).iniArticleObj);
    }
}
