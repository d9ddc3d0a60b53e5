/*
 * Opens Activity_ConfigurePDF with the owner's image paths under "adir" and the current name text
 * under "tx", then closes the dialog.
 */
package app.pdfcreate;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.activity.Activity_ConfigurePDF;

public class ConfigClickListener implements View.OnClickListener {

    public final PdfDialogShowListener owner;

    public final TextView nameView;

    public ConfigClickListener(PdfDialogShowListener owner, TextView nameView) {
        this.owner=owner;
        this.nameView=nameView;
    }

    @Override
    public void onClick(View v) {
        owner.context.startActivity(new Intent(owner.context, Activity_ConfigurePDF.class).
                putStringArrayListExtra("adir", owner.imagePaths).
                putExtra("tx", nameView.getText().toString()));
        // The activity starts first and dismiss errors are ignored, so the screen still opens if
        // the dialog is already gone.
        try {
            owner.dialog.dismiss();
        } catch (Exception ignored) {

        }

    }
}
