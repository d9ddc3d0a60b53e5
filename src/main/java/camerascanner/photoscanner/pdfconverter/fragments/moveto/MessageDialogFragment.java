package camerascanner.photoscanner.pdfconverter.fragments.moveto;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The constructor with values keeps them in the arguments, and the system rebuilds this fragment
 * after a restore through the empty constructor; the lint warning about the other one is
 * suppressed here.
 */
@SuppressLint("ValidFragment")
public class MessageDialogFragment extends DialogFragment {

    protected int positiveButtonRes;
    protected String message;
    protected String title;
    protected boolean cancelable;

    public MessageDialogFragment() {
    }

    public MessageDialogFragment(int positiveButtonRes, String message, String title, boolean cancelable) {

        Bundle args = new Bundle();
        args.putInt("positiveButtonRes", positiveButtonRes);
        args.putString("message", message);
        args.putString("title", title);
        args.putBoolean("cancelable", cancelable);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        positiveButtonRes = getArguments().getInt("positiveButtonRes");
        message = getArguments().getString("message");
        title = getArguments().getString("title");
        cancelable = getArguments().getBoolean("cancelable");
        // The fragment applies its own flag to the dialog after this, over the builder's.
        setCancelable(cancelable);

        // The positive button's listener does nothing, so pressing it only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setCancelable(cancelable)
                .setMessage(message)
                .setPositiveButton(positiveButtonRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }

}
