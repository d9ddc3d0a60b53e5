/*
 * Handles the confirm button. It can first create a folder from the typed name, then picks a
 * destination: the PDF root when home is checked, otherwise pdfDirectory plus the adapter's
 * selectedPath. It then moves the static selected items there and closes the dialog.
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

public class ConfirmClickListener implements View.OnClickListener {

    public final MoveToDialogFragment fragment;
    public final EditText nameInput;
    public final CheckBox homeCheck;

    public ConfirmClickListener(MoveToDialogFragment fragment, EditText nameInput, CheckBox homeCheck) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.homeCheck = homeCheck;
    }

    @Override
    public void onClick(View v) {
        // Focus on the name field means a new folder is being named, because
        // NameFocusChangeListener clears selectedPath whenever the field gains focus. A focused
        // but empty field falls through with selectedPath still empty.
        if (nameInput.isFocused() && nameInput.length() > 0) {
            MoveToDialogFragment.getAdapter(fragment).selectedPath = nameInput.getText() + "";

            // The typed name is appended to pdfDirectory. If that folder already exists, the whole
            // confirm stops with a toast and the dialog stays open.
            File newDir = new File(linsUtils.pdfDirectory + MoveToDialogFragment.getAdapter(fragment).selectedPath);

            if (newDir.exists()) {
                Toast.makeText(fragment.getContext(),
                        fragment.getContext().getString(R.string.diralredyexist), Toast.LENGTH_LONG).show();
                return;
            } else newDir.mkdir();
        }

        if (homeCheck.isChecked()) {
            try {
                // Home takes priority over any picked or typed folder. If moving throws
                // IOException, the removal below is skipped and the dialog stays open.
                MoveToDialogFragment.moveItems(fragment, linsUtils.pdfDirectory, MoveToDialogFragment.getSelectedItems());
                EventBus.getDefault().post("filedlted");
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(fragment).commitAllowingStateLoss();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A non-empty path means a destination folder is set
        } else if (MoveToDialogFragment.getAdapter(fragment).selectedPath.length() > 0) {
            // In this branch the dialog is removed whether or not the move threw.
            try {
                if (MoveToDialogFragment.isShowHomeOption()) MoveToDialogFragment.moveItems(fragment, linsUtils.pdfDirectory + MoveToDialogFragment.getAdapter(fragment).selectedPath, MoveToDialogFragment.getSelectedItems());
                else MoveToDialogFragment.moveItems(fragment, linsUtils.pdfDirectory + MoveToDialogFragment.getAdapter(fragment).selectedPath, MoveToDialogFragment.getSelectedItems());

                EventBus.getDefault().post("filedlted");
            } catch (IOException e) {
                e.printStackTrace();
            }
            fragment.getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(fragment).commitAllowingStateLoss();

        } else {
            // Reached when home is unchecked and selectedPath is empty, for example when the name
            // field was focused but left blank.
            Toast.makeText(fragment.getContext(), R.string.nodireselected, Toast.LENGTH_LONG).show();
        }
    }
}
