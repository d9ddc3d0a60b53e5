/*
 * Click handler for a dialog owned by ImageFragment. It writes 0 under key "0" through
 * ImageFragment's shared editor and applies it asynchronously. It then dismisses the dialog and
 * asks ImageFragment to reload its files with argument 3.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.view.View;

public class ChoiceZeroClickListener implements View.OnClickListener {
    public final ImageFragment owner;
    public final Dialog dialog;

    public ChoiceZeroClickListener(ImageFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ImageFragment.getPrefsEditor().putInt("0", 0);
        ImageFragment.getPrefsEditor().apply();
        try {
            // Any exception from dismiss is only printed, so the reload below still runs.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageFragment.reloadFiles(owner, 3);

    }
}
