/*
 * A fragment base class that asks for the camera permission through PermissionHelper, passes the
 * system's answer back to PermissionHelper with itself as the callbacks, and reacts to denials. If
 * the denied list holds the camera permission and some permission is marked permanently denied, it
 * opens the app settings dialog under code 16061. onActivityResult then checks that code after the
 * user returns.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.easypermission.AppSettingsDialog;
import camerascanner.photoscanner.pdfconverter.easypermission.PermissionHelper;
import camerascanner.photoscanner.pdfconverter.extras.EventBusFragment;

import java.util.Arrays;
import java.util.List;

public class CameraPermissionFragment extends EventBusFragment implements PermissionHelper.PermissionCallbacks {

        public View rootView;
    /**
     * The single permission that counts as required when a denial is checked.
     */
    private static final String[] cameraPermissions = { Manifest.permission.CAMERA,};
    public static Snackbar snackbar;

    /**
     * True only when every entry of permissions appears in granted; with permissions = {CAMERA}
     * and granted = [CAMERA, STORAGE] it returns true, and an empty permissions array always gives
     * true.
     */
    private static boolean hasAllPermissions(List<String> granted, String[] permissions) {
        return granted.containsAll(Arrays.asList(permissions));
    }


    protected boolean hasCameraPermission() {
        return PermissionHelper.hasPermissions(getContext(),
                Manifest.permission.CAMERA);
    }

    protected void requestCameraPermission() {
        // Uses request code 128 and the camera_permi string as the rationale shown by the helper.
        PermissionHelper.requestPermissions(this,
                getString(R.string.camera_permi),
                128, Manifest.permission.CAMERA);
    }


    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any exception from the helper is printed and swallowed, so the result callback never
        // throws.
        try {
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("EASYPERMISSION", "onPermissionsGranted:" + requestCode + ":" + perms.size() + perms);
    }

    @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("EASYPERMISSION", "onPermissionsDenied:" + requestCode + ":" + perms.size() + perms);
        // When the denied list lacks the camera permission, no settings dialog is shown.
        if (!hasAllPermissions(perms, cameraPermissions)) {
            Log.e("EASYPERMISSION", "mustHavePermissions allowed");
            onPermissionsSkipped();
            return;
        }

        if (PermissionHelper.somePermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRequestCode(16061)
                    .show();
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request again after the user returned from the app settings screen.
        if (requestCode == 16061) {
            if (hasCameraPermission()) {
                requestCameraPermission();
            }
        }
    }

    /**
     * Empty here; subclasses can override it to react when the required permission was not among
     * those denied.
     */
    public void onPermissionsSkipped() {

    }



}
