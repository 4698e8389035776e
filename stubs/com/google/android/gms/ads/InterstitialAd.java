// Stand-in for Google's ad SDK, an ad service that is not rebuilt here. A load answers later on
// the main thread, through the listener set by then: loaded for a non-empty ad-unit id, else an
// error. Showing uses the ad up.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (loaded) listener.b();
            else listener.a(0);
        });
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
    }
}
