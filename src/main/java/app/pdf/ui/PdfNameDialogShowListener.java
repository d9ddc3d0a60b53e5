package app.pdf.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;

import camerascanner.photoscanner.pdfconverter.R;

/**
 * Runs when the PdfNameFragment dialog appears and attaches DontShowAgainClickListener to its
 * custom OK button, passing the checkbox whose state that listener reads.
 */
public class PdfNameDialogShowListener implements DialogInterface.OnShowListener {
    public final PdfNameFragment fragment;
    public final AlertDialog dialog;

    public PdfNameDialogShowListener(PdfNameFragment pdfNameFragment, AlertDialog dialog) {
        this.fragment = pdfNameFragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The views are looked up once the dialog is showing, since its content is in place by
        // then; the stored dialog is used rather than the parameter.
        Button okButton = this.dialog.findViewById(R.id.btn_okey);
        CheckBox checkBox = this.dialog.findViewById(R.id.chk_nevrshow);
        okButton.setOnClickListener(new DontShowAgainClickListener(this, checkBox));
    }
}
