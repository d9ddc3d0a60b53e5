/*
 * Handles the skip choice of MoveToDialog's conflict prompt. Only files whose names are absent
 * from existingNames are moved, so clashing files stay untouched in their source folder. For
 * example, with selection a.jpg and b.jpg and b.jpg already in the target, only a.jpg moves.
 * Afterwards it passes linsUtils.rbfEvent and "filedlted" to EventBus.getDefault().post.
 */
package app.dialog.moveto;

import android.content.DialogInterface;

import app.model.FileItem;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SkipListener implements DialogInterface.OnClickListener {
    public final MoveToDialog dialog;
    public final ArrayList files;
    public final ArrayList existingNames;
    public final String targetDir;

    public SkipListener(MoveToDialog dialog, ArrayList files, ArrayList existingNames, String targetDir) {
        this.dialog = dialog;
        this.files = files;
        this.existingNames = existingNames;
        this.targetDir = targetDir;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        for (int i = 0; i < files.size(); i++) {
            File f = new File(((FileItem) files.get(i)).getPath());
            // existingNames is the target listing taken before the prompt appeared, and it holds
            // bare names, so the check compares names, not paths.
            if (!existingNames.contains(f.getName())) {
                try {
                    MoveToDialog.moveFileStatic(dialog, targetDir, f);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        EventBus.getDefault().post(linsUtils.rbfEvent);
        EventBus.getDefault().post("filedlted");

    }
}
