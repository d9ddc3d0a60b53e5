/*
 * Base activity that checks for and requests external-storage read and write access through
 * PermissionCallbacks, with itself as the result listener. Subclasses call hasStoragePermissions
 * and requestStoragePermissions, then override onPermissionsGranted and onPermissionsDenied, which
 * here only log or do nothing.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import ui.permissiondialog.PermissionCallbacks;

import camerascanner.photoscanner.pdfconverter.R;

import java.util.List;

public class PermissionActivity extends AdActivity implements PermissionCallbacks.PermissionDialogListener {

    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("EASYPERMISSION", "onPermissionsGranted:" + requestCode + ":" + perms.size() + perms);
    }

    public boolean hasStoragePermissions() {
        return PermissionCallbacks.hasPermissions(this, storagePermissions);
    }

    public void requestStoragePermissions() {
        // Request code 123 must match the @RequestCodeMarker(123) on
        // MainActivity.startAppWithPermission.
        PermissionCallbacks.requestPermissions(this, getString(R.string.sd_permi), 123, storagePermissions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from request 16061, a new storage request is made only if the permissions are
        // now held.
        if (requestCode == 16061) {
            if (hasStoragePermissions()) {
                requestStoragePermissions();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Forwards the system result to PermissionCallbacks; a failure there is logged instead
            // of crashing.
            PermissionCallbacks.onRequestPermissionsResult(requestCode, permissions, grantResults, PermissionActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty by default; MainActivity overrides it to start the app anyway.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
