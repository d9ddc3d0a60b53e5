/*
 * Ties MoveToDialog's folder list to the "move to home" checkbox, which MoveToDialog only shows
 * and wires when showHomeOption is set. Checking hides the list and shows a short toast; unchecking
 * shows the list again. MoveConfirmListener reads the same checkbox to decide whether the images
 * root itself is the target.
 */
package app.dialog.moveto;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;

public class HomeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MoveToDialog dialog;
    public final RecyclerView recyclerView;

    public HomeCheckListener(MoveToDialog dialog, RecyclerView recyclerView) {
        this.dialog = dialog;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            recyclerView.setVisibility(View.GONE);
            Toast.makeText(dialog.getContext(), R.string.movetohome, Toast.LENGTH_SHORT).show();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
