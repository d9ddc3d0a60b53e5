/*
 * Holds a rationale dialog's button labels, message, request code and permissions. It converts
 * them to and from a Bundle so they can travel as fragment arguments and survive recreation. It
 * also builds either a support or a framework AlertDialog from them.
 */
package ui.permissiondialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

/**
 * Controls display and logic for rationale dialog.
 *
 */

public class PermissionDialogParams {

    @StringRes
    public int positiveButtonRes;
    @StringRes public int negativeButtonRes;
    public String rationale;
    public int requestCode;
    public String[] permissions;

    public PermissionDialogParams(@StringRes int positiveButtonRes, @StringRes int negativeButtonRes, @NonNull String rationale,
                    int requestCode, @NonNull String[] permissions) {
        this.positiveButtonRes = positiveButtonRes;
        this.negativeButtonRes = negativeButtonRes;
        this.rationale = rationale;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    /**
     * Reads the same keys that toBundle writes; a missing int key yields 0, and a missing string
     * or array yields null.
     */
    public PermissionDialogParams(Bundle bundle) {
        positiveButtonRes = bundle.getInt("positiveButton");
        negativeButtonRes = bundle.getInt("negativeButton");
        rationale = bundle.getString("rationaleMsg");
        requestCode = bundle.getInt("requestCode");
        permissions = bundle.getStringArray("permissions");
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("positiveButton", positiveButtonRes);
        bundle.putInt("negativeButton", negativeButtonRes);
        bundle.putString("rationaleMsg", rationale);
        bundle.putInt("requestCode", requestCode);
        bundle.putStringArray("permissions", permissions);
        return bundle;
    }

    /**
     * The dialog ignores back and outside touches, so one of the two buttons must be pressed; both
     * buttons share one listener, which tells them apart by the which argument.
     */
    public AlertDialog buildDialog(Context context, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setPositiveButton(positiveButtonRes, listener)
                .setNegativeButton(negativeButtonRes, listener)
                .setMessage(rationale)
                .create();
    }

    /**
     * Builds the same dialog with the framework AlertDialog, for the framework fragment variant.
     */
    public android.app.AlertDialog buildFrameworkDialog(Context context, DialogInterface.OnClickListener listener) {
        return new android.app.AlertDialog.Builder(context)
                .setCancelable(false)
                .setPositiveButton(positiveButtonRes, listener)
                .setNegativeButton(negativeButtonRes, listener)
                .setMessage(rationale)
                .create();
    }
}
