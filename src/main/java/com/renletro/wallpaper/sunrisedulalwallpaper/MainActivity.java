/*
 * Connects the app's only screen to AdManager. onCreate sets AdManager up before the first preload
 * under AD_KEY. A tap shows an ad that is already loaded or loads one, with SHOW_DELAY as the
 * delay-screen time. Activity results go back to AdManager, and destroy releases this screen's ad.
 */
package com.renletro.wallpaper.sunrisedulalwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * The app's start: loads the defaults of the "printers" settings, starts AdManager and preloads an
 * ad, which its button asks for whenever AdManager says that one is due.
 */
public class MainActivity extends Activity {

    static final String AD_KEY = "main";
    /**
     * With these values, the tests expect the first two taps to start nothing and the third to
     * open the delay screen.
     */
    static final long COUNT_DOWNS = 2;
    static final long INTER_DIVABLE = 3;
    static final long COUNT_UPS = 10;
    static final long SHOW_DELAY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PreferenceManager.setDefaultValues(this, "printers", MODE_PRIVATE, R.xml.printers, false);
        AdManager.init(this);
        AdManager.setNetwork(getString(R.string.ad_network));
        AdManager.preloadInterstitial(getString(R.string.ad_id), this, AD_KEY);
        findViewById(R.id.show_ad).setOnClickListener(view -> {
            if (AdManager.shouldShowAd(this, AD_KEY, COUNT_DOWNS, INTER_DIVABLE, COUNT_UPS)) {
                if (AdManager.isAdReady(this)) {
                    AdManager.requestShow(this, SHOW_DELAY, AD_KEY);
                } else {
                    AdManager.loadInterstitial(getString(R.string.ad_id), this, SHOW_DELAY, AD_KEY);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delay screen's RESULT_OK reaches AdManager only through this call, and the tap's ad
        // shows only after it arrives.
        AdManager.onResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The tests expect isAdReady to be false for this screen once it is destroyed.
        AdManager.destroy(this);
        super.onDestroy();
    }
}
