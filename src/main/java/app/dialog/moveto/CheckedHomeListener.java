/*
 * Shows or hides the folder list when the "move to home" checkbox changes, so that a checked box
 * leaves no folder to pick.
 */
package app.dialog.moveto;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;

public class CheckedHomeListener implements CompoundButton.OnCheckedChangeListener {

    public final MoveToDialogFragment fragment;
    public final RecyclerView folderList;

    public CheckedHomeListener(MoveToDialogFragment fragment, RecyclerView folderList) {
        this.fragment = fragment;
        this.folderList = folderList;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The folder list is hidden while "move to home" is checked
        if (checked) {
            folderList.setVisibility(View.GONE);
            // The toast takes the fragment's context, so this only works while the fragment is
            // attached, because getContext() returns null after it detaches.
            Toast.makeText(fragment.getContext(), R.string.movetohome, Toast.LENGTH_SHORT).show();
        } else {
            folderList.setVisibility(View.VISIBLE);
        }
    }
}
