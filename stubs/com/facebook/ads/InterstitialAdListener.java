// Stand-in for the Facebook ad SDK, an ad service that is not rebuilt here: d(Ad) shown,
// e(Ad) closed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void d(Ad ad);

    void e(Ad ad);
}
