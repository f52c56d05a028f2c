/*
 * Covers app launch. At application level it checks the startup log and the default locale, then
 * the creation of both databases and the splash timeline before Home. It also covers ad loading
 * when no ad is available, and the interstitial timer across back, pause and resume. Splash timing
 * is driven by idle on the main looper. The ad-timer tests also use Thread.sleep and await,
 * because they wait on attempt log lines.
 */
package com.dorreno.story;

import android.os.SystemClock;
import android.view.View;

import com.dorreno.story.fragment.HomeFragment;
import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.DataManager;
import com.dorreno.story.lib.MyApplication;
import com.franmontiel.localechanger.LocaleChanger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void splashLogosAnimateThenHomeReplacesTheSplash() {
        assertTrue(logged("Fabric", "Crashlytics"));
        // Before any activity exists, LocaleChanger already holds zh-HK as the default.
        assertEquals(new Locale("zh", "HK"), LocaleChanger.getLocale());

        long launch = SystemClock.uptimeMillis();
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        // create() alone brings story.db and story_member.db into existence. The second logo
        // starts invisible.
        assertTrue(activity.getDatabasePath("story.db").exists());
        assertTrue(activity.getDatabasePath("story_member.db").exists());
        View splash = activity.findViewById(R.id.splash_pane);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.logo_splash2).getVisibility());

        // the idle clock runs the 3 s slide and the 1 s fade
        controller.start().resume().visible();
        idle();
        // After idle, at least 4000 ms have passed, which covers the 3 s slide and the 1 s fade,
        // and both logos are visible.
        assertTrue(SystemClock.uptimeMillis() - launch >= 4000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo_splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo_splash2).getVisibility());
        // 2000 ms later the splash still shows, no fragment exists and no interstitial has been
        // tried. After 1000 ms more, the splash is gone and Home is on top.
        idle(2000);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertNull(top());
        assertFalse(logged("QiStory", "displayInterstitialAD"));

        idle(1000);
        assertEquals(View.GONE, splash.getVisibility());
        assertTrue(top() instanceof HomeFragment);
    }

    @Test
    public void adsFindNoAdToShow() throws Exception {
        start();
        assertTrue(logged("Ads", "banner: no ad to load"));
        // The banner logs that it has no ad. The interstitial attempt eventually logs a failure
        // and never a show.
        assertTrue(await(() -> logged("QiStory", "displayInterstitialAD fail")));
        assertFalse(logged("QiStory", "displayInterstitialAD show"));
    }

    /**
     * Counts QiStory log lines that start with "displayInterstitialAD", so failures and shows both
     * count as attempts.
     */
    private int attempts() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QiStory")) {
            if (item.msg.startsWith("displayInterstitialAD")) n++;
        }
        return n;
    }

    @Test
    public void backDuringTheSplashLeavesNoHomeAndNoAdTimer() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // the logos have run; Home is due 2.5 s later
        assertNull(top());
        // Back before Home finishes the activity. Running well past the due time, with idle plus a
        // real sleep, must still leave no fragment and no attempts.
        back();
        assertTrue(activity.isFinishing());
        idle(3000);
        Thread.sleep(300);
        idle();
        assertNull(top());
        assertEquals(0, attempts());
    }

    @Test
    public void noInterstitialAttemptWhileTheAppIsHidden() throws Exception {
        int period = Constants.DEFAULT_AD_TIMER;
        // DEFAULT_AD_TIMER is a mutable static, lowered to 50 so attempts repeat quickly. The
        // finally block restores it so later tests see the default.
        Constants.DEFAULT_AD_TIMER = 50;
        try {
            start();
            assertTrue(await(() -> attempts() > 1));
            // While the app is paused and stopped, the count must not grow. After restart and
            // resume, attempts start again.
            controller.pause().stop();
            int hidden = attempts();
            Thread.sleep(300);
            idle();
            assertEquals(hidden, attempts());
            controller.restart().resume();
            assertTrue(await(() -> attempts() > hidden));
        } finally {
            controller.pause().stop().destroy();
            Constants.DEFAULT_AD_TIMER = period;
        }
    }

    @Test
    public void theSavedLanguageIsAppliedWhenTheAppStarts() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        DataManager.saveDataByKey(app, Constants.DATA_LANG, "zh-CN");
        // onCreate is run again after saving "zh-CN", so the application applies the saved locale.
        // start() then reads simplified strings and article names.
        app.onCreate();
        assertEquals(new Locale("zh", "CN"), LocaleChanger.getLocale());
        start();
        assertEquals("主页", activity.getString(R.string.sidebar_lbl_home));
        assertEquals("对牛弹琴", rowText(0, R.id.lbl_name));
    }
}
