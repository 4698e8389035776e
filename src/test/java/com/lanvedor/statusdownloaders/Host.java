/*
 * Test helper that reaches the app's screens by the same intents the app starts. home grants
 * PERMISSIONS so the permission gate goes straight on, and follow builds each started intent into
 * a set-up activity, then drains the main looper so posted work such as ad loads has answered.
 * dialog and press let tests check a dialog by its title and press its buttons.
 */
package com.lanvedor.statusdownloaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Opens the screens as the app joins them: the launcher, then each intent that a screen starts. */
final class Host {
    /**
     * The order matters: PermissionActivityTest expects the request to carry exactly this array.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    static MainActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // With all three granted, the gate starts MainActivity at once, which follow picks up.
        return follow(Robolectric.buildActivity(PermissionActivity.class).setup().get(), MainActivity.class);
    }

    static GalleryActivity gallery() {
        MainActivity home = home();
        // The home screen's download button is what starts the gallery.
        home.findViewById(R.id.download).performClick();
        return follow(home, GalleryActivity.class);
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the screen started is not the one the caller expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idles after setup so work posted during create, such as ad loads, has answered before
        // the caller reads any state.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on screen, checked by its title. */
    static AlertDialog dialog(String title) {
        // The cast fails if the latest dialog is not a support AlertDialog; the title is read from
        // its alertTitle view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        return dialog;
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so the click's results, such as a started intent or a closed dialog, are in place
        // on return.
        idle();
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;
    static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
