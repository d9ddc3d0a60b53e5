/*
 * Click listener that asks for confirmation before deleting the page at position. It builds a
 * cancelable yes/no dialog, with DeleteConfirmListener on the yes button and DeleteCancelListener
 * on the no button.
 */
package app.main.billing;

import android.app.AlertDialog;
import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_pager_Preview_Images;

public class DeleteClickListener implements View.OnClickListener {
    public final Activity_pager_Preview_Images activity;
    public final int position;

    public DeleteClickListener(Activity_pager_Preview_Images activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.want_to_del);
        builder.setCancelable(true);
        // Both button listeners receive this instance and read activity and position from it, so
        // the position captured at construction decides which file is deleted.
        builder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this));
        builder.setNegativeButton(android.R.string.no, new DeleteCancelListener(this));
        builder.create().show();
    }
}
