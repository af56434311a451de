// Stand-in for the Facebook Audience Network SDK's InterstitialAd (an ad service, not rebuilt): no network
// is asked. A load succeeds for any non-empty placement id, and its callbacks come later on the main looper.
// A shown ad is logged, as it would be seen, and stays loaded until destroy.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError("No placement id"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            Log.i("InterstitialAd", "displayed " + placementId);
            handler.post(() -> listener.onInterstitialDisplayed(this));
        }
    }

    public void destroy() {
        loaded = false;
    }
}
