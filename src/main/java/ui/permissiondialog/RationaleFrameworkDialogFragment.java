/*
 * Framework DialogFragment form of the rationale dialog. newInstance packs the parameters into
 * arguments, and onAttach picks the callback. onCreateDialog rebuilds the parameters from the
 * arguments and returns a non-cancelable dialog whose buttons go to a
 * PermissionDialogClickListener. showSafely skips showing after state save and swallows failures
 * of show.
 */
package ui.permissiondialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.annotation.StringRes;

/**
 * Wrapper for rationale dialogs. Displays a message to the user, then requests the necessary
 * permissions from the system.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RationaleFrameworkDialogFragment extends DialogFragment {

    /**
     * Set in onAttach and cleared in onDetach; onCreateDialog hands the value it has at that
     * moment to the click listener.
     */
    public PermissionCallbacks.PermissionDialogListener callback;
    /**
     * Becomes true in onSaveInstanceState, and after that showSafely returns without showing.
     */
    public boolean stateSaved = false;

    public static RationaleFrameworkDialogFragment newInstance(@StringRes int positiveButton, @StringRes int negativeButton,
                                                    @NonNull String rationaleMsg, int requestCode,
                                                    @NonNull String[] permissions) {
        RationaleFrameworkDialogFragment dialogFragment = new RationaleFrameworkDialogFragment();
        Bundle args = new PermissionDialogParams(positiveButton, negativeButton, rationaleMsg,
                requestCode, permissions).toBundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment that implements the listener wins over the activity context; if
        // neither implements it, the callback stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getParentFragment() != null
                && getParentFragment() instanceof PermissionCallbacks.PermissionDialogListener) {
            callback = (PermissionCallbacks.PermissionDialogListener) getParentFragment();
        } else if (context instanceof PermissionCallbacks.PermissionDialogListener) {
            callback = (PermissionCallbacks.PermissionDialogListener) context;
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Makes the fragment itself non-cancelable, so back cannot dismiss it without a button.
        setCancelable(false);
        PermissionDialogParams params = new PermissionDialogParams(getArguments());
        DialogInterface.OnClickListener onClickListener = new PermissionDialogClickListener(this,
                params, callback);
        return params.buildFrameworkDialog(getActivity(), onClickListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    public void showSafely(FragmentManager fm, String tag) {
        try {
            // Showing after the state was saved would commit a fragment transaction too late,
            // which the framework rejects; other exceptions from show are printed, not rethrown.
            if (stateSaved) {
                return;
            }
            show(fm, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
