/*
 * Dialog that sends the user to this app's system settings screen after a permission was denied
 * for good. Builder fills in the texts and the request code and show starts
 * AppSettingsDialogHolderActivity for result, carrying this dialog as a Parcelable; the holder
 * rebuilds it with fromIntent and displays it with showDialog. The host gets the outcome in
 * onActivityResult under the request code, 16061 unless set otherwise.
 */
package camerascanner.photoscanner.pdfconverter.easypermission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import camerascanner.photoscanner.pdfconverter.R;
import ui.permissiondialog.AppSettingsDialogCreator;

public class AppSettingsDialog implements Parcelable {

    public static final Creator<AppSettingsDialog> CREATOR = new AppSettingsDialogCreator();

    public String title;
    public String rationale;
    public String positiveButtonText;
    public String negativeButtonText;
    public int requestCode;

    public AppSettingsDialog(Parcel in) {
        title = in.readString();
        rationale = in.readString();
        positiveButtonText = in.readString();
        negativeButtonText = in.readString();
        requestCode = in.readInt();
    }

    public AppSettingsDialog(@NonNull String title, @NonNull String rationale,
                             @NonNull String positiveButtonText, @NonNull String negativeButtonText,
                             int requestCode) {
        this.title = title;
        this.rationale = rationale;
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = negativeButtonText;
        this.requestCode = requestCode;
    }

    /**
     * Reads the dialog that AppSettingsDialogHolderActivity.createIntent put under
     * "extra_app_settings"; the activity is the one that will show it.
     */
    public static AppSettingsDialog fromIntent(Intent intent, Activity activity) {
        return intent.getParcelableExtra("extra_app_settings");
    }

    /**
     * Shows a non-cancelable dialog whose two buttons both go to listener, which tells them apart
     * by the which argument.
     */
    public AlertDialog showDialog(Activity activity, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(positiveButtonText, listener)
                .setNegativeButton(negativeButtonText, listener)
                .show();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(rationale);
        dest.writeString(positiveButtonText);
        dest.writeString(negativeButtonText);
        dest.writeInt(requestCode);
    }

    public static class Builder {

        public Fragment host;
        public int requestCode = 16061;

        public Builder(@NonNull Fragment host) {
            this.host = host;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Starts the holder activity from the fragment, so the result comes back to the
         * fragment's onActivityResult under requestCode.
         */
        public void show() {
            Context context = host.getContext();
            AppSettingsDialog dialog = new AppSettingsDialog(
                    context.getString(R.string.title_settings_dialog),
                    context.getString(R.string.rationale_ask_again),
                    context.getString(android.R.string.ok),
                    context.getString(android.R.string.cancel),
                    requestCode);
            host.startActivityForResult(AppSettingsDialogHolderActivity.createIntent(context, dialog), requestCode);
        }
    }
}
