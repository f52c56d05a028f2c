/*
 * Tests SearchFragment. The search starts three ways: the IME done action, the top-bar right
 * button and the Enter key. Matching covers article and type names in either script. It also tests
 * bookmarking and opening results, voice input through the recognizer intent, and the toast shown
 * when no recognizer exists. openSearch starts the app, opens the screen and returns its keyword
 * box for the tests to type into.
 */
package com.dorreno.story;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dorreno.story.fragment.ArticleDetailFragment;
import com.dorreno.story.fragment.HomeFragment;
import com.dorreno.story.fragment.SearchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    private EditText openSearch() {
        start();
        click(R.id.img_topbar_right);
        assertTrue(top() instanceof SearchFragment);
        return view(R.id.txt_keyword);
    }

    /**
     * Sets the keyword and fires the done action, then idles so the results list is rebuilt before
     * it is asserted.
     */
    private void done(EditText box, String keyword) {
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    @Test
    public void keywordMatchesArticleAndTypeNamesInBothScripts() {
        EditText box = openSearch();
        // The traditional keyword finds one article, and the simplified spelling finds the same
        // one through the top-bar button.
        done(box, "烏龜");
        assertEquals(1, count());
        assertEquals("烏龜爬山", rowText(0, R.id.lbl_name));

        box.setText("乌龟");
        click(R.id.img_topbar_right);
        assertEquals(1, count());

        box.setText("童话");
        // Enter sent as a down and up pair also searches. The type-name keyword and the idiom-type
        // keyword each return that type's 4 articles, so type names are matched too.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals(4, count());
        done(box, "成語");
        assertEquals(4, count());
        assertEquals("成語故事", rowText(0, R.id.lbl_desc));

        // An empty keyword lists all 31 articles.
        done(box, "");
        assertEquals(31, count());

        // a keyboard's unspecified action comes without a key event: no search of its own
        box.setText("烏龜");
        box.onEditorAction(EditorInfo.IME_NULL);
        idle();
        assertEquals(31, count());
    }

    @Test
    public void resultsOpenAndBookmarkAndBackRefreshesTheScreenBefore() {
        EditText box = openSearch();
        done(box, "兔子");
        // Bookmarking the single result writes article 1 to the member database and switches its
        // icon.
        click(row(0).findViewById(R.id.btn_bookmark));
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, bookmarks(activity.dbMemberHelper, "1"));
        assertEquals(R.drawable.btn_bookmark_on, image(row(0).findViewById(R.id.btn_bookmark)));

        click(row(0));
        assertTrue(top() instanceof ArticleDetailFragment);
        assertEquals("兔子過河", text(R.id.lbl_topbar_title));
        // Back from the detail screen keeps the single result. The top-bar left button then
        // returns to Home, where the same article at row 30 shows as bookmarked.
        back();
        assertTrue(top() instanceof SearchFragment);
        assertEquals(1, count());

        click(R.id.img_topbar_left);
        assertTrue(top() instanceof HomeFragment);
        assertEquals("兔子過河", rowText(30, R.id.lbl_name));
        assertEquals(R.drawable.btn_bookmark_on, image(row(30).findViewById(R.id.btn_bookmark)));
    }

    @Test
    public void voiceFillsTheBoxAndXClearsIt() {
        EditText box = openSearch();
        assertEquals(R.drawable.btn_microphone, image(view(R.id.btn_mic)));
        // The mic starts a speech recognizer. answer() returns two candidates, and only the first
        // fills the box and is searched. The button then turns into the clear icon.
        click(R.id.btn_mic);
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("兔子", "肚子")));
        answer(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, Activity.RESULT_OK, data);
        assertEquals("兔子", box.getText().toString());
        assertEquals(1, count());
        assertEquals(R.drawable.btn_x, image(view(R.id.btn_mic)));

        // With text present, the same button clears the box and shows the mic icon again.
        click(R.id.btn_mic);
        assertEquals("", box.getText().toString());
        assertEquals(R.drawable.btn_microphone, image(view(R.id.btn_mic)));
    }

    @Test
    public void voiceWithoutARecognizerShowsAToast() {
        openSearch();
        // checkActivities(true) makes the shadow application refuse intents that have no matching
        // activity. The mic tap then falls back to the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.btn_mic);
        assertEquals("此裝置不支援語音輸入", ShadowToast.getTextOfLatestToast());
    }
}
