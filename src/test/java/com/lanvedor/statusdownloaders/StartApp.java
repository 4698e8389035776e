/*
 * Walks the app from its launch intent as long as each started intent names a component in this
 * package, and stops at a null intent, one without a component, or one for another package. Each
 * screen is built, set up and idled before its text is printed, and any permission request it made
 * is answered as granted before the next started intent is read.
 */
package com.lanvedor.statusdownloaders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The app's host here: starts the launcher activity that the manifest names, taps Allow on each
 * permission request, follows each activity that the app starts and prints each screen's class
 * and the words it shows. Run alone by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The package manager's launch intent names the manifest's launcher activity, the first
        // screen of the walk.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        while (intent != null && intent.getComponent() != null
                && packageName.equals(intent.getComponent().getPackageName())) {
            // The class comes from the intent's component name; asSubclass throws if it is not an
            // Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Idling lets posted work, such as ad loads, change the screen before its words are
            // read.
            shadowOf(activity.getMainLooper()).idle();
            System.out.println("Screen " + screen.getSimpleName() + ": " + words(activity.getWindow().getDecorView()));
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                System.out.println("Allow " + Arrays.toString(request.requestedPermissions));
                // The permissions are granted on the application before the callback, so
                // permission checks made inside it see them as held.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                // One PERMISSION_GRANTED per requested permission, as onRequestPermissionsResult
                // pairs results with names by index.
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            // Whatever the screen or the callback started becomes the next screen.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static String words(View view) {
        // A TextView, a Button among them, gives its text in brackets; for a TextView "Hi" and a
        // Button "Go" in one layout, the result is "[Hi] [Go] ".
        if (view instanceof TextView) return "[" + ((TextView) view).getText() + "] ";
        StringBuilder words = new StringBuilder();
        // Children are read depth first in child order; a view that is neither a TextView nor a
        // ViewGroup adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.append(words(((ViewGroup) view).getChildAt(i)));
        }
        return words.toString();
    }
}
