/*
 * Robolectric tests that open the web fragment on the bundled privacy policy and open the demo
 * fragment, check what each one shows, and check that the top bar's left button returns to the
 * home fragment.
 */
package com.dorreno.story;

import android.webkit.WebView;

import com.dorreno.story.fragment.DemoFragment;
import com.dorreno.story.fragment.HomeFragment;
import com.dorreno.story.fragment.WebFragment;
import com.dorreno.story.lib.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebAndDemoTest extends AppTestBase {

    @Test
    public void webPageShowsThePrivacyPolicyUnderItsTitle() throws Exception {
        start();
        WebFragment web = new WebFragment();
        web.iniUrl = Constants.URL_PP;
        web.iniTitle = activity.getString(R.string.settings_lbl_pp);
        activity.addFragment(web);
        idle();
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl());
        // The shadow WebView only records the URL, so opening the asset and reading a positive
        // first byte confirms that the page file exists and is not empty.
        try (InputStream page = activity.getAssets().open("privacy_policy.html")) {
            assertTrue(page.read() > 0);
        }
        assertEquals("使用條款及私隱政策", text(R.id.lbl_topbar_title));
        click(R.id.img_topbar_left);
        assertTrue(top() instanceof HomeFragment);
    }

    @Test
    public void demoPageHasItsBarAndAdAndGoesBack() {
        start();
        // Clearing the log first ties the ad message checked below to the demo page rather than to
        // earlier screens.
        ShadowLog.clear();
        activity.addFragment(new DemoFragment());
        idle();
        assertTrue(top() instanceof DemoFragment);
        assertTrue(logged("Ads", "banner: no ad to load"));
        assertEquals(R.drawable.btn_back, image(view(R.id.img_topbar_left)));
        click(R.id.img_topbar_left);
        assertTrue(top() instanceof HomeFragment);
    }
}
