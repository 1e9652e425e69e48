/*
 * Checks each value of Ads.SWITCH against the four screens that carry ads. Each test sets the
 * switch, opens every screen to check its banner, then drives the moments that show an
 * interstitial. It counts what the ad code wrote to the Robolectric log, matching by tag and
 * message.
 */
package com.minetia.aghanifleen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.minetia.aghanifleen.activities.AboutUsActivity;
import com.minetia.aghanifleen.activities.ContactUsActivity;
import com.minetia.aghanifleen.activities.FavoriteActivity;
import com.minetia.aghanifleen.activities.MainActivity;
import com.minetia.aghanifleen.utils.Ads;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

public class AdsTest extends AppTestBase {

    private static final List<Class<? extends Activity>> SCREENS =
            Arrays.asList(MainActivity.class, FavoriteActivity.class, AboutUsActivity.class, ContactUsActivity.class);

    @Test
    public void switchZeroShowsAdMobOnEachScreenAndMoment() {
        Ads.SWITCH = 0;
        for (Class<? extends Activity> type : SCREENS) {
            // The AdMob container holds the created banner as its first child.
            AdView banner = (AdView) ((LinearLayout) open(type).findViewById(R.id.banner_admob)).getChildAt(0);
            assertEquals(AdSize.BANNER, banner.getAdSize());
            assertEquals(Ads.BANNER, banner.getAdUnitId());
        }
        // Opening each of the four screens loads one interstitial.
        assertEquals(4, logs("InterstitialAd", "load " + Ads.INTERSTITIAL));

        showAdMoments();
        // Two song changes and two back presses make four shows.
        assertEquals(4, logs("InterstitialAd", "show " + Ads.INTERSTITIAL));
        // The three screens that opened again loaded one each, and each show loaded the next one.
        assertEquals(4 + 3 + 4, logs("InterstitialAd", "load " + Ads.INTERSTITIAL));
    }

    @Test
    public void switchOneShowsStartAppOnEachScreenAndMoment() {
        Ads.SWITCH = 1;
        for (Class<? extends Activity> type : SCREENS) {
            assertEquals(View.VISIBLE, open(type).findViewById(R.id.startAppBanner).getVisibility());
        }
        // StartApp is initialised once for each screen opened.
        assertEquals(4, logs("StartAppSDK", "init " + Ads.STARTAPP_ID));

        showAdMoments();
        assertEquals(4, logs("StartAppAd", "show"));
    }

    @Test
    public void anyOtherSwitchShowsNoAds() {
        Ads.SWITCH = 2;
        for (Class<? extends Activity> type : SCREENS) {
            Activity screen = open(type);
            // No AdMob view is added to the container, and the StartApp banner is hidden.
            assertEquals(0, ((LinearLayout) screen.findViewById(R.id.banner_admob)).getChildCount());
            assertEquals(View.GONE, screen.findViewById(R.id.startAppBanner).getVisibility());
        }
        showAdMoments();
        // The whole log is checked, so no ad call from any screen or moment may have run.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.tag.startsWith("StartApp") || log.tag.equals("InterstitialAd")));
    }

    /** Two song changes on the main screen and back on About Us and Contact Us. */
    private static void showAdMoments() {
        MainActivity main = open(MainActivity.class);
        tapRow(main, 0);
        tapRow(main, 1);
        // Each info screen is opened fresh and closed with back, one ad moment each.
        open(AboutUsActivity.class).onBackPressed();
        open(ContactUsActivity.class).onBackPressed();
    }

    private static long logs(String tag, String message) {
        // Counts exact message matches under one tag; the log fills from the start of the test, so
        // the counts add up across every step before the call.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }
}
