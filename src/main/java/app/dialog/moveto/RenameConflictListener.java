/*
 * Handles the rename choice of MoveToDialog's conflict prompt. A selected file whose name already
 * exists in the target folder is first renamed inside its own folder to a name free in both
 * folders; one that cannot be renamed is skipped. Every file not skipped, renamed or not, is moved
 * to the target through MoveToDialog.moveFileStatic. After the loop it passes linsUtils.rbfEvent
 * and then "filedlted" to EventBus.getDefault().post.
 */
package app.dialog.moveto;

import android.content.DialogInterface;

import app.model.FileItem;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RenameConflictListener implements DialogInterface.OnClickListener {
    public final MoveToDialog dialog;
    public final ArrayList files;
    public final ArrayList existingNames;
    public final String targetPath;

    public RenameConflictListener(MoveToDialog dialog, ArrayList files, ArrayList existingNames, String targetPath) {
        this.dialog = dialog;
        this.files = files;
        this.existingNames = existingNames;
        this.targetPath = targetPath;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // The suffix counter is shared by all files and never reset, so later files continue
        // numbering where earlier ones stopped.
        int suffix = 1;//to provide name to rnm file
        for (int i = 0; i < files.size(); i++) {
            ////get the name from selected list
            File f = new File(((FileItem) files.get(i)).getPath());
            String fileName = f.getName();
            //// Now check selected name is in given list
            if (existingNames.contains(fileName)) {
                while (existingNames.contains(fileName) || new File(f.getParentFile(), fileName).exists()) {
                    // Builds the original name without extension, plus the counter, plus ".jpg".
                    // For example, "scan.jpg" with existingNames holding "scan.jpg" and
                    // "scan1.jpg" tries "scan1.jpg", then settles on "scan2.jpg".
                    fileName = linsUtils.stripExtension(f.getName()) + suffix + ".jpg";
                    suffix++;
                    //Again checking
                }
                // The name must be free in the source folder too, where the rename happens; a file
                // that cannot be renamed stays where it is.
                if (!new File(((FileItem) files.get(i)).getPath()).renameTo(new File(new File(((FileItem) files.get(i)).getPath()).getParentFile() + "/" + fileName)))
                    continue;
            }
            //moving the files
            try {
                // The path is rebuilt from the source folder and the possibly new name, so a
                // renamed file is moved under its new name. An IOException skips only that file.
                MoveToDialog.moveFileStatic(dialog, targetPath, new File(new File(((FileItem) files.get(i)).getPath()).getParentFile() + "/" + fileName));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        EventBus.getDefault().post(linsUtils.rbfEvent);
        EventBus.getDefault().post("filedlted");
    }
}
