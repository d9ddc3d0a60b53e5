/*
 * Sets up the PDF-name dialog's views when it is shown. The cancel, configure and okay listeners
 * all share this object's context, image paths and dialog, and the name field starts with
 * defaultName.
 */
package app.pdfcreate;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;

import java.util.ArrayList;

public final class PdfDialogShowListener implements DialogInterface.OnShowListener {

    public final Context context;
    /**
     * The same list goes to PdfCreator, which clears it after a successful write.
     */
    public final ArrayList imagePaths;
    public final AlertDialog dialog;
    public final String defaultName;

    public PdfDialogShowListener(AlertDialog dialog,Context context, ArrayList imagePaths,String defaultName) {
        this.dialog=dialog;
        this.context=context;
        this.imagePaths=imagePaths;
        this.defaultName=defaultName;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        TextView okay = dialog.findViewById(R.id.txt_ok);
        TextView title = dialog.findViewById(R.id.edt_pdf_name);
        ImageView configure = dialog.findViewById(R.id.img_pdf_config);
        TextView cancel = dialog.findViewById(R.id.txt_cancel);
        cancel.setOnClickListener(new CancelClickListener(this));
        // The configure button is wired only for more than one image; with zero or one image it is
        // hidden.
        if (imagePaths.size() > 1)
            configure.setOnClickListener(new ConfigClickListener(this,title));
        else
            configure.setVisibility(View.GONE);
        // title and nameField use the same id, edt_pdf_name, so configure passes on the same text
        // that okay checks.
        final EditText nameField = dialog.findViewById(R.id.edt_pdf_name);
        nameField.setText(defaultName);
        okay.setOnClickListener(new CreateClickListener(this,nameField));
    }
}
