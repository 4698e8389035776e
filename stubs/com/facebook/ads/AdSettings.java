// Stand-in for the Facebook ad SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

public class AdSettings {
    static String testDevice;

    public static void addTestDevice(String testDevice) {
        AdSettings.testDevice = testDevice;
    }
}
