/*
 * Checks AdManager's static interstitialLoading flag through a load-then-show cycle, where each ad
 * load answers only when the main looper is idled. Blanking a static id makes that network's load
 * fail, which covers the fallback from fbInterstitialPlacementId to interstitialAdUnitId and the
 * case where both fail.
 */
package com.lanvedor.statusdownloaders;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The interstitial cycle: the home screen's create makes the first call, a download press the next. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Read when JUnit builds each test instance, before the test blanks the static ids, so
     * restoreIds can put back the values that later tests expect.
     */
    private final String facebookId = AdManager.fbInterstitialPlacementId;
    private final String adMobId = AdManager.interstitialAdUnitId;

    @Before
    public void clearFlag() {
        // The flag is static and outlives a test, so each test starts with no load pending.
        AdManager.interstitialLoading = false;
    }

    @After
    public void restoreIds() {
        AdManager.fbInterstitialPlacementId = facebookId;
        AdManager.interstitialAdUnitId = adMobId;
    }

    @Test
    public void facebookAdLoadsThenShowsOnNextCall() {
        Host.home();
        assertEquals(true, AdManager.interstitialLoading);
        AdManager.showInterstitial();
        assertEquals(false, AdManager.interstitialLoading);

        // The first call finds no loaded ad and starts a load; the second comes before the looper
        // runs, so the load is still open.
        AdManager.showInterstitial();
        AdManager.showInterstitial();
        assertEquals("a call before the load answers keeps the flag", true, AdManager.interstitialLoading);
        Host.idle();
        AdManager.showInterstitial();
        assertEquals(false, AdManager.interstitialLoading);
    }

    @Test
    public void facebookErrorFallsBackToAdMob() {
        AdManager.fbInterstitialPlacementId = "";
        Host.home();
        assertEquals(true, AdManager.interstitialLoading);
        AdManager.showInterstitial();
        assertEquals(false, AdManager.interstitialLoading);
    }

    @Test
    public void bothErrorsClearFlagSoNextCallStartsOver() {
        AdManager.fbInterstitialPlacementId = "";
        AdManager.interstitialAdUnitId = "";
        Host.home();
        // Both loads failed during the idle in Host.home, so the flag dropped and the next call
        // starts a new load.
        assertEquals(false, AdManager.interstitialLoading);
        AdManager.showInterstitial();
        assertEquals(true, AdManager.interstitialLoading);
    }
}
