/*
 * Handles the second option of the PDF folder's sort dialog. It stores 1 under the "smpdff"
 * preference, closes the dialog and asks the owning PdfFolderFragment to refresh with
 * notifySortChanged(3).
 */
package app.pdf.ui;

import android.app.Dialog;
import android.view.View;

public class PdfFolderSortOneListener implements View.OnClickListener {
    public final PdfFolderFragment fragment;
    public final Dialog dialog;

    public PdfFolderSortOneListener(PdfFolderFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PdfFolderFragment.getPrefsEditor().putInt("smpdff", 1);
        PdfFolderFragment.getPrefsEditor().apply();

        try {
            // A failure while dismissing is only logged, so the refresh below still runs.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        fragment.notifySortChanged(3);
    }
}
