/*
 * Base fragment that checks and requests the camera and external storage permissions through
 * PermissionCallbacks. The platform's permission result is forwarded to
 * PermissionCallbacks.handlePermissionResult, which reports back through onPermissionsGranted or
 * onPermissionsDenied on this fragment. Grants are only logged. Denials either end in
 * finishWithoutPermissions or may open an app settings dialog.
 */
package app.main.billing;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.easypermission.AppSettingsDialog;
import ui.permissiondialog.PermissionCallbacks;

import app.ads.BusRegisterFragment;

import java.util.Arrays;
import java.util.List;

public class CameraPermissionFragment extends BusRegisterFragment implements PermissionCallbacks.PermissionDialogListener {
    public View view;
    public static final String[] cameraPermissions = {
            Manifest.permission.CAMERA};
    public static Snackbar snackbar;
    public CameraPermissionFragment() {
    }

    /**
     * True when every entry of required appears in permissions. An empty required array gives
     * true, and order and duplicates do not matter.
     */
    public static boolean hasAllPermissions(final List<String> permissions, final String[] required) {
        return permissions.containsAll(Arrays.asList(required));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        final String message = "onPermissionsGranted:" + requestCode + ":" + perms.size()+perms;
        Log.e("EASYPERMISSION", message);
    }

    /**
     * Checks CAMERA plus both external storage permissions, so this is true only when all three
     * are held, not just the camera.
     */
    public boolean hasCameraPermissions() {
        return PermissionCallbacks.hasPermissions(getContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void requestCameraPermissions() {
        // Request code 128 and the rationale string go with the same three permissions; the
        // outcome comes back through onRequestPermissionsResult.
        PermissionCallbacks.requestPermissions(this, getString(R.string.camera_permi), 128, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 16061 is acted on. When all three permissions are held at that point,
        // the request is issued again.
        if (requestCode == 16061) {
            if (hasCameraPermissions()) {
                requestCameraPermissions();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            // Any exception from the result dispatch is caught and printed, so it never escapes
            // this lifecycle callback.
            PermissionCallbacks.handlePermissionResult(requestCode, permissions, grantResults, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        final String message = "onPermissionsDenied:" + requestCode + ":" + perms.size()+perms;
        Log.e("EASYPERMISSION", message);

        // perms holds the denied permissions, so this branch runs when CAMERA is not among them
        // and skips the settings dialog.
        if (!hasAllPermissions(perms,cameraPermissions)){
            Log.e("EASYPERMISSION","mustHavePermissions allowed");
            finishWithoutPermissions();
            return;
        }
        if (PermissionCallbacks.shouldShowSettingsDialog(this, perms)) {
            // Request code 16061 tags the settings screen's return; it is the code checked in
            // onActivityResult.
            new AppSettingsDialog.Builder(this).setRequestCode(16061).show();
        }

    }

    public void finishWithoutPermissions() {
    }
}
