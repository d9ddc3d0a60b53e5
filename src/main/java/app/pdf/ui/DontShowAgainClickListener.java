package app.pdf.ui;

import android.view.View;
import android.widget.CheckBox;

/**
 * Handles the OK button wired by PdfNameDialogShowListener: a checked box sets the preference
 * "dragtunevsho" to false through PdfNameFragment's editor, then the dialog is dismissed.
 */
public class DontShowAgainClickListener implements View.OnClickListener {
    public final PdfNameDialogShowListener listener;
    public final CheckBox checkBox;

    public DontShowAgainClickListener(PdfNameDialogShowListener dialogShowListener, CheckBox checkBox) {
        this.listener = dialogShowListener;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        if (this.checkBox.isChecked()) {
            PdfNameFragment.getPrefsEditor(listener.fragment).putBoolean("dragtunevsho", false);
            // apply writes asynchronously, so the tap is not held up by disk access.
            PdfNameFragment.getPrefsEditor(listener.fragment).apply();
        }
        // Any failure while dismissing is swallowed, so the tap never crashes.
        try {
            listener.dialog.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }
}
