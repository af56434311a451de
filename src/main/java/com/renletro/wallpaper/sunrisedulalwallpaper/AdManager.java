/*
 * Loads and shows full-screen interstitial ads through the Google Mobile Ads, Facebook or Unity
 * Ads SDK. The SDK is picked by comparing the name given to setNetwork with network names stored
 * in the "printers" preferences. All state is static: init must run first to read those names and
 * the request code. loadInterstitial then fetches an ad and shows it as soon as it loads, while
 * preloadInterstitial fills a second slot that isAdReady and requestShow use later. A nonzero show
 * timeout routes the show through the committees activity, and onResult then calls showLoadedAd,
 * which picks a slot from the fromAdLoaded flag. Per-day counters of show requests ("maintain")
 * and of clicks or Unity finishes ("masters") are kept per key and under an aggregate key.
 */
package com.renletro.wallpaper.sunrisedulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

    /**
     * Each load, show, readiness check and destroy compares this with admobNetwork,
     * facebookNetwork and unityNetwork in that order, using exact equals. Stored names must
     * therefore be lowercase to ever match, and if two stored names are equal the earlier branch
     * always wins. Until setNetwork runs this is null, and every method but destroy throws inside
     * its own catch.
     */
    private static String currentNetwork;

    public static void setNetwork(String network) {
        // A null network throws NullPointerException here, because toLowerCase is called before
        // anything is stored.
        currentNetwork = network.toLowerCase();
    }

    /**
     * Each network has two slots. The unsuffixed objects belong to loadInterstitial and the B
     * objects to preloadInterstitial. Each load call builds a new object for its slot, which
     * replaces the earlier ad.
     */
    private static InterstitialAd adMobAd;
    public static InterstitialAd adMobAdB;
    private static com.facebook.ads.InterstitialAd facebookAd, facebookAdB;

    /**
     * Both Unity pairs are cleared to empty before each split, so a malformed id leaves empty
     * strings rather than the previous ids.
     */
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    public static String unityGameIdB = "";
    public static String unityPlacementIdB = "";

    /**
     * requestActivity is the activity passed to requestShow, and currentActivity is the one from
     * the latest load. Show requests and isAdReady compare the two by class name. Unity shows and
     * the timed launch from showAfterLoad always use currentActivity.
     */
    private static Activity requestActivity;
    private static Context appContext;
    /**
     * dateSeparator and blankString are set only by init. Every counter key strips the separator
     * from java.sql.Date's yyyy-mm-dd text, giving keys of the form "maintain" + yyyymmdd + key.
     * Before init they are null, and String.replace throws on null arguments.
     */
    private static String dateSeparator;
    /**
     * adKey and adKeyB are read when a click or finish callback fires, not when its listener was
     * built. A later load with another suffix therefore moves that slot's pending click counts to
     * the new suffix.
     */
    public static String eventName, adKey, adKeyB, lastAdKey;
    /**
     * Read from the "busted" preference in init. The same value is sent with
     * startActivityForResult and matched in onResult.
     */
    private static int requestCode;
    private static String failedErrorSuffix;
    private static String defaultRequestCode;
    private static String blankString;
    private static String facebookNetwork;
    private static String admobNetwork;
    private static String unityNetwork;
    private static Context toastContext;
    private static AdRequest adRequest;
    private static Activity currentActivity;
    private static SharedPreferences prefs;
    /**
     * Every load call raises this count, and only the first init resets it. isAdReady treats zero
     * as no ad requested yet.
     */
    private static int loadCount;
    /**
     * showAfterLoad sets this to true and requestShow sets it to false. showLoadedAd reads it only
     * when it finally runs. If requestShow runs between a showAfterLoad launch of committees and
     * onResult, onResult shows slot B instead of the ad that just loaded.
     */
    private static boolean fromAdLoaded;

    /**
     * Reads the network names, error suffix and request code once per process from the "printers"
     * preferences. It must run before any load, count or show call.
     */
    public static void init(Activity activity) {

        // getString with a non-null default never returns null, so after the first pass
        // facebookNetwork is set and later calls skip the block. Preference changes made after
        // that take effect only in a new process.
        if (facebookNetwork == null) {
            prefs = activity.getSharedPreferences("printers", Context.MODE_PRIVATE);

            loadCount = 0;
            blankString = "";
            failedErrorSuffix = prefs.getString("lantern", blankString);
            defaultRequestCode = prefs.getString("goat", blankString);
            facebookNetwork = prefs.getString("whore", blankString);
            admobNetwork = prefs.getString("challenged", blankString);
            unityNetwork = prefs.getString("chip", blankString);
            // parseInt throws NumberFormatException when "busted" is missing and "goat" is empty
            // or not numeric. Nothing catches it here. Because facebookNetwork was already
            // assigned, the next init call skips the block and requestCode stays 0.
            requestCode = Integer.parseInt(prefs.getString("busted", defaultRequestCode));
            dateSeparator = "-";
        }
    }

    /**
     * Returns today's show-request count for key, as written by requestShow and showAfterLoad, or
     * 0 when none exists. It also replaces the shared prefs reference with this activity's
     * preferences.
     */
    public static long getMaintainCount(Activity activity, String key) {
        String dateString = "maintain" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, blankString) + key;
        prefs = activity.getSharedPreferences("printers", Context.MODE_PRIVATE);
        return prefs.getLong(dateString, 0);
    }

    /**
     * Returns today's count of clicks and Unity completions or errors recorded under key, or 0
     * when none exists.
     */
    public static long getMastersCount(Activity activity, String key) {
        String dateString = "masters" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, blankString) + key;
        prefs = activity.getSharedPreferences("printers", Context.MODE_PRIVATE);
        return prefs.getLong(dateString, 0);
    }

    /**
     * Every call bumps the "calc"+key counter before deciding, so calls that return false still
     * count. It returns true when the count exceeds counDowns, (count − counDowns − 1) is
     * divisible by interDivable, and "harbor"+key is below counUps. Example with counDowns 2,
     * interDivable 3, counUps 5: calls 1 and 2 fail the first test, call 3 gives 0 and passes,
     * calls 4 and 5 give 1 and 2 and fail, and call 6 passes again. An interDivable of zero throws
     * ArithmeticException, and null arguments throw when unboxed.
     */
    public static Boolean shouldShowAd(Activity activity, String key, Long counDowns, Long interDivable, Long counUps) {

        prefs = activity.getSharedPreferences("printers", Context.MODE_PRIVATE);
        String showCalcString = "calc" + key;
        SharedPreferences.Editor editor = prefs.edit();
        long calcCount = prefs.getLong(showCalcString, 0) + 1;
        editor.putLong(showCalcString, calcCount);
        // apply writes to disk asynchronously, but SharedPreferences updates its in-memory values
        // at once, so an immediate next call reads the incremented count.
        editor.apply();

        prefs = activity.getSharedPreferences("printers", Context.MODE_PRIVATE);
        String showTimesString = "harbor" + key;
        Long showTimes = prefs.getLong(showTimesString, 0);

        Long calcModulo = calcCount - counDowns - 1;

        // The first test guards the modulo. Java's % keeps the dividend's sign, so with calcCount
        // 2, counDowns 5 and interDivable 2, calcModulo is −4 and −4 % 2 is 0, which would pass on
        // its own.
        return (calcCount > counDowns && (calcModulo % interDivable) == 0 && showTimes < counUps);
    }

    /**
     * Loads into the primary slot and shows the ad as soon as it loads. showTimeout is passed
     * on as the show delay.
     */
    public static void loadInterstitial(String loadId, final Activity activity, final Long showTimeout, final String keySuffix) {

        prefs = activity.getSharedPreferences("printers", Context.MODE_PRIVATE);

        try {

            // isAdReady and requestShow later accept only activities of this activity's class.
            currentActivity = activity;
            toastContext = activity;
            adKey = keySuffix;
            lastAdKey = keySuffix;
            loadCount += 1;
            // The AdMob primary ad is shown through showAfterLoad, so it gets maintain counting
            // and the optional committees delay. The Facebook and Unity branches below show
            // directly instead.
            if (currentNetwork.equals(admobNetwork)) {

                adMobAd = new InterstitialAd(activity);
                adMobAd.setAdUnitId(loadId);
                adRequest = new AdRequest.Builder().build();
                adMobAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // Hands off with fromAdLoaded set true, so showLoadedAd shows adMobAd and
                        // not slot B. The keySuffix captured at load time becomes the maintain
                        // key.
                        if (adMobAd != null) {
                            showAfterLoad(currentActivity, showTimeout, keySuffix);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load is only reported. Nothing retries, and the slot keeps an
                        // unloaded object.
                        System.out.println(errorCode + failedErrorSuffix);
                        if (prefs.getBoolean("inadequate", false)) {
                            // Toasts appear only while the "inadequate" preference is true.
                            Toast.makeText(toastContext, errorCode + failedErrorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app through the ad counts as a click. Two counters rise:
                        // "masters" + yyyymmdd + adKey, and the same prefix plus the aggregate key
                        // stored under "integer". With the suffix "home", both today's "home"
                        // counter and the aggregate counter go up by one.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String mastersString = "masters" + date.replace(dateSeparator, blankString) + adKey;
                        editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                        mastersString = "masters" + date.replace(dateSeparator, blankString) + prefs.getString("integer", blankString);
                        editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                        editor.apply();

                        // Re-fetches the preferences through currentActivity, which by now may be
                        // the activity of a later load rather than the one this listener was built
                        // for.
                        prefs = currentActivity.getSharedPreferences("printers", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

                adMobAd.loadAd(adRequest);
            } else if (currentNetwork.equals(facebookNetwork)) {

                // Once loaded, the Facebook primary ad is shown straight from its listener.
                // showAfterLoad is skipped, so no maintain counters are written and showTimeout is
                // ignored.
                facebookAd = new com.facebook.ads.InterstitialAd(activity, loadId);
                facebookAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("inadequate", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookAd != null) {
                            facebookAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Clicks update the same per-key and aggregate "masters" counters as the
                        // AdMob branch, under the adKey current at click time.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String mastersString = "masters" + date.replace(dateSeparator, blankString) + adKey;
                        editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                        mastersString = "masters" + date.replace(dateSeparator, blankString) + prefs.getString("integer", blankString);
                        editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("printers", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });

                facebookAd.loadAd();
            } else if (currentNetwork.equals(unityNetwork)) {

                // Unity ids come as "gameId#placementId"
                String[] adSplits = loadId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                // An id with no "#" or with more than one, such as "a#b#c", leaves both ids empty.
                // It then only toasts the "blends" message when toasts are enabled.
                if (adSplits.length == 2) {
                    unityGameId = adSplits[0];
                    unityPlacementId = adSplits[1];

                    // The SDK is initialized only when the placement is not already ready. The
                    // ready callback shows the ad, so loading and showing happen in this one step.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        // The trailing argument passes the same preference that enables toasts as
                        // the SDK's test-mode flag.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {

                            @Override
                            public void onUnityAdsReady(String s) {
                                // Ready callbacks for any other placement are ignored.
                                if (s.equals(unityPlacementId)) {
                                    UnityAds.show(currentActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Both COMPLETED and ERROR add to the per-key and aggregate
                                // "masters" counters. SKIPPED changes nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String mastersString = "masters" + date.replace(dateSeparator, blankString) + adKey;
                                    editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                                    mastersString = "masters" + date.replace(dateSeparator, blankString) + prefs.getString("integer", blankString);
                                    editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("printers", Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String mastersString = "masters" + date.replace(dateSeparator, blankString) + adKey;
                                    editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                                    mastersString = "masters" + date.replace(dateSeparator, blankString) + prefs.getString("integer", blankString);
                                    editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("printers", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("inadequate", false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("inadequate", false));
                    }
                } else {
                    if (prefs.getBoolean("inadequate", false)) {
                        Toast.makeText(toastContext, prefs.getString("blends", blankString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {

            // Any exception here, including a NullPointerException from an unset network, is
            // printed and optionally toasted, never rethrown. toastContext may still hold a
            // previous activity if the failure came before it was assigned.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("inadequate", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Mirrors loadInterstitial but fills slot B and never shows anything. The ad waits until
     * isAdReady reports it and requestShow or onResult calls showLoadedAd. Errors here are logged
     * under the "furnished" tag.
     */
    public static void preloadInterstitial(String loadId, Activity activity, String keySuffix) {

        prefs = activity.getSharedPreferences("printers", Context.MODE_PRIVATE);

        try {

            currentActivity = activity;
            toastContext = activity;
            adKeyB = keySuffix;
            lastAdKey = keySuffix;
            loadCount += 1;
            if (currentNetwork.equals(admobNetwork)) {

                adMobAdB = new InterstitialAd(activity);
                adMobAdB.setAdUnitId(loadId);
                adRequest = new AdRequest.Builder().build();
                adMobAdB.setAdListener(new AdListener() {

                    // Loading only marks the ad ready, and isAdReady polls isLoaded on adMobAdB.
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("furnished", errorCode + failedErrorSuffix);
                        if (prefs.getBoolean("inadequate", false)) {
                            Toast.makeText(toastContext, errorCode + failedErrorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Clicks on the preloaded ad count under adKeyB, which the next preload
                        // call may already have replaced.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String mastersString = "masters" + date.replace(dateSeparator, blankString) + adKeyB;
                        editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                        mastersString = "masters" + date.replace(dateSeparator, blankString) + prefs.getString("integer", blankString);
                        editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("printers", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

                adMobAdB.loadAd(adRequest);
            } else if (currentNetwork.equals(facebookNetwork)) {

                facebookAdB = new com.facebook.ads.InterstitialAd(activity, loadId);
                facebookAdB.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("furnished", adError.getErrorMessage() + failedErrorSuffix);
                        if (prefs.getBoolean("inadequate", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Nothing happens on load, and isAdReady reads isAdLoaded instead.
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String mastersString = "masters" + date.replace(dateSeparator, blankString) + adKeyB;
                        editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                        mastersString = "masters" + date.replace(dateSeparator, blankString) + prefs.getString("integer", blankString);
                        editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("printers", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });

                facebookAdB.loadAd();
            } else if (currentNetwork.equals(unityNetwork)) {

                // Unity ids come as "gameId#placementId"
                String[] adSplits = loadId.split("#");
                unityGameIdB = "";
                unityPlacementIdB = "";

                // A malformed id leaves both B ids empty and shows no message, unlike the primary
                // path.
                if (adSplits.length == 2) {
                    unityGameIdB = adSplits[0];
                    unityPlacementIdB = adSplits[1];

                    // Initializes the SDK only when placement B is not ready. Its ready callback
                    // is empty, so the ad is shown later by showLoadedAd.
                    if (!UnityAds.isReady(unityPlacementIdB)) {
                        UnityAds.initialize(currentActivity, unityGameIdB, new IUnityAdsListener() {

                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String mastersString = "masters" + date.replace(dateSeparator, blankString) + adKeyB;
                                    editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                                    mastersString = "masters" + date.replace(dateSeparator, blankString) + prefs.getString("integer", blankString);
                                    editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("printers", Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED){

                                } else if (finishState == UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String mastersString = "masters" + date.replace(dateSeparator, blankString) + adKeyB;
                                    editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                                    mastersString = "masters" + date.replace(dateSeparator, blankString) + prefs.getString("integer", blankString);
                                    editor.putLong(mastersString, prefs.getLong(mastersString, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("printers", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("inadequate", false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("inadequate", false));
                    }
                }
            } else {
                // This message appears when the current network matches none of the three stored
                // names.
                if (prefs.getBoolean("inadequate", false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("printers", Context.MODE_PRIVATE).getString("blends", blankString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("furnished", e.getMessage() + failedErrorSuffix);
            if (prefs.getBoolean("inadequate", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Answers only for the preload slot B. It returns false when nothing was loaded yet, when
     * either activity is null, when the caller's class differs from the last loader's, or on any
     * exception. Otherwise it returns the SDK's own loaded or ready state.
     */
    public static boolean isAdReady(Activity activity) {

        if (currentActivity == null) {
            return false;
        } else if (activity == null) {
            return false;
        }

        prefs = activity.getSharedPreferences("printers", Context.MODE_PRIVATE);

        // Comparing class names, not instances, lets a recreated activity of the same class still
        // see the ad loaded by its predecessor.
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }

        try {

            if (loadCount == 0) {
                return false;
            } else if (currentNetwork.equals(admobNetwork)) {
                if (adMobAdB == null) {
                    return false;
                } else {
                    return adMobAdB.isLoaded();
                }
            } else if (currentNetwork.equals(facebookNetwork)) {
                if (facebookAdB == null) {
                    return false;
                } else {
                    return facebookAdB.isAdLoaded();
                }
            } else if (currentNetwork.equals(unityNetwork)) {
                // As a side effect, the Unity branch clears the primary-slot ids. Readiness is
                // then read for placement B only.
                unityGameId = "";
                unityPlacementId = "";
                return UnityAds.isReady(unityPlacementIdB);
            } else {
                if (prefs.getBoolean("inadequate", false)) {
                    Toast.makeText(activity, prefs.getString("blends", blankString), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        } catch (Exception e) {
            Log.e("furnished", e.getMessage() + failedErrorSuffix);
            if (prefs.getBoolean("inadequate", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows the preloaded slot B, either at once or after committees returns when showTimeout is
     * nonzero. Each accepted request is counted in today's maintain counters first.
     */
    public static void requestShow(final Activity activity, final long showTimeout, final String showingKeySuffix) {

        prefs = activity.getSharedPreferences("printers", Context.MODE_PRIVATE);
        // This is set before the try block, so even a rejected request leaves the flag pointing at
        // slot B for any later onResult.
        fromAdLoaded = false;

        try {

            requestActivity = activity;
            appContext = activity.getApplicationContext();
            // With no earlier load, currentActivity is null, and this throws into the catch. A
            // class mismatch toasts the "blanc" message and returns before any counting.
            if (!currentActivity.getLocalClassName().equals(requestActivity.getLocalClassName())) {
                if (prefs.getBoolean("inadequate", false)) {
                    Toast.makeText(appContext, prefs.getString("blanc", blankString), Toast.LENGTH_LONG).show();
                }
                return;
            }

            eventName = showingKeySuffix;

            SharedPreferences.Editor editor = prefs.edit();
            String date = (new Date(System.currentTimeMillis())).toString();
            // The request is counted under the key and under the aggregate "integer" key, whether
            // or not slot B actually holds an ad.
            String maintainString = "maintain" + date.replace(dateSeparator, blankString) + showingKeySuffix;
            editor.putLong(maintainString, prefs.getLong(maintainString, 0) + 1);
            maintainString = "maintain" + date.replace(dateSeparator, blankString) + prefs.getString("integer", blankString);
            editor.putLong(maintainString, prefs.getLong(maintainString, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("printers", Context.MODE_PRIVATE);

            if (showTimeout != 0) {
                // the ad is shown from onResult once the activity returns
                Intent intent = new Intent(appContext, committees.class);
                // committees receives the delay as "labs" and the stored "grill" string. Its
                // result then reaches onResult with requestCode.
                intent.putExtra("labs", showTimeout);
                intent.putExtra("grill", prefs.getString("grill", blankString));
                requestActivity.startActivityForResult(intent, requestCode);
            } else {
                // A zero timeout shows at once, with no check that the ad has loaded.
                showLoadedAd();
            }
        } catch (Exception e) {
            Log.e("furnished", e.getMessage() + failedErrorSuffix);
            if (prefs.getBoolean("inadequate", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called when the AdMob primary ad loads. It counts the show like requestShow, but without the
     * activity class check, and sets fromAdLoaded to true. Before a delayed show it copies
     * "gratis" into "chaired".
     */
    public static void showAfterLoad(final Activity activity, final long showTimeout, final String showingKeySuffix) {
        prefs = activity.getSharedPreferences("printers", Context.MODE_PRIVATE);
        fromAdLoaded = true;
        try {

            appContext = activity.getApplicationContext();
            eventName = showingKeySuffix;

            SharedPreferences.Editor editor = prefs.edit();
            String date = (new Date(System.currentTimeMillis())).toString();
            String maintainString = "maintain" + date.replace(dateSeparator, blankString) + showingKeySuffix;
            editor.putLong(maintainString, prefs.getLong(maintainString, 0) + 1);
            maintainString = "maintain" + date.replace(dateSeparator, blankString) + prefs.getString("integer", blankString);
            editor.putLong(maintainString, prefs.getLong(maintainString, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("printers", Context.MODE_PRIVATE);

            if (showTimeout != 0) {
                prefs.edit().putString("chaired", prefs.getString("gratis", blankString)).apply();
                // The launch uses toastContext and currentActivity from the latest load, not the
                // activity argument.
                Intent intent = new Intent(toastContext, committees.class);
                intent.putExtra("labs", showTimeout);
                intent.putExtra("grill", prefs.getString("grill", blankString));
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            // Failures here are only toasted, never logged.
            if (prefs.getBoolean("inadequate", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases ad objects for the current network. AdMob references are simply dropped, Facebook
     * ads are destroyed but stay referenced, and Unity needs nothing.
     */
    public static void destroy(Activity activity) {
        try {
            // With no network set, nothing is touched.
            if (currentNetwork == null) {

            } else if (currentNetwork.equals(admobNetwork)) {
                if (adMobAdB != null) {
                    adMobAdB = null;
                }
                if (adMobAd != null) {
                    adMobAd = null;
                }
            } else if (currentNetwork.equals(facebookNetwork)) {
                if (facebookAdB != null) {
                    facebookAdB.destroy();
                }
                if (facebookAd != null) {
                    facebookAd.destroy();
                }
            } else if (currentNetwork.equals(unityNetwork)) {

            } else {
                // This message appears only when the current network matches no stored name.
                if (prefs.getBoolean("inadequate", false)) {
                    Toast.makeText(activity, prefs.getString("blends", blankString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("furnished", e.getMessage());
            if (prefs.getBoolean("inadequate", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the pending ad only when the request code matches the one read in init and the result
     * is RESULT_OK. Any other result drops the show with no message.
     */
    static void onResult(int requestCode, int resultCode, Intent data) {
        // The qualified name is needed because the parameter shadows the static field.
        if (requestCode == AdManager.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }

    }

    /**
     * Shows the ad from the slot picked by fromAdLoaded, using the prefs and appContext left by
     * the last call. Before each show it copies the "doris" value into "chaired". An empty AdMob
     * or Facebook slot shows nothing and leaves "chaired" as it was.
     */
    static void showLoadedAd() {

        try {

            String chairedValue = prefs.getString("doris", blankString);
            if (currentNetwork.equals(admobNetwork)) {
                // fromAdLoaded selects the slot. True means the ad fetched by loadInterstitial
                // (adMobAd, facebookAd, unityPlacementId), and false means the ad from
                // preloadInterstitial (adMobAdB, facebookAdB, unityPlacementIdB).
                if (fromAdLoaded){
                    if (adMobAd != null) {
                        prefs.edit().putString("chaired", chairedValue).apply();
                        adMobAd.show();
                    }
                } else {
                    if (adMobAdB != null) {
                        prefs.edit().putString("chaired", chairedValue).apply();
                        adMobAdB.show();
                    }
                }
            } else if (currentNetwork.equals(facebookNetwork)) {
                if (fromAdLoaded){
                    if (facebookAd != null) {
                        prefs.edit().putString("chaired", chairedValue).apply();
                        facebookAd.show();
                    }
                } else {
                    if (facebookAdB != null) {
                        prefs.edit().putString("chaired", chairedValue).apply();
                        facebookAdB.show();
                    }
                }
            } else if (currentNetwork.equals(unityNetwork)) {
                // Unity always writes "chaired" and calls show, without first checking that the
                // placement is ready.
                if (fromAdLoaded){
                    prefs.edit().putString("chaired", chairedValue).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("chaired", chairedValue).apply();
                    UnityAds.show(currentActivity, unityPlacementIdB);
                }
            } else {
                if (prefs.getBoolean("inadequate", false)) {
                    Toast.makeText(appContext, prefs.getString("blends", blankString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("furnished", e.getMessage());
            if (prefs.getBoolean("inadequate", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }
}
