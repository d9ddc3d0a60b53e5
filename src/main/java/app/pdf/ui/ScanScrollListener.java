/*
 * Hides the folder fragment's fab menu while the list scrolls down and shows it again otherwise,
 * animating both changes.
 */
package app.pdf.ui;

import android.support.v7.widget.RecyclerView;

public class ScanScrollListener extends RecyclerView.OnScrollListener {

    public final ImageFolderFragment folders;

    public ScanScrollListener(ImageFolderFragment folders) {
        this.folders = folders;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a positive dy hides the menu. Upward scrolls show it, and so does a dy of 0, which
        // RecyclerView reports after a layout change.
        if (dy > 0) {
            //user scrolls down
            folders.getFabMenu().hideMenu(true);
        } else {
            //user scroll up
            folders.getFabMenu().showMenu(true);
        }
    }
}
