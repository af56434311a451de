/*
 * Checks the app's path end to end. The preload made at start is shown through the button once
 * enough taps have passed. The delay screen that comes between them is then checked on its own: it
 * shows its text and finishes on time.
 */
package com.renletro.wallpaper.sunrisedulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startPreloadsAnAdThatTheButtonShowsAfterTheDelayScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The preload callback is posted to the main looper, so it completes only when the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.isAdReady(activity));

        SharedPreferences prefs = activity.getSharedPreferences("printers", Context.MODE_PRIVATE);
        prefs.edit().putString("grill", "Ad coming").putString("doris", "shown").apply();
        ShadowActivity shadow = shadowOf(activity);
        // Each of the first COUNT_DOWNS taps must start nothing, since shouldShowAd is false for
        // them.
        for (long tap = 0; tap < MainActivity.COUNT_DOWNS; tap++) {
            activity.findViewById(R.id.show_ad).performClick();
            assertNull(shadow.getNextStartedActivityForResult());
        }
        activity.findViewById(R.id.show_ad).performClick();

        Intent delayScreen = shadow.getNextStartedActivityForResult().intent;
        assertEquals(committees.class.getName(), delayScreen.getComponent().getClassName());
        assertEquals(MainActivity.SHOW_DELAY, delayScreen.getLongExtra("labs", 0));
        assertEquals("Ad coming", delayScreen.getStringExtra("grill"));
        // Feeding RESULT_OK back into MainActivity forwards it to AdManager.onResult. That shows
        // the preloaded ad.
        shadow.receiveResult(delayScreen, Activity.RESULT_OK, null);

        // The shown ad is no longer loaded, "chaired" carries the "doris" text, and one show is
        // counted under AD_KEY.
        assertFalse(AdManager.adMobAdB.isLoaded());
        assertEquals("shown", prefs.getString("chaired", null));
        assertEquals(1, AdManager.getMaintainCount(activity, MainActivity.AD_KEY));
    }

    @Test
    public void delayScreenShowsItsTextThenReturnsOkAfterTheDelay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), committees.class)
                .putExtra("labs", 500L).putExtra("grill", "Ad coming");
        long start = SystemClock.uptimeMillis();
        committees screen = Robolectric.buildActivity(committees.class, intent).setup().get();
        assertEquals("Ad coming", ((TextView) screen.findViewById(R.id.grill)).getText().toString());

        // Idles until 1 ms before the 500 ms mark, measured from the start, so the screen must
        // still be open. The next 1 ms crosses it and runs the delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 499 - SystemClock.uptimeMillis()));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
