/*
 * Closes MoveToDialog without moving any file, removing it from the activity's fragment manager
 * with commitAllowingStateLoss.
 */
package app.dialog.moveto;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final MoveToDialog dialog;

    public CancelClickListener(MoveToDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.getActivity().getSupportFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
    }
}
