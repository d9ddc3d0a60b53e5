/*
 * Sends the hardware back key to the edit panel's back button while the view lnr_Edit_panel is
 * visible. Only ACTION_DOWN of KEYCODE_BACK is considered. It returns true only when the button
 * exists and its click was performed; otherwise the event goes on to normal back handling.
 */
package app.pdf.ui;

import android.view.KeyEvent;
import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;

public class EditPanelBackKeyListener implements View.OnKeyListener {
    public final FilterEditFragment fragment;

    public EditPanelBackKeyListener(FilterEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (FilterEditFragment.getRootView(fragment).findViewById(R.id.lnr_Edit_panel).getVisibility() == View.VISIBLE) {
                if (FilterEditFragment.getBackButton(fragment) != null) {
                    FilterEditFragment.getBackButton(fragment).performClick();
                    result = true;
                }
            }
        }
        return result;
    }
}
