/*
 * Drives AdManager through its static calls against a real MainActivity. Each ad network is picked
 * with setNetwork. The SDK load and show callbacks are posted to the main looper, so idle() must
 * run before any effect is checked. Counts are read back through getMaintainCount and
 * getMastersCount. User-facing text is checked in the "printers" preferences and in toasts.
 */
package com.renletro.wallpaper.sunrisedulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** AdManager as the app calls it, after MainActivity has started it. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = activity.getSharedPreferences("printers", Context.MODE_PRIVATE);
        // Fixed texts under these keys let the tests recognise output. "chaired" is expected to
        // take the "doris" text when an ad shows and the "gratis" text while the delay screen
        // waits. "blends" and "blanc" are the toasts for an unknown network and another screen.
        prefs.edit().putString("doris", "shown").putString("gratis", "waiting").putString("integer", "total")
                .putString("blends", "Unknown network").putString("blanc", "Other screen").apply();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adIsDuePastCountDownsOnEveryDivisorCallUnderTheCap() {
        List<Integer> due = new ArrayList<>();
        // Seven calls with 2 count-downs, divisor 3 and cap 5 should yield [3, 6]. Calls 1 and 2
        // fall within the count-downs, and of calls 3 to 7 only 3 and 6 are multiples of 3.
        for (int call = 1; call <= 7; call++) {
            if (AdManager.shouldShowAd(activity, "event", 2L, 3L, 5L)) {
                due.add(call);
            }
        }
        assertEquals(Arrays.asList(3, 6), due);

        // Seeds the count kept under "harborevent" at the cap, 5. Past it, no ad is expected to be
        // due, even on a later call.
        prefs.edit().putLong("harborevent", 5).apply();
        AdManager.shouldShowAd(activity, "event", 2L, 3L, 5L);
        assertFalse(AdManager.shouldShowAd(activity, "event", 2L, 3L, 5L));
    }

    @Test
    public void adMobLoadShowsOnceLoadedAtOnceOrAfterTheDelayScreen() {
        AdManager.setNetwork("admob");
        AdManager.loadInterstitial("unit", activity, 0L, "level");
        // InterstitialAd.loadAd posts its callback, so nothing is shown until the looper runs.
        assertNull(prefs.getString("chaired", null));
        idle();
        assertEquals("shown", prefs.getString("chaired", null));
        assertEquals(1, AdManager.getMaintainCount(activity, "level"));
        assertEquals(1, AdManager.getMaintainCount(activity, "total"));

        // A non-zero delay starts the committees screen for result, with the delay passed as
        // "labs", instead of showing at once.
        AdManager.loadInterstitial("unit", activity, 2000L, "level");
        idle();
        assertEquals("waiting", prefs.getString("chaired", null));
        IntentForResult delayScreen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(committees.class.getName(), delayScreen.intent.getComponent().getClassName());
        assertEquals(2000L, delayScreen.intent.getLongExtra("labs", 0));
        // A wrong request code and a cancelled result must both leave the ad unshown. Only the
        // matching code with RESULT_OK shows it.
        AdManager.onResult(delayScreen.requestCode + 1, Activity.RESULT_OK, null);
        AdManager.onResult(delayScreen.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("waiting", prefs.getString("chaired", null));
        AdManager.onResult(delayScreen.requestCode, Activity.RESULT_OK, null);
        assertEquals("shown", prefs.getString("chaired", null));
    }

    @Test
    public void facebookLoadShowsOnceLoaded() {
        AdManager.setNetwork("facebook");
        AdManager.loadInterstitial("facebook-load", activity, 0L, "level");
        idle();
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream()
                .anyMatch(log -> log.msg.equals("displayed facebook-load")));
    }

    @Test
    public void unityAdsShowOnceReadyAndTheirFinishCountsForTheirOwnKey() {
        AdManager.setNetwork("unity");
        // UnityAds.isReady is false the first time a placement is asked about. The ad therefore
        // shows only after the initialize callback reports the placement ready.
        AdManager.loadInterstitial("game#unity-load", activity, 0L, "level");
        idle();
        assertEquals(1, AdManager.getMastersCount(activity, "level"));
        assertEquals(1, AdManager.getMastersCount(activity, "total"));

        AdManager.preloadInterstitial("game#unity-preload", activity, "menu");
        idle();
        assertTrue(AdManager.isAdReady(activity));
        // Finishing the "menu" ad must count for "menu" and the total, and leave "level" at 1.
        AdManager.requestShow(activity, 0, "menu");
        idle();
        assertEquals(1, AdManager.getMastersCount(activity, "menu"));
        assertEquals(1, AdManager.getMastersCount(activity, "level"));
        assertEquals(2, AdManager.getMastersCount(activity, "total"));

        prefs.edit().putBoolean("inadequate", true).apply();
        // An id without '#' is expected to end in the unknown-network toast rather than a load.
        AdManager.loadInterstitial("unity-no-placement", activity, 0L, "level");
        assertEquals("Unknown network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void preloadedAdIsReadyForItsActivityClassUntilDestroyed() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs once per network with a fresh MainActivity. Each destroy must clear readiness
        // before the next network's preload.
        for (String network : new String[] {"admob", "facebook"}) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            AdManager.setNetwork(network);
            AdManager.preloadInterstitial("unit", main.get(), "menu");
            idle();
            assertTrue(network, AdManager.isAdReady(main.get()));
            assertFalse(network, AdManager.isAdReady(other));
            main.destroy();
            assertFalse(network, AdManager.isAdReady(main.get()));
        }
    }

    @Test
    public void requestFromAnotherActivityClassShowsNothing() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        prefs.edit().putBoolean("inadequate", true).apply();
        // The preload was made for MainActivity, so a request from a plain Activity starts no
        // delay screen and counts nothing.
        AdManager.requestShow(other, 1000, "menu");
        assertNull(shadowOf(other).getNextStartedActivityForResult());
        assertEquals(0, AdManager.getMaintainCount(activity, "menu"));
        assertEquals("Other screen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adMobClickCountsForThePreloadKeyAndTheTotal() {
        AdManager.setNetwork("admob");
        AdManager.preloadInterstitial("unit", activity, "menu");
        idle();
        // Calls the click callback by hand. The fake SDK never fires onAdLeftApplication itself.
        AdManager.adMobAdB.getAdListener().onAdLeftApplication();
        assertEquals(1, AdManager.getMastersCount(activity, "menu"));
        assertEquals(1, AdManager.getMastersCount(activity, "total"));
    }

    @Test
    public void feedbackToastsAFailedLoadAndAnUnknownNetwork() throws Exception {
        prefs.edit().putBoolean("inadequate", true).apply();
        AdManager.setNetwork("admob");
        AdManager.loadInterstitial("", activity, 0L, "level");
        idle();
        // An empty unit id fails with ERROR_CODE_INVALID_REQUEST. The toast joins that code with
        // the "lantern" text.
        assertEquals(AdRequest.ERROR_CODE_INVALID_REQUEST + prefs.getString("lantern", ""),
                ShadowToast.getTextOfLatestToast());

        // As in a new process, where no requestShow has set the application context yet.
        Field appContext = AdManager.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, null);
        AdManager.loadInterstitial("unit", activity, 1000L, "level");
        idle();
        AdManager.setNetwork("other");
        assertFalse(AdManager.isAdReady(activity));
        // The failed load gave the first toast. The second comes from the unknown network, though
        // the load made before the switch had already started its delay screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Unknown network", ShadowToast.getTextOfLatestToast());
        AdManager.preloadInterstitial("unit", activity, "menu");
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Unknown network", ShadowToast.getTextOfLatestToast());
        // Even with appContext cleared, the finished delay screen still leads to a fourth toast.
        AdManager.onResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
        assertEquals(4, ShadowToast.shownToastCount());
    }
}
