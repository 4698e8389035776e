// Stand-in for Google's ad SDK, an ad service that is not rebuilt here: a(int) failed, b() loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
