// Stand-in for the Facebook ad SDK, an ad service that is not rebuilt here: a(Ad) loaded,
// a(Ad, AdError) failed.
package com.facebook.ads;

public interface AdListener {
    void a(Ad ad);

    void a(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);
}
