/*
 * Button handler for the permission rationale dialogs. Construction resolves a host, which is the
 * parent fragment if there is one and otherwise the activity. A positive click asks
 * PermissionDelegate for that host to request params.permissions under params.requestCode. Any
 * other button reports cancellation to the optional callback.
 */
package ui.permissiondialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.Fragment;

import java.util.Arrays;

import permission.delegate.PermissionDelegate;

/**
 * Parses dialog input and calls appropriate callback methods in
 * {@link PermissionCallbacks}.
 *
 */
public class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    public PermissionCallbacks.PermissionDialogListener callback;
    public Object host;
    public PermissionDialogParams params;

    public PermissionDialogClickListener(RationaleDialogFragment fragment,
                                  PermissionDialogParams params,
                                  PermissionCallbacks.PermissionDialogListener callback) {

        // For a nested fragment, the request is issued from its parent fragment instead of the
        // activity.
        this.host = fragment.getParentFragment() != null ?
                fragment.getParentFragment() : fragment.getActivity();

        this.params = params;
        this.callback = callback;
    }

    public PermissionDialogClickListener(RationaleFrameworkDialogFragment fragment,
                                  PermissionDialogParams params,
                                  PermissionCallbacks.PermissionDialogListener callback) {

        // Framework fragments have getParentFragment only from API 17 (JELLY_BEAN_MR1), so older
        // devices always use the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.host = fragment.getParentFragment() != null ?
                    fragment.getParentFragment() : fragment.getActivity();
        } else {
            this.host = fragment.getActivity();
        }

        this.params = params;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Support and framework Fragment are unrelated types, so each needs its own branch; a
            // host that is neither, including a null activity, reaches the throw.
            if (host instanceof Fragment) {
                PermissionDelegate.forFragment((Fragment) host)
                        .directRequestPermissions(params.requestCode, params.permissions);
            } else if (host instanceof android.app.Fragment) {
                PermissionDelegate.forFragment((android.app.Fragment) host)
                        .directRequestPermissions(params.requestCode, params.permissions);
            } else if (host instanceof Activity) {
                PermissionDelegate.forActivity((Activity) host)
                        .directRequestPermissions(params.requestCode, params.permissions);
            } else {
                throw new RuntimeException("Host must be an Activity or Fragment!");
            }
        } else {
            // Notify the callback that the dialog was cancelled, if we have one
            notifyCallback();
        }
    }

    public final void notifyCallback() {
        // The callback is null when neither the parent fragment nor the activity implements
        // PermissionDialogListener, and the cancellation is then dropped.
        if (callback != null) {
            callback.onPermissionsDenied(params.requestCode, Arrays.asList(params.permissions));
        }
    }
}
