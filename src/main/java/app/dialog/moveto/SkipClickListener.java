/*
 * Neutral button of the name-clash dialog. It moves only the selected files whose names are
 * missing from the destination listing taken before the dialog opened; clashing files stay where
 * they are.
 */
package app.dialog.moveto;

import android.content.DialogInterface;

import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import org.greenrobot.eventbus.EventBus;

import app.model.FileItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SkipClickListener implements DialogInterface.OnClickListener {

    public final MoveToDialogFragment fragment;
    public final ArrayList files;
    public final ArrayList existingNames;
    public final String destination;

    public SkipClickListener(MoveToDialogFragment fragment, ArrayList files, ArrayList existingNames,
                      String destination) {
        this.fragment = fragment;
        this.files = files;
        this.existingNames = existingNames;
        this.destination = destination;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < files.size(); i++) {
            File file = new File(((FileItem) files.get(i)).getPath());
            // Example: with a.pdf and b.pdf selected and a.pdf already in the destination, only
            // b.pdf moves. Only IOException is caught per file, so the loop continues after an I/O
            // failure.
            if (!existingNames.contains(file.getName())) {
                try {
                    MoveToDialogFragment.moveFile(fragment, destination, file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        EventBus.getDefault().post(linsUtils.rbfEvent);
        EventBus.getDefault().post("filedlted");
    }
}
