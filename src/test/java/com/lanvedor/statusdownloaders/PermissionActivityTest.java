/*
 * Robolectric tests for PermissionActivity, the launcher gate that opens MainActivity and finishes
 * once permissions are granted. They cover the first request of all three permissions with code
 * 100, the stored flag in the permissionStatus preferences, the rationale dialog, the trip to the
 * app's settings screen with code 101, and the answers to a request. A new launch per case starts
 * from the permissions the shadow application holds, which persist within a test.
 */
package com.lanvedor.statusdownloaders;

import static com.lanvedor.statusdownloaders.Host.NO;
import static com.lanvedor.statusdownloaders.Host.PERMISSIONS;
import static com.lanvedor.statusdownloaders.Host.YES;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private static final String TITLE = "Need Multiple Permissions";
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<PermissionActivity> launch() {
        return Robolectric.buildActivity(PermissionActivity.class).setup();
    }

    private static void assertOpensHome(Activity gate) {
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    private static void assertRequestsAll(Activity gate) {
        // The request is checked for its code and the full PERMISSIONS array, in order.
        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    }

    private void rationale(boolean show) {
        // Only READ_EXTERNAL_STORAGE gets a rationale answer, and that is enough to make the gate
        // show its dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, show);
    }

    @Test
    public void allGrantedOpensHome() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        assertOpensHome(launch().get());
    }

    @Test
    public void firstLaunchRequestsAllAndStoresFlag() {
        // CAMERA alone is granted, so the gate still has to request all three.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity gate = launch().get();
        assertRequestsAll(gate);
        assertNull(ShadowDialog.getLatestDialog());
        // After the first request the flag is stored true under the CAMERA key, and no dialog is
        // shown.
        assertTrue(app.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE).getBoolean(Manifest.permission.CAMERA, false));
        assertFalse(gate.isFinishing());
    }

    @Test
    public void rationaleDialogGrantRequestsAgainCancelCloses() {
        rationale(true);
        Activity gate = launch().get();
        // With a rationale the gate asks through its dialog before requesting anything.
        assertNull(shadowOf(gate).getLastRequestedPermission());
        Host.press(Host.dialog(TITLE), YES);
        assertRequestsAll(gate);

        // A new launch shows the dialog again; NO closes it without a request.
        launch();
        AlertDialog dialog = Host.dialog(TITLE);
        Host.press(dialog, NO);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storedFlagSendsToSettingsAndBackHomeOnCameraGrant() {
        // The first launch stores the flag; the second, with no rationale, shows the dialog whose
        // YES leads to settings.
        launch();
        ActivityController<PermissionActivity> controller = launch();
        PermissionActivity gate = controller.get();
        Host.press(Host.dialog(TITLE), YES);
        ShadowActivity.IntentForResult settings = shadowOf(gate).getNextStartedActivityForResult();
        assertEquals(101, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        // The toast keeps the double space of the shown text.
        assertEquals("Go to Permissions to Grant  Camera and Location", ShadowToast.getTextOfLatestToast());

        // A return from settings with CAMERA still denied keeps the gate open; after granting
        // CAMERA alone, the same return opens home.
        shadowOf(gate).callOnActivityResult(101, Activity.RESULT_CANCELED, null);
        assertFalse(gate.isFinishing());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(gate).callOnActivityResult(101, Activity.RESULT_CANCELED, null);
        assertOpensHome(gate);

        controller = launch();
        Host.press(Host.dialog(TITLE), YES);
        // Going to settings and coming back through resume also opens home, since CAMERA is still
        // granted.
        controller.pause().resume().postResume();
        assertOpensHome(controller.get());
    }

    @Test
    public void answerToRequest() {
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Only the second entry, WRITE_EXTERNAL_STORAGE, is denied.
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        PermissionActivity gate = launch().get();
        gate.onRequestPermissionsResult(100, PERMISSIONS, granted);
        assertOpensHome(gate);

        gate = launch().get();
        // With no rationale, a denial gives a toast and the gate stays open.
        gate.onRequestPermissionsResult(100, PERMISSIONS, denied);
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());
        assertFalse(gate.isFinishing());

        rationale(true);
        // With a rationale, the same denial brings the dialog, and YES requests all three again.
        gate.onRequestPermissionsResult(100, PERMISSIONS, denied);
        Host.press(Host.dialog(TITLE), YES);
        assertRequestsAll(gate);
    }
}
