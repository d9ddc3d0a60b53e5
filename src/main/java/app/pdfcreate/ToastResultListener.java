/*
 * Shows a long toast for success or failure, using the context
 * of the dialog listener behind the owning CreateClickListener.
 */
package app.pdfcreate;

import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;

public class ToastResultListener implements PdfCreator.PdfResultListener {

    public final CreateClickListener owner;

    public ToastResultListener(CreateClickListener owner) {
        this.owner=owner;
    }

    @Override
    public void onResult(boolean status) {
        if (status){
            Toast.makeText(owner.owner.context,owner.owner.context.getString(R.string.pdf_creted),Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(owner.owner.context,owner.owner.context.getString(R.string.failed),Toast.LENGTH_LONG).show();
        }
    }
}
