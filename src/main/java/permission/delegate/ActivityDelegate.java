/*
 * Permission delegate for a plain framework Activity on API 23 and up: requests and rationale
 * checks go through ActivityCompat, and rationale dialogs are shown on the Activity's framework
 * FragmentManager through DialogDelegate.
 */
package permission.delegate;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

public class ActivityDelegate extends DialogDelegate<Activity> {
    public ActivityDelegate(Activity activity) {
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
        return getHost().getFragmentManager();
    }

    @Override
    public Context getContext() {
        // The Activity itself serves as the Context.
        return getHost();
    }
}
