/*
 * Permission delegate for a framework android.app.Fragment on API 23 and up; requests and
 * rationale checks call the Fragment directly, and rationale dialogs go to its child
 * FragmentManager.
 */
package permission.delegate;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

public class FragmentDelegate extends DialogDelegate<Fragment> {
    public FragmentDelegate(@NonNull Fragment host) {
        super(host);
    }

    /**
     * The lint check is suppressed because Fragment.requestPermissions needs API 23; forFragment
     * builds this class only on API 23 and up.
     */
    @Override
    @SuppressLint("NewApi")
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        getHost().requestPermissions(perms, requestCode);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean shouldShowRationale(@NonNull String perm) {
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public FragmentManager getFragmentManager() {
        return getHost().getChildFragmentManager();
    }

    @Override
    public Context getContext() {
        return getHost().getActivity();
    }
}
