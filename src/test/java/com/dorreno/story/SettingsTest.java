/*
 * Covers the settings screen: its six rows and their layout, the language choice that restarts the
 * activity, reading mode, and the three font-size sliders with their ordering rule. It also covers
 * the twelve-page TTS guide and the contact row. openSettings starts the app and opens menu entry
 * 3. slide sets a seek bar and idles, so the listener can save and relabel before anything is
 * asserted.
 */
package com.dorreno.story;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorreno.story.fragment.FontSizeFragment;
import com.dorreno.story.fragment.SettingsFragment;
import com.dorreno.story.fragment.TTSUGFragment;
import com.dorreno.story.lib.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTestBase {

    private void openSettings() {
        start();
        menu(3);
        assertTrue(top() instanceof SettingsFragment);
    }

    @Test
    public void settingsListShowsTheCurrentValuesAndVersion() {
        openSettings();
        assertEquals(6, count());
        String[][] rows = {{"語言", "繁體中文"}, {"閱讀模式", "日間"}, {"字體大小", "小"}, {"朗讀使用說明", ""},
                {"聯絡我們", ""}, {"版本", "v1.0"}};
        // For each row, the description must end at the right icon when the icon is visible, and
        // otherwise at the row's inner right edge. It must never start before the name ends.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], rowText(i, R.id.lbl_name));
            assertEquals(rows[i][1], rowText(i, R.id.lbl_desc));
            View row = row(i), icon = row.findViewById(R.id.icon_right), desc = row.findViewById(R.id.lbl_desc);
            int end = icon.getVisibility() == View.VISIBLE ? icon.getLeft() : row.getWidth() - row.getPaddingRight();
            assertEquals(end, desc.getRight());
            assertTrue(desc.getLeft() >= row.findViewById(R.id.lbl_name).getRight());
        }
        // Row 3 shows the right icon, while row 0 hides it with GONE, so the description takes
        // that space.
        assertEquals(R.drawable.icon_right, image(row(3).findViewById(R.id.icon_right)));
        assertEquals(View.GONE, row(0).findViewById(R.id.icon_right).getVisibility());
    }

    @Test
    public void languageChoiceRestartsOnSettingsInThatLanguage() {
        openSettings();
        click(row(0));
        assertEquals(View.VISIBLE, popupRow(0).findViewById(R.id.icon_tick).getVisibility());
        // Picking simplified saves "zh-CN", finishes the activity and starts MainActivity again.
        pick(1);
        assertEquals("zh-CN", DataManager.getLanguage(activity));
        assertTrue(activity.isFinishing());
        Intent restart = lastStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // Relaunched from that intent, the activity skips the splash and opens straight on
        // Settings with simplified labels.
        controller = Robolectric.buildActivity(MainActivity.class, restart).setup();
        activity = controller.get();
        idle();
        assertTrue(top() instanceof SettingsFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.splash_pane).getVisibility());
        assertEquals("设置", text(R.id.lbl_topbar_title));
        assertEquals("简体中文", rowText(0, R.id.lbl_desc));

        click(row(3));
        // After the switch, the guide uses the simplified image set. Home names, type labels and
        // article content also come from simplified data.
        assertEquals(R.drawable.tts_step_1_cn, image(((ViewPager) view(R.id.pager)).getChildAt(0)));
        back();

        menu(0);
        assertEquals("对牛弹琴", rowText(0, R.id.lbl_name));
        assertEquals("成语故事", rowText(0, R.id.lbl_desc));
        click(row(0));
        assertTrue(((TextView) ((View) view(R.id.pager)).findViewById(R.id.lbl_content)).getText().toString()
                .startsWith("一位琴师对着牛弹了一首高雅的曲子。"));
    }

    @Test
    public void readingModeChoiceIsSavedAndRecolours() {
        openSettings();
        // Picking night saves "moon", updates the row label, and recolours both the fragment
        // background and the row text.
        click(row(1));
        pick(1);
        assertEquals("moon", DataManager.getReadType(activity));
        assertEquals("夜間", rowText(1, R.id.lbl_desc));
        assertEquals(activity.getResources().getColor(R.color.colorMain2),
                ((ColorDrawable) top().getView().getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.colorMain2_txt),
                ((TextView) row(0).findViewById(R.id.lbl_name)).getCurrentTextColor());
    }

    private void slide(int id, int progress) {
        ((SeekBar) view(id)).setProgress(progress);
        idle();
    }

    @Test
    public void fontSizeSlidersKeepSmallBelowMediumBelowLarge() {
        openSettings();
        click(row(2));
        assertTrue(top() instanceof FontSizeFragment);
        assertEquals("( x1.0 )", text(R.id.lbl_value_s));
        assertEquals("( x1.3 )", text(R.id.lbl_value_m));
        assertEquals("( x1.5 )", text(R.id.lbl_value_l));
        assertEquals(R.drawable.btn_tick_on, image(view(R.id.btn_s)));
        assertFalse(text(R.id.lbl_title).isEmpty());

        // The sliders start at 100, 130 and 150. S set to 200 would map to 300, but it is held one
        // below M, at 129. L set to 0 is held one above M, at 131. M then caps at 130, one below
        // L. Once L reaches 300, M can rise to 299. S at 0 reaches the floor of 50. Labels show
        // the value divided by 100.
        slide(R.id.progress_s, 200);
        assertEquals(129f, DataManager.getFontSizeProgressS(activity), 0);
        assertEquals("( x1.29 )", text(R.id.lbl_value_s));
        slide(R.id.progress_l, 0);
        assertEquals(131f, DataManager.getFontSizeProgressL(activity), 0);
        slide(R.id.progress_m, 200);
        assertEquals(130f, DataManager.getFontSizeProgressM(activity), 0);
        slide(R.id.progress_l, 200);
        assertEquals(300f, DataManager.getFontSizeProgressL(activity), 0);
        slide(R.id.progress_m, 200);
        assertEquals(299f, DataManager.getFontSizeProgressM(activity), 0);
        slide(R.id.progress_s, 0);
        assertEquals(50f, DataManager.getFontSizeProgressS(activity), 0);
        assertEquals("( x0.5 )", text(R.id.lbl_value_s));

        // Choosing L saves "L" and moves the tick. With L at 300, the title is drawn at 75 sp.
        click(R.id.btn_l);
        assertEquals("L", DataManager.getFontSize(activity));
        assertEquals(R.drawable.btn_tick_on, image(view(R.id.btn_l)));
        assertEquals(R.drawable.btn_tick_off, image(view(R.id.btn_s)));
        float sp = ((TextView) view(R.id.lbl_title)).getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(75f, sp, 0.01);

        // Back on Settings, the font-size row shows the label for L.
        back();
        assertEquals("大", rowText(2, R.id.lbl_desc));
    }

    @Test
    public void ttsGuideShowsTwelvePagesWithIndicator() {
        openSettings();
        click(row(3));
        assertTrue(top() instanceof TTSUGFragment);
        ViewPager pager = view(R.id.pager);
        // The page label is 1-based, so item 4 reads "5/12".
        assertEquals(12, pager.getAdapter().getCount());
        assertEquals(R.drawable.tts_step_1, image((ImageView) pager.getChildAt(0)));
        assertEquals("1/12", text(R.id.lbl_page));
        assertEquals(View.VISIBLE, ((View) view(R.id.pager_indicator)).getVisibility());
        pager.setCurrentItem(4);
        idle();
        assertEquals("5/12", text(R.id.lbl_page));
    }

    @Test
    public void contactUsWritesAnEmail() {
        openSettings();
        // Called once first, so the intent read after the tap is the one the contact row starts.
        lastStarted();
        click(row(4));
        Intent email = lastStarted();
        // The contact row starts an ACTION_SENDTO intent with a mailto URI.
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:support@mail.example", email.getDataString());
    }
}
