/*
 * Handles the overwrite choice of MoveToDialog's conflict prompt. Every selected file is moved
 * into the target folder under its own name, so moveFile's copy replaces any file of that name
 * there. Each failure is printed and that file skipped. Afterwards linsUtils.rbfEvent and
 * "filedlted" are passed to EventBus.getDefault().post.
 */
package app.dialog.moveto;

import android.content.DialogInterface;

import app.model.FileItem;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

public class OverwriteListener implements DialogInterface.OnClickListener {
    public final MoveToDialog dialog;
    public final ArrayList files;
    public final String targetDir;

    public OverwriteListener(MoveToDialog dialog, ArrayList files, String targetDir) {
        this.dialog = dialog;
        this.files = files;
        this.targetDir = targetDir;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        for (int j = 0; j < files.size(); j++) {
            File f = new File(((FileItem) files.get(j)).getPath());
            try {
                MoveToDialog.moveFileStatic(dialog, targetDir, f);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        EventBus.getDefault().post(linsUtils.rbfEvent);
        EventBus.getDefault().post("filedlted");
    }
}
