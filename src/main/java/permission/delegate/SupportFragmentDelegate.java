/*
 * Permission delegate for a support-library Fragment on API 23 and up; requests and rationale
 * checks go through the Fragment, and rationale dialogs are added to its child FragmentManager.
 */
package permission.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class SupportFragmentDelegate extends DialogCompatDelegate<Fragment> {
    public SupportFragmentDelegate(@NonNull Fragment host) {
        super(host);
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        getHost().requestPermissions(perms, requestCode);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return getHost().getChildFragmentManager();
    }

    @Override
    public Context getContext() {
        // Returns the Fragment's Activity, which is null while the Fragment is not attached.
        return getHost().getActivity();
    }
}
