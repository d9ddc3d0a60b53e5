/*
 * Positive-button handler of the delete dialog. It deletes the image at the owner's position,
 * removes it from the list, posts events and refreshes the pager. It then dismisses the dialog
 * if the activity is still alive.
 */
package app.main.billing;

import android.content.DialogInterface;
import android.os.Build;

import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DeleteClickListener owner;

    public DeleteConfirmListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Runs before the delete and has its own catch, so a failure here does not stop the
            // file from being deleted.
            linsUtils.refreshFileCache(owner.activity.imagePaths.get(owner.position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final boolean isDeleted = new File(owner.activity.imagePaths.get(owner.position)).delete();
            // The path leaves imagePaths only when the file was really deleted, so a failed delete
            // leaves the list and pages unchanged.
            if (isDeleted) {
                owner.activity.imagePaths.remove(owner.position);
                // A missing "sender" extra reads as 0 and posts only "filedlted". Any other value
                // posts the linsUtils.rbfEvent event first, then "filedlted".
                if (owner.activity.getIntent().getIntExtra("sender", 0) == 0) {
                    EventBus.getDefault().post("filedlted");
                } else {
                    EventBus.getDefault().post(linsUtils.rbfEvent);
                    EventBus.getDefault().post("filedlted");
                }
                owner.activity.refreshPages(owner.activity, owner.position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isDestroyed exists only from API 17, hence the version check; a destroyed activity skips
        // dismissal.
        if (Build.VERSION.SDK_INT >= 17 && owner.activity.isDestroyed()) {
            return;
        }

        if (!owner.activity.isFinishing() && dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
