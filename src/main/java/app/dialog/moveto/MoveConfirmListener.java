/*
 * Handles the dialog's OK button and picks the destination for MoveToDialog's static selected
 * files. If the new-folder field has focus and text, that text becomes the selection and the
 * folder is created under linsUtils.imagesDirectory; an existing folder aborts with a toast. Next,
 * a checked home box sends the files to the images root itself. Otherwise a non-empty selectedPath
 * is appended to that root as the target, while an empty one only shows a toast and leaves the
 * dialog open. After a move attempt the dialog is removed.
 */
package app.dialog.moveto;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

public class MoveConfirmListener implements View.OnClickListener {
    public final MoveToDialog dialog;
    public final EditText folderNameEdit;
    public final CheckBox homeCheck;

    public MoveConfirmListener(MoveToDialog dialog, EditText folderNameEdit, CheckBox homeCheck) {
        this.dialog = dialog;
        this.folderNameEdit = folderNameEdit;
        this.homeCheck = homeCheck;
    }

    @Override
    public void onClick(View view) {
        // Focus signals that the user is typing a new name. FolderNameFocusListener clears any
        // tapped selection when focus arrives, so a typed name never mixes with a picked folder.
        if (folderNameEdit.isFocused() && folderNameEdit.length() > 0) {
            MoveToDialog.getAdapter(dialog).selectedPath = "" + folderNameEdit.getText();
            File dir = new File(linsUtils.imagesDirectory + MoveToDialog.getAdapter(dialog).selectedPath);
            if (dir.exists()) {
                Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.diralredyexist), Toast.LENGTH_LONG).show();
                return;
            }
            dir.mkdir();

        }
        if (homeCheck.isChecked()) {
            try {
                MoveToDialog.moveFilesStatic(dialog, linsUtils.imagesDirectory, MoveToDialog.getSelectedFiles());
                EventBus.getDefault().post("filedlted");
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                dialog.getActivity().getSupportFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // An empty selectedPath means no folder was tapped, or the selection was cleared when
            // the name field took focus. In that case nothing moves and the dialog stays open.
            if (MoveToDialog.getAdapter(dialog).selectedPath.length() > 0) {
                try {
                    if (MoveToDialog.isShowHomeOption()) {
                        MoveToDialog.moveFilesStatic(dialog, linsUtils.imagesDirectory + MoveToDialog.getAdapter(dialog).selectedPath, MoveToDialog.getSelectedFiles());
                    } else {
                        MoveToDialog.moveFilesStatic(dialog, linsUtils.imagesDirectory + MoveToDialog.getAdapter(dialog).selectedPath, MoveToDialog.getSelectedFiles());
                    }
                    EventBus.getDefault().post("filedlted");

                } catch (IOException e) {
                    e.printStackTrace();
                }
                dialog.getActivity().getSupportFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();

            } else {
                Toast.makeText(dialog.getContext(), R.string.nodireselected, Toast.LENGTH_LONG).show();
            }
        }

    }
}
