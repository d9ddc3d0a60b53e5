package app.rate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;

final class RateDialogs {

    static Dialog createDialog(final Context context, boolean showCancelButton, final OnClickButtonListener listener, final View customTitleView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(R.string.rate_dialog_message);
        // Add custom View if defined
        if (customTitleView != null) {
            builder.setCustomTitle(customTitleView);
        }

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The OK button reads the rating bar from a custom title containing ratingBar1.
                // Ratings above 3, such as 4 or 5, open the store page, as OK does with no custom
                // title; 3 or below only shows a toast. Both paths disable the prompt.
                if (customTitleView == null || ((AppCompatRatingBar) customTitleView.findViewById(R.id.ratingBar1)).getRating() > 3) {

                    try {
                        // Open the store page of this app
                        // Get this app's package name
                        String packageName = context.getPackageName();
                        Intent i = new Intent(Intent.ACTION_VIEW, StoreUtils.buildStoreUri(packageName));

                        // If GPlay is on the device, set the app to open directly there
                        if (StoreUtils.isAppInstalled(context, "com.android.vending")) {
                            i.setPackage("com.android.vending");
                        }

                        context.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set shared preferences so we know not to ask again
                    PreferenceHelper.setDialogEnabled(context, false);
                    if (listener != null)
                        listener.onClickButton(which);
                } else {
                    Toast.makeText(context, R.string.thanksrating, Toast.LENGTH_SHORT).show();
                    // Set shared preferences so we know not to ask again
                    PreferenceHelper.setDialogEnabled(context, false);
                    if (listener != null)
                        listener.onClickButton(which);
                }
            }
        });

        if (showCancelButton) {
            builder.setNeutralButton(R.string.rate_dialog_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Remind later only stamps the time and leaves the dialog enabled; the next
                    // prompt then waits remindIntervalDays from this moment.
                    PreferenceHelper.setRemindTime(context);
                    if (listener != null)
                        listener.onClickButton(which);
                }
            });
        }

        builder.setNegativeButton(R.string.rate_dialog_no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Disables the prompt for good; only forceShow can bring it back.
                PreferenceHelper.setDialogEnabled(context, false);
                if (listener != null)
                    listener.onClickButton(which);
            }
        });

        return builder.create();
    }
}
