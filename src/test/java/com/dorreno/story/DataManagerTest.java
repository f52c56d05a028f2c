/*
 * Checks DataManager's preference readers against values written through saveDataByKey on the
 * Robolectric application: language, table suffix, reading mode, font size and the slider-to-size
 * mapping. Each test first asserts the default, before anything has been saved, and then tries
 * valid, differently cased and unknown values.
 */
package com.dorreno.story;

import android.content.Context;

import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void save(String key, String value) {
        DataManager.saveDataByKey(context, key, value);
    }

    /**
     * Only the exact string "zh-CN" switches to simplified, and the table suffix becomes empty.
     * Lower-case "zh-cn" falls back to "zh-HK" and "_tc", exactly as if nothing had been saved.
     */
    @Test
    public void onlyExactZhCnIsSimplified() {
        assertEquals("zh-HK", DataManager.getLanguage(context));
        assertEquals("_tc", DataManager.getTableLangKey(context));
        save(Constants.DATA_LANG, "zh-CN");
        assertEquals("zh-CN", DataManager.getLanguage(context));
        assertEquals("", DataManager.getTableLangKey(context));
        save(Constants.DATA_LANG, "zh-cn");
        assertEquals("zh-HK", DataManager.getLanguage(context));
        assertEquals("_tc", DataManager.getTableLangKey(context));
    }

    @Test
    public void readTypeIsMoonInAnyCaseElseSun() {
        assertEquals("sun", DataManager.getReadType(context));
        save(Constants.DATA_READ_TYPE, "MOON");
        assertEquals("moon", DataManager.getReadType(context));
        assertEquals(R.drawable.icon_tick_black, DataManager.getReadTypeIconTick(context));
        assertEquals(context.getResources().getColor(R.color.colorMain_txt), DataManager.getReadTypeTxtColor2(context));
        save(Constants.DATA_READ_TYPE, "dusk");
        assertEquals("sun", DataManager.getReadType(context));
        assertEquals(R.drawable.icon_moon, DataManager.setNextReadType(context));
    }

    @Test
    public void fontSizeReadsLAndMInAnyCaseElseS() {
        assertEquals("S", DataManager.getFontSize(context));
        save(Constants.DATA_FONT_SIZE, "m");
        assertEquals("M", DataManager.getFontSize(context));
        save(Constants.DATA_FONT_SIZE, "l");
        assertEquals("L", DataManager.getFontSize(context));
        save(Constants.DATA_FONT_SIZE, "XL");
        assertEquals("S", DataManager.getFontSize(context));
        assertEquals(100f, DataManager.getFontSizeProgressS(context), 0);
    }

    @Test
    public void progressMapsLinearlyOntoMinToMaxRounded() {
        assertEquals(50f, DataManager.getFontSizeProgress(0), 0);
        assertEquals(300f, DataManager.getFontSizeProgress(200), 0);
        assertEquals(175f, DataManager.getFontSizeProgress(100), 0);
        assertEquals(51f, DataManager.getFontSizeProgress(1), 0);
        assertEquals(53f, DataManager.getFontSizeProgress(2), 0);
    }
}
