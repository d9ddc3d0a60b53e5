/*
 * Stores 3 under the preferences key "0" through the fragment's editor, closes the choice dialog,
 * then asks the fragment to reload its files with argument 3.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.view.View;

public class ChoiceThreeClickListener implements View.OnClickListener {

    public final ImageFragment fragment;
    public final Dialog dialog;

    public ChoiceThreeClickListener(ImageFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        fragment.getPrefsEditor().putInt("0", 3);
        fragment.getPrefsEditor().apply();
        // A failed dismiss is only logged, so the reload below still runs.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.reloadFiles(3);
    }
}
