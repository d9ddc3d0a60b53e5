/*
 * Closes the filter edit panel by calling triggerEditPanel(false) on the owning FilterEditFragment
 * when the view is clicked.
 */
package app.pdf.ui;

import android.view.View;

public class HideEditPanelClickListener implements View.OnClickListener {
    public final FilterEditFragment fragment;

    public HideEditPanelClickListener(FilterEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FilterEditFragment.triggerEditPanel(fragment, false);
    }
}
