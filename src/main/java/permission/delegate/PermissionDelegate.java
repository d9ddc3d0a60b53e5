/*
 * Wraps runtime permission calls for an Activity, an AppCompatActivity or either kind of Fragment,
 * so callers use one API whatever the host. The static factories choose a subclass by API level
 * and host type. Each subclass supplies the request, the rationale check, the dialog and the
 * Context for its host. requestPermissionsWithRationale is the shared entry point: it asks
 * shouldShowRationale for each permission, then either shows the rationale dialog or requests
 * straight away.
 */
package permission.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class PermissionDelegate<T> {

    /**
     * Host passed to the constructor; subclasses read it through getHost to reach the platform
     * permission and fragment APIs.
     */
    public T host;

    public PermissionDelegate(@NonNull T host) {
        this.host = host;
    }

    @NonNull
    public static PermissionDelegate forActivity(Activity activity) {
        // Below API 23 (Marshmallow) every host gets PreMarshmallowDelegate, whose request and
        // dialog methods throw, so callers must not request on those versions. AppCompatActivity
        // is tested before plain Activity because it is also an Activity and needs the support
        // FragmentManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new PreMarshmallowDelegate(activity);
        } else if (activity instanceof AppCompatActivity) {
            return new AppCompatActivityDelegate((AppCompatActivity) activity);
        } else {
            return new ActivityDelegate(activity);
        }
    }

    @NonNull
    public T getHost() {
        return host;
    }

    @NonNull
    public static PermissionDelegate forFragment(Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new PreMarshmallowDelegate(fragment);
        } else {
            return new SupportFragmentDelegate(fragment);
        }
    }

    @NonNull
    public static PermissionDelegate forFragment(android.app.Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new PreMarshmallowDelegate(fragment);
        } else {
            return new FragmentDelegate(fragment);
        }
    }

    /**
     * Returns true as soon as any permission makes shouldShowRationale true, and false for an
     * empty list or when none does; on PreMarshmallowDelegate it is always false.
     */
    public boolean shouldShowRationaleForAny(@NonNull String... permissions) {
        for (String perm : permissions) {
            if (shouldShowRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    public void requestPermissionsWithRationale(@NonNull String rationale, @StringRes int positiveText,
                                                @StringRes int negativeText, int requestCode,
                                                @NonNull String... permissions) {
        // Example: on API 23+ with one of two permissions wanting a rationale, the dialog is shown
        // for both permissions; if neither does, both are requested at once. On
        // PreMarshmallowDelegate this reaches directRequestPermissions and throws.
        if (shouldShowRationaleForAny(permissions)) {
            showRationaleDialog(rationale, positiveText, negativeText, requestCode, permissions);
        } else {
            directRequestPermissions(requestCode, permissions);
        }
    }

    /**
     * True if any entry makes shouldShowRationale false, checked through isPermanentlyDenied; an
     * empty list gives false.
     */
    public boolean somePermanentlyDenied(@NonNull List<String> permissionsList) {
        for (String permission : permissionsList) {
            if (isPermanentlyDenied(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPermanentlyDenied(@NonNull String perm) {
        return !shouldShowRationale(perm);
    }

    public abstract void showRationaleDialog(@NonNull String rationale, @StringRes int positiveButton,
                                             @StringRes int negativeButton, int requestCode,
                                             @NonNull String... perms);

    public abstract void directRequestPermissions(int requestCode, @NonNull String... perms);

    public abstract boolean shouldShowRationale(@NonNull String perm);

    public abstract Context getContext();
}
