/*
 * Opens ImageAdapter's popup menu for the position captured at construction. Any exception while
 * building or showing the menu is printed and swallowed, so the click does nothing rather than
 * crashing.
 */
package app.browser;

import android.view.View;

/**
 * Caller for the item popup menu
 */
public class ItemMenuClickListener implements View.OnClickListener {
    public final ImageAdapter owner;
    public final int position;

    public ItemMenuClickListener(ImageAdapter imageAdapter, int position) {
        this.owner = imageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            ImageAdapter.showPopupMenuOf(owner, v, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
