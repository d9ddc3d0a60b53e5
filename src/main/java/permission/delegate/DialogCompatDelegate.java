/*
 * Shared base for hosts that use the support FragmentManager: it builds a RationaleDialogFragment
 * from the rationale, button texts, request code and permissions, and shows it on the manager each
 * subclass returns from getFragmentManager.
 */
package permission.delegate;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import ui.permissiondialog.RationaleDialogFragment;

public abstract class DialogCompatDelegate<T> extends PermissionDelegate<T> {
    public DialogCompatDelegate(@NonNull T host) {
        super(host);
    }

    @Override
    public void showRationaleDialog(@NonNull String rationale, int positiveButton, int negativeButton, int requestCode, @NonNull String... perms) {
        RationaleDialogFragment.newInstance(positiveButton, negativeButton, rationale, requestCode, perms)
                .showSafely(getFragmentManager(), "RationaleDialogFragmentCompat");
    }

    public abstract FragmentManager getFragmentManager();
}
