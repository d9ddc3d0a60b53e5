/*
 * Shared base for hosts that use the framework FragmentManager: it builds a
 * RationaleFrameworkDialogFragment from the rationale, button texts, request code and permissions,
 * and shows it on the manager each subclass returns from getFragmentManager.
 */
package permission.delegate;

import android.app.FragmentManager;
import android.support.annotation.NonNull;

import ui.permissiondialog.RationaleFrameworkDialogFragment;

public abstract class DialogDelegate<T> extends PermissionDelegate<T> {
    public DialogDelegate(@NonNull T host) {
        super(host);
    }

    @Override
    public void showRationaleDialog(@NonNull String rationale, int positiveButton, int negativeButton, int requestCode, @NonNull String... perms) {
        RationaleFrameworkDialogFragment.newInstance(positiveButton, negativeButton, rationale, requestCode, perms)
                .showSafely(getFragmentManager(), "RationaleDialogFragment");
    }

    public abstract FragmentManager getFragmentManager();
}
