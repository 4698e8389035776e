/*
 * Gate screen that makes sure the camera permission and the external storage read and write
 * permissions are granted before MainActivity opens. On versions before runtime permissions, or
 * when all three are already held, it goes straight on. Otherwise onCreate picks one of three
 * paths: a rationale dialog, a dialog leading to the app's settings screen, or a plain request.
 * The in-app request reports back through onRequestPermissionsResult. A return from settings comes
 * through onActivityResult and onPostResume, and either of them may call goToMain. A
 * SharedPreferences flag remembers that a request was made before.
 */
package com.lanvedor.statusdownloaders;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

public class PermissionActivity extends Activity {

    /**
     * Index order matters: the settings return paths check only index 0, the camera permission,
     * and the stored preference key is that same permission name.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Finishing here keeps this screen off the back stack, so back from MainActivity does not
     * return to it. The settings flag is cleared so that onPostResume does not start it again.
     */
    private void goToMain(){
        returnedFromSettings = false;
        finish();
        startActivity(new Intent(PermissionActivity.this, MainActivity.class));
    }

    private SharedPreferences prefs;
    /**
     * Set only when the settings screen is opened, so onPostResume rechecks permissions only on
     * the return from there.
     */
    private boolean returnedFromSettings = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the code used when onCreate opens the app settings screen; on return, only the
        // camera permission is checked.
        if(requestCode == 101){//we are coming back after going to settings to enable permission
            if(ActivityCompat.checkSelfPermission(PermissionActivity.this,permissions[0]) == PackageManager.PERMISSION_GRANTED){
                //proceed to do stuff with permissions granted
                goToMain();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the main screen's layout behind the dialogs while the check runs.
        setContentView(R.layout.activity_main);

        // Runtime permission checks apply only above API 22; older versions continue to
        // MainActivity at once.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            prefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
            if(ActivityCompat.checkSelfPermission(PermissionActivity.this,permissions[0]) != PackageManager.PERMISSION_GRANTED||
                    ActivityCompat.checkSelfPermission(PermissionActivity.this,permissions[1]) != PackageManager.PERMISSION_GRANTED||
                    ActivityCompat.checkSelfPermission(PermissionActivity.this,permissions[2]) != PackageManager.PERMISSION_GRANTED){
                // A rationale is due after an earlier plain denial, so the user is told why before
                // being asked again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, permissions[0])||
                        ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, permissions[1])||
                        ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, permissions[2])){
                        AlertDialog.Builder builder = new AlertDialog.Builder(PermissionActivity.this);
                        builder.setTitle("Need Multiple Permissions");
                        builder.setMessage("This app needs Camera and Location permissions.");
                        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Request code 100 is handled in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(PermissionActivity.this, permissions, 100);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel leaves this screen open with no further request.
                                dialog.cancel();
                            }
                        });
                        builder.show();
                } else {
                    // Android reports no rationale both on a first request and after a denial with
                    // don't ask again. The stored flag tells these apart: true means a request was
                    // already made, so only the settings screen can grant the permission now.
                    if (prefs.getBoolean(permissions[0], false)) {
                        //Previously Permission Request was cancelled with 'Dont Ask Again',
                        // Redirect to Settings after showing Information about why you need the permission
                        AlertDialog.Builder builder = new AlertDialog.Builder(PermissionActivity.this);
                        builder.setTitle("Need Multiple Permissions");
                        builder.setMessage("This app needs Camera and Location permissions.");
                        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Set before leaving, so that onPostResume, which runs when the
                                // user comes back, rechecks the camera permission.
                                returnedFromSettings = true;
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",getPackageName(), null);
                                intent.setData(uri);
                                // Started with code 101, so onActivityResult also sees the return.
                                startActivityForResult(intent,101);
                                Toast.makeText(getBaseContext(), "Go to Permissions to Grant  Camera and Location", Toast.LENGTH_LONG).show();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        //just request the permission
                        ActivityCompat.requestPermissions(PermissionActivity.this, permissions, 100);
                    }
                }
                //write the variable in SharedPref ans set it to true

                SharedPreferences.Editor editor = prefs.edit();
                // Written on every path where a permission is missing, including after the
                // rationale dialog, so any later launch that gets no rationale takes the settings
                // path.
                editor.putBoolean(permissions[0], true);
                // commit writes before returning, so the flag is stored even if the activity
                // finishes right after.
                editor.commit();

            }else {
                goToMain();
            }
        } else {
            Log.e("Lower Version","Lower Version");
            goToMain();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume runs on every resume, so the flag limits the recheck to returns from
        // settings; goToMain clears the flag again.
        if(returnedFromSettings){
            if(ActivityCompat.checkSelfPermission(PermissionActivity.this,permissions[0]) == PackageManager.PERMISSION_GRANTED){
                //proceed to do stuff with permissions granted
                goToMain();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        if(requestCode == 100){
            // Starts false, so an empty result array, as from an interrupted request, counts as
            // not granted. Example: for [GRANTED, DENIED, GRANTED], the first entry sets true, the
            // second sets false and stops the loop.
            boolean allGranted = false;
            for(int i = 0; i<grantResults.length; i++){
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    allGranted = true;
                }else {
                    allGranted = false;
                    break;
                }
            }
            // On a denial where a rationale may still be shown, the dialog offers another request
            // with code 100, which loops back here. Otherwise, for example after don't ask again,
            // only a toast appears and this screen stays open.
            if (allGranted){
                //permission granted
                goToMain();
            }else if(ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, permissions[0])||
                    ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, permissions[1])||
                    ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, permissions[2])){
                    AlertDialog.Builder builder = new AlertDialog.Builder(PermissionActivity.this);
                    builder.setTitle("Need Multiple Permissions");
                    builder.setMessage("This app needs Camera and Location permissions.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(PermissionActivity.this, PermissionActivity.this.permissions, 100);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
            } else {
                Toast.makeText(getBaseContext(),"Unable to get Permission",Toast.LENGTH_LONG).show();
            }
        }
    }
}
