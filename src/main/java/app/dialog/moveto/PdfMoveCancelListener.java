/*
 * Closes the move dialog without moving anything. commitAllowingStateLoss lets the removal go
 * through even after the activity has saved its state.
 */
package app.dialog.moveto;

import android.view.View;

public class PdfMoveCancelListener implements View.OnClickListener {

    public final MoveToDialogFragment fragment;

    public PdfMoveCancelListener(MoveToDialogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .remove(fragment).commitAllowingStateLoss();
    }
}
