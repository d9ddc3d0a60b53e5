/*
 * Delegate used below API 23: shouldShowRationale is always false, getContext returns null, and
 * both request methods throw IllegalStateException, so any call that would prompt the user fails.
 */
package permission.delegate;

import android.content.Context;
import android.support.annotation.NonNull;

public class PreMarshmallowDelegate extends PermissionDelegate<Object> {

    public PreMarshmallowDelegate(@NonNull Object host) {
        super(host);
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        // Always false, so shouldShowRationaleForAny is false and requestPermissionsWithRationale
        // goes on to directRequestPermissions, which throws.
        return false;
    }

    @Override
    public void showRationaleDialog(@NonNull String rationale, int positiveButton, int negativeButton, int requestCode, @NonNull String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context getContext() {
        return null;
    }
}
