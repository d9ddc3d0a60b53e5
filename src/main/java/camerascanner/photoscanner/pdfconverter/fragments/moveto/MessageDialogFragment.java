package camerascanner.photoscanner.pdfconverter.fragments.moveto;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The constructor takes arguments and there is no empty constructor, so the system cannot rebuild
 * this fragment after a restore; the lint warning about that is suppressed here.
 */
@SuppressLint("ValidFragment")
public class MessageDialogFragment extends DialogFragment {

    protected int positiveButtonRes;
    protected String message;
    protected String title;
    protected boolean cancelable;

    public MessageDialogFragment(int positiveButtonRes, String message, String title, boolean cancelable) {

        this.positiveButtonRes = positiveButtonRes;
        this.message = message;
        this.title = title;
        this.cancelable = cancelable;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The positive button's listener does nothing, so pressing it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setCancelable(cancelable)
                .setMessage(message)
                .setPositiveButton(positiveButtonRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();

        return dialog;
    }

}
