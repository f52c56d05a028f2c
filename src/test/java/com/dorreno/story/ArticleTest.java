/*
 * Tests the article detail screen and the speech engine that the main activity prepares. A
 * TextToSpeech shadow lets each test choose the voice the engine reports and records the silences
 * it is asked to play. Most tests open the first Home article and check its text, the cycling font
 * size, day and night colours, sharing, reading aloud and bookmarking. Speech needs the activity's
 * voice-data check answered with a pass and a Chinese voice; an English voice or a failed check
 * brings a toast and the system TTS settings.
 */
package com.dorreno.story;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorreno.story.fragment.ArticleDetailFragment;
import com.dorreno.story.fragment.HomeFragment;
import com.dorreno.story.lib.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = ArticleTest.ShadowDevice.class)
public class ArticleTest extends AppTestBase {

    /** The phone's speech engine: the voice it has, and the silences it is asked to play. */
    @Implements(TextToSpeech.class)
    public static class ShadowDevice extends ShadowTextToSpeech {
        static Locale voice;
        static List<Long> silences = new ArrayList<>();

        @Implementation
        protected Locale getLanguage() {
            // Null models an engine that has not settled on a voice yet.
            return voice;
        }

        @Implementation
        protected int playSilence(long durationInMs, int queueMode, HashMap<String, String> params) {
            // Records only the length and reports success, so no audio runs.
            silences.add(durationInMs);
            return TextToSpeech.SUCCESS;
        }
    }

    static final String CONTENT = "一位琴師對著牛彈了一首高雅的曲子。\n牛只顧低頭吃草。\n琴師改彈蚊子和小牛的叫聲，牛才豎起了耳朵。";

    @Before
    public void chineseVoice() {
        // Three-letter ISO codes, as an engine may report them.
        ShadowDevice.voice = new Locale("zho", "TWN");
        ShadowDevice.silences.clear();
    }

    private void openFirst() {
        start();
        click(row(0));
    }

    /** A view of the content page in the pager. */
    private TextView page(int id) {
        return (TextView) ((ViewPager) view(R.id.pager)).findViewById(id);
    }

    private TextToSpeech engine() {
        return ShadowTextToSpeech.getLastTextToSpeechInstance();
    }

    private void assertTtsSettingsOpened() {
        assertEquals("請在設定中選擇中文語音", ShadowToast.getTextOfLatestToast());
        // lastStarted also clears the record, so a later check sees only newer starts.
        assertEquals("com.android.settings.TTS_SETTINGS", lastStarted().getAction());
    }

    @Test
    public void detailShowsTheOpenedArticleEachTime() {
        openFirst();
        assertTrue(top() instanceof ArticleDetailFragment);
        assertEquals("對牛彈琴", text(R.id.lbl_topbar_title));
        assertEquals("對牛彈琴", page(R.id.lbl_title).getText().toString());
        assertEquals("成語故事", page(R.id.lbl_desc).getText().toString());
        assertEquals(CONTENT, page(R.id.lbl_content).getText().toString().trim());

        back();
        assertTrue(top() instanceof HomeFragment);
        // A different row must replace the detail instead of showing the first article again.
        click(row(4));
        assertEquals("小雨點旅行", text(R.id.lbl_topbar_title));
        assertEquals("小雨點旅行", page(R.id.lbl_title).getText().toString());
        assertEquals("童話", page(R.id.lbl_desc).getText().toString());
    }

    @Test
    public void withoutNetworkNoPageIsShown() {
        start();
        // A null active network makes the connectivity check report no connection before the
        // detail loads.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(row(0));
        assertEquals("沒有網絡連線", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) view(R.id.pager)).getAdapter().getCount());
        assertNull(view(R.id.lbl_content));
    }

    private float sp(int id) {
        // Dividing pixels by scaledDensity gives the size back in sp.
        return page(id).getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void fontSizeButtonCyclesSmallMediumLarge() {
        openFirst();
        assertEquals(R.drawable.icon_font_s, image(view(R.id.img_topbar_right)));
        assertEquals(25f, sp(R.id.lbl_title), 0.01);

        click(R.id.img_topbar_right);
        assertEquals("M", DataManager.getFontSize(activity));
        assertEquals(R.drawable.icon_font_m, image(view(R.id.img_topbar_right)));
        // Medium is 1.3 times small for both fields: the title goes from 25 to 32.5 and the
        // content from 18 to 23.4. Large is 1.5 times small, so the title is 37.5.
        assertEquals(32.5f, sp(R.id.lbl_title), 0.01);
        assertEquals(23.4f, sp(R.id.lbl_content), 0.01);

        click(R.id.img_topbar_right);
        assertEquals(R.drawable.icon_font_l, image(view(R.id.img_topbar_right)));
        assertEquals(37.5f, sp(R.id.lbl_title), 0.01);

        // A third tap wraps from large back to small and stores S.
        click(R.id.img_topbar_right);
        assertEquals("S", DataManager.getFontSize(activity));
        assertEquals(R.drawable.icon_font_s, image(view(R.id.img_topbar_right)));
        assertEquals(18f, sp(R.id.lbl_content), 0.01);
    }

    @Test
    public void dayNightButtonRecoloursThePage() {
        openFirst();
        assertEquals(R.drawable.icon_sun, image(view(R.id.img_topbar_right2)));
        click(R.id.img_topbar_right2);
        assertEquals("moon", DataManager.getReadType(activity));
        assertEquals(R.drawable.icon_moon, image(view(R.id.img_topbar_right2)));
        int night = activity.getResources().getColor(R.color.colorMain2);
        // The night colour goes on the fragment's root view background as well as on the text.
        assertEquals(night, ((ColorDrawable) top().getView().getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.colorMain2_txt),
                page(R.id.lbl_content).getCurrentTextColor());

        click(R.id.img_topbar_right2);
        assertEquals("sun", DataManager.getReadType(activity));
        assertEquals(activity.getResources().getColor(R.color.colorMain_txt),
                page(R.id.lbl_content).getCurrentTextColor());
    }

    @Test
    public void shareOffersTheNameAndPlainContent() {
        openFirst();
        // Discards anything started while opening, so the next call returns only the chooser.
        lastStarted();
        click(R.id.btn_share);
        Intent chooser = lastStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("《對牛彈琴》\n\n" + CONTENT, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readAloudSpeaksEachPieceWithSilenceAfter() {
        openFirst();
        // The engine is built only once the voice-data check started at launch is answered with a
        // pass.
        answer(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        click(R.id.btn_speak);
        // Five utterances: the title line, an empty piece, then the content split at its two line
        // breaks into three sentences. Each is followed by a one-second silence.
        assertEquals(Arrays.asList("《對牛彈琴》。。 ", "", "一位琴師對著牛彈了一首高雅的曲子。", "牛只顧低頭吃草。",
                "琴師改彈蚊子和小牛的叫聲，牛才豎起了耳朵。"), shadowOf(engine()).getSpokenTextList());
        assertEquals(Arrays.asList(1000L, 1000L, 1000L, 1000L, 1000L), ShadowDevice.silences);

        // an engine that does not know its voice yet speaks nothing
        ShadowDevice.voice = null;
        // The count stays at 5, so a null voice makes the button speak nothing.
        click(R.id.btn_speak);
        assertEquals(5, shadowOf(engine()).getSpokenTextList().size());

        ShadowDevice.voice = new Locale("eng", "USA");
        click(R.id.btn_speak);
        assertEquals(5, shadowOf(engine()).getSpokenTextList().size());
        assertTtsSettingsOpened();
    }

    @Test
    public void engineIsBuiltOnPassAndSettingsOpenOtherwise() {
        start();
        answer(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        // Reads the engine's private parameter bundle by reflection.
        Bundle params = ReflectionHelpers.getField(engine(), "mParams");
        assertEquals(100, params.getInt("pitch"));
        assertEquals(60, params.getInt("rate"));
        assertNull(ShadowToast.getTextOfLatestToast());
        TextToSpeech first = engine();

        // stop and restart make the activity request the check again, so each round answers a
        // fresh request with another voice.
        controller.stop();
        ShadowDevice.voice = new Locale("yue", "HKG");
        controller.restart();
        answer(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        // A Cantonese voice for Hong Kong is accepted, and the engine from the first round has
        // been shut down.
        assertTrue(shadowOf(first).isShutdown());

        controller.stop();
        ShadowDevice.voice = new Locale("eng", "USA");
        controller.restart();
        answer(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertTtsSettingsOpened();

        controller.stop();
        // Clearing toasts first means the toast checked next comes from the failed check, not from
        // the earlier English-voice round.
        ShadowToast.reset();
        controller.restart();
        answer(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        assertTtsSettingsOpened();
    }

    @Test
    public void bookmarkFromTheContentPage() {
        openFirst();
        click(R.id.btn_bookmark);
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
        // Article 31, the first Home row, is written to both the content and member databases, and
        // the analytics line carries its title and 1.
        assertEquals(1, bookmarks(activity.dbHelper, "31"));
        assertEquals(1, bookmarks(activity.dbMemberHelper, "31"));
        assertTrue(logged("Analytics", "category=ArticleBookmark", "label=ArticleBookmark,對牛彈琴,1"));
        assertEquals(R.drawable.btn_bookmark_on, image(view(R.id.btn_bookmark)));

        click(R.id.btn_bookmark);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Only the member database is checked for the removal.
        assertEquals(0, bookmarks(activity.dbMemberHelper, "31"));
        assertEquals(R.drawable.btn_bookmark_off, image(view(R.id.btn_bookmark)));
    }
}
