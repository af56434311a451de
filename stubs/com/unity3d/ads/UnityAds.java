// Stand-in for the Unity Ads SDK's UnityAds (an ad service, not rebuilt): no network is asked. A placement
// starts loading when it is first asked about with isReady and is ready once the SDK is initialized with a
// non-empty game id; each initialize keeps its listener and tells it of every placement asked about so far.
// Callbacks come later on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED
    }

    private static final Set<String> askedPlacements = new LinkedHashSet<>();
    private static IUnityAdsListener listener;
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id");
                return;
            }
            initialized = true;
            for (String placementId : askedPlacements) {
                if (!placementId.isEmpty()) {
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return !askedPlacements.add(placementId) && initialized && !placementId.isEmpty();
    }

    public static void show(Activity activity, String placementId) {
        boolean ready = initialized && !placementId.isEmpty() && askedPlacements.contains(placementId);
        IUnityAdsListener shown = listener;
        if (shown == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                shown.onUnityAdsStart(placementId);
            }
            shown.onUnityAdsFinish(placementId, ready ? FinishState.COMPLETED : FinishState.ERROR);
        });
    }
}
