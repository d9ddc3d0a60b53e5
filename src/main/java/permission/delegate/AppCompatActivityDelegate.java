/*
 * Permission delegate for an AppCompatActivity on API 23 and up: requests and rationale checks go
 * through ActivityCompat, while rationale dialogs use the support FragmentManager so
 * DialogCompatDelegate can show its support dialog fragment.
 */
package permission.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public class AppCompatActivityDelegate extends DialogCompatDelegate<AppCompatActivity> {
    public AppCompatActivityDelegate(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public FragmentManager getFragmentManager() {
        // The support manager, not the framework one, because DialogCompatDelegate shows a
        // support-library dialog fragment.
        return getHost().getSupportFragmentManager();
    }

    @Override
    public Context getContext() {
        return getHost();
    }
}
