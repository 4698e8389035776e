/*
 * Robolectric tests for the home screen opened by Host.home. The tutorial and messaging-app
 * buttons each ask through a dialog before starting an intent; answer taps a button, checks the
 * dialog's title, presses YES and returns the intent started. Other tests cover the gallery button
 * and the native ad that replaces the placeholder.
 */
package com.lanvedor.statusdownloaders;

import static com.lanvedor.statusdownloaders.Host.NO;
import static com.lanvedor.statusdownloaders.Host.YES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String WHATSAPP = "Redirecting to WhatsApp Status. Are you Sure to Continue?";

    private static Intent answer(MainActivity home, int button, String title) {
        home.findViewById(button).performClick();
        Host.idle();
        Host.press(Host.dialog(title), YES);
        // Null when the YES press started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tutorialOpensVideoOnYesAndClosesOnNo() {
        MainActivity home = Host.home();
        Intent video = answer(home, R.id.tuts, "Redirecting to YouTube. Are you Sure to Continue?");
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The video intent's data must be TutorialLinks.tutorialUrl.
        assertEquals(TutorialLinks.tutorialUrl, video.getDataString());

        // A second tap shows the dialog again, and NO only closes it.
        home.findViewById(R.id.tuts).performClick();
        AlertDialog dialog = Host.dialog("Redirecting to YouTube. Are you Sure to Continue?");
        Host.press(dialog, NO);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadOpensGallery() {
        assertEquals(GalleryActivity.class, Host.gallery().getClass());
    }

    @Test
    public void whatsAppOpensInstalledApp() {
        MainActivity home = Host.home();
        // Registering a MAIN/LAUNCHER activity for com.lanvedor lets the package manager find a
        // launch intent, so the button opens that activity rather than the store.
        ComponentName launcher = new ComponentName("com.lanvedor", "com.lanvedor.Main");
        ShadowPackageManager packages = shadowOf(home.getPackageManager());
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);

        Intent app = answer(home, R.id.whatsApp, WHATSAPP);
        assertEquals(launcher, app.getComponent());
        // NEW_TASK is set on both the app and store intents.
        assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void whatsAppOpensStorePageWhenNotInstalled() {
        // With no launcher registered for com.lanvedor, the button falls back to the market
        // details uri for that package.
        Intent store = answer(Host.home(), R.id.whatsApp, WHATSAPP);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lanvedor", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void nativeAdReplacesPlaceholder() {
        MainActivity home = Host.home();
        assertEquals(View.GONE, home.findViewById(R.id.img_square).getVisibility());
        ViewGroup container = home.findViewById(R.id.MainContainer);
        // The rendered ad view is the last child of MainContainer, and the placeholder image is
        // hidden.
        assertEquals("Ad", ((TextView) container.getChildAt(container.getChildCount() - 1)).getText());
    }
}
