/*
 * Runs on each child attach and reads ItemClickSupport's item listeners at that moment, so the
 * shared view listeners are installed only for the kinds of click that have an item listener.
 */
package app.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/*
 * Sets up the click listeners on child views as they are attached to the recycler view.
 */
public class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final ItemClickSupport support;

    public ChildAttachListener(ItemClickSupport support) {
        this.support = support;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Children attached before an item listener was set get no click listener until they are
        // attached again.
        if (ItemClickSupport.getOnItemClickListener(support) != null) {
            view.setOnClickListener(ItemClickSupport.getOnClickListener(support));
        }
        if (ItemClickSupport.getOnItemLongClickListener(support) != null) {
            view.setOnLongClickListener(ItemClickSupport.getOnLongClickListener(support));
        }
    }


    @Override
    public void onChildViewDetachedFromWindow(View view) {}
}
