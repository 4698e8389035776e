/*
 * Loads and shows a full-screen interstitial ad. It tries the Facebook Audience Network first and
 * the Google Mobile Ads interstitial only when the Facebook load reports an error. All state is
 * static and shared by every caller: the two ad objects, the context and the interstitialLoading
 * flag. Constructing an AdManager stores the context that each load needs, so that must happen
 * before the first showInterstitial call. A first showInterstitial call only starts a load; a
 * later call shows whichever ad has loaded by then, Facebook before AdMob.
 */
package com.lanvedor.statusdownloaders;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AdManager {
    private static InterstitialAd fbInterstitial;
    private static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Set by the constructor, so it holds the context of whichever AdManager was built last; both
     * ad objects are created with it.
     */
    static Context context;

    public static String primaryAdUnitId = "YOUR_ADMOB_AD_UNIT_ID";
    public static String secondaryAdUnitId = "YOUR_ADMOB_AD_UNIT_ID";
    public static String testAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static String interstitialAdUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static String nativeAdPlacementId = "YOUR_FB_NATIVE_PLACEMENT_ID"; // Facebook native ad placement
    public static String fbInterstitialPlacementId = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID"; // Facebook interstitial; AdMob is loaded when it fails
    public static String admobTestDeviceId = ""; // Put Your Test Device Id To Get test Add
    public static String fbTestDeviceId = ""; // Put Your Test Device Id To Get test Add
    /**
     * True from the moment a load starts until an ad is shown, the Facebook ad is dismissed or the
     * AdMob load fails; while it is true, showInterstitial tries to show an ad instead of starting
     * a new load.
     */
    public static boolean interstitialLoading = false;

    public AdManager(Context context) {
        this.context = context;
    }

    public static void showInterstitial() {
        // Example: with the flag false, call one sets it and starts a Facebook load; call two,
        // after that load finishes, shows the Facebook ad and clears the flag. If neither ad is
        // ready, the flag stays true, so the next call checks again rather than reloading.
        if (interstitialLoading) {
            try {
                if (fbInterstitial.isAdLoaded()) {
                    fbInterstitial.show();
                    interstitialLoading = false;
                } else if (adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                    interstitialLoading = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            interstitialLoading = true;
            loadFbInterstitial();
        }


    }

    public static void loadFbInterstitial() {
        // A fresh object is made per load. Its error callback loads AdMob instead, and
        // onInterstitialDismissed clears the flag so the next call starts over.
        fbInterstitial = new InterstitialAd(context, fbInterstitialPlacementId);
        // Set the listener
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override public void onAdLoaded(Ad ad) {
                Log.e("FB", "Add Loaded");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB", "Add Error");
                loadAdMobInterstitial();

            }

            @Override public void onAdClicked(Ad ad) {

            }

            @Override public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialLoading = false;
            }
        });

        fbInterstitial.loadAd();
    }

    public static void loadAdMobInterstitial() {
        try {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            adMobInterstitial.setAdUnitId(interstitialAdUnitId);


        } catch (NullPointerException n) {
            n.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request registers admobTestDeviceId as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(admobTestDeviceId).build();
        adMobInterstitial.loadAd(adRequest);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing does not touch the flag; showInterstitial already cleared it when it
                // showed this ad.
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("AM", "Add Error");
                // Clearing the flag lets the next showInterstitial start over with a fresh
                // Facebook load.
                interstitialLoading = false;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("AM", "Add Loaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }
}
