/*
 * Positive button of the name-clash dialog. It moves every selected file into the destination
 * through MoveToDialogFragment.moveFile, replacing files of the same name, then posts two
 * EventBus events.
 */
package app.dialog.moveto;

import android.content.DialogInterface;

import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import org.greenrobot.eventbus.EventBus;

import app.model.FileItem;

import java.io.File;
import java.util.ArrayList;

public class OverwriteClickListener implements DialogInterface.OnClickListener {

    public final MoveToDialogFragment fragment;
    public final ArrayList files;
    public final String destination;

    public OverwriteClickListener(MoveToDialogFragment fragment, ArrayList files, String destination) {
        this.fragment = fragment;
        this.files = files;
        this.destination = destination;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < files.size(); i++) {

            // Each file is moved on its own and any exception is only printed, so one failure does
            // not stop the rest. transferFile opens the target with FileOutputStream, which
            // truncates an existing file.
            File file = new File(((FileItem) files.get(i)).getPath());
            try {
                MoveToDialogFragment.moveFile(fragment, destination, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        EventBus.getDefault().post(linsUtils.rbfEvent);
        EventBus.getDefault().post("filedlted");
    }
}
