/*
 * Conflict handler for MoveToDialogFragment that renames clashing files. Each selected FileItem
 * whose name exists in the target gets a numbered ".pdf" name, free there and in its own folder,
 * inside its own folder; one that cannot be renamed is skipped. Every file not skipped then goes
 * through MoveToDialogFragment.moveFile into targetDir, and an IOException is printed and skips
 * only that file. Afterwards linsUtils.rbfEvent and "filedlted" are passed to
 * EventBus.getDefault().post.
 */
package app.dialog.moveto;

import android.content.DialogInterface;

import app.model.FileItem;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RenamePdfConflictListener implements DialogInterface.OnClickListener {
    public final MoveToDialogFragment fragment;
    public final ArrayList files;
    public final ArrayList existingNames;
    public final String targetDir;

    public RenamePdfConflictListener(MoveToDialogFragment fragment, ArrayList files, ArrayList existingNames, String targetDir) {
        this.fragment = fragment;
        this.files = files;
        this.existingNames = existingNames;
        this.targetDir = targetDir;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The counter is shared by all files and never reset. For example, clashing "a.pdf" and
        // "b.pdf", with only those names in existingNames, become "a1.pdf" and "b2.pdf".
        int suffix = 1;//to provide name to rnm file
        for (int i = 0; i < files.size(); i++) {
            ////get the name from selected list
            File f = new File(((FileItem) files.get(i)).getPath());
            String fileName = f.getName();
            //// Now check selected name is in given list
            if (existingNames.contains(fileName)) {
                while (existingNames.contains(fileName) || new File(f.getParentFile(), fileName).exists()) {
                    fileName = linsUtils.stripExtension(f.getName()) + suffix + ".pdf";
                    suffix++;
                    //Again checking
                }
                // The rename happens in the source folder, so the name must be free there too;
                // moveFile, which keeps each file's name, then writes the file into the target
                // under its new name. A file that cannot be renamed stays where it is.
                if (!new File(((FileItem) files.get(i)).getPath()).renameTo(new File(new File(((FileItem) files.get(i)).getPath()).getParentFile() + "/" + fileName)))
                    continue;
            }
            //moving the files
            try {
                // The path is rebuilt from the parent folder and the chosen name, which is the
                // original name when there was no clash.
                MoveToDialogFragment.moveFile(fragment, targetDir, new File(new File(((FileItem) files.get(i)).getPath()).getParentFile() + "/" + fileName));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        EventBus.getDefault().post(linsUtils.rbfEvent);
        EventBus.getDefault().post("filedlted");
    }
}
