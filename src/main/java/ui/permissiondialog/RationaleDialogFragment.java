/*
 * Support-library form of the rationale dialog fragment, with the same argument packing, callback
 * lookup and non-cancelable dialog. It is built with the support AlertDialog and shown through a
 * support FragmentManager.
 */
package ui.permissiondialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;

/**
 * Wrapper for rationale dialogs. Displays a message to the user, then requests the necessary
 * permissions from the system.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RationaleDialogFragment extends AppCompatDialogFragment {

    /**
     * Taken from the parent fragment if it implements PermissionDialogListener, otherwise from the
     * context, and cleared on detach; it may stay null.
     */
    public PermissionCallbacks.PermissionDialogListener callback;

    public static RationaleDialogFragment newInstance(@StringRes int positiveButton, @StringRes int negativeButton,
                                                    @NonNull String rationaleMsg, int requestCode,
                                                    @NonNull String[] permissions) {
        RationaleDialogFragment dialogFragment = new RationaleDialogFragment();
        Bundle args = new PermissionDialogParams(positiveButton, negativeButton, rationaleMsg,
                requestCode, permissions).toBundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null
                && getParentFragment() instanceof PermissionCallbacks.PermissionDialogListener) {
            callback = (PermissionCallbacks.PermissionDialogListener) getParentFragment();
        } else if (context instanceof PermissionCallbacks.PermissionDialogListener) {
            callback = (PermissionCallbacks.PermissionDialogListener) context;
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        // The arguments must be those written by newInstance, because PermissionDialogParams reads
        // exactly those keys; the listener receives the callback as it is at this moment.
        PermissionDialogParams params = new PermissionDialogParams(getArguments());
        DialogInterface.OnClickListener onClickListener = new PermissionDialogClickListener(this,
                params, callback);
        return params.buildDialog(getContext(), onClickListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * There is no saved-state check here; any exception from show, such as an
     * IllegalStateException after state was saved, is printed and swallowed.
     */
    public void showSafely(FragmentManager fm, String tag) {
        try {
            show(fm, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
