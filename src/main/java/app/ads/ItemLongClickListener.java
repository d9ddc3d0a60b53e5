/*
 * Long-click listener shared by every child of one RecyclerView; it passes the view's adapter
 * position to the stored item long-click listener and returns that listener's result.
 */
package app.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final ItemClickSupport support;

    public ItemLongClickListener(ItemClickSupport support) {
        this.support = support;
    }

    @Override
    public boolean onLongClick(View view) {
        if (ItemClickSupport.getOnItemLongClickListener(support) != null) {
            RecyclerView.ViewHolder holder = ItemClickSupport.getRecyclerView(support).getChildViewHolder(view);
            return ItemClickSupport.getOnItemLongClickListener(support).onItemLongClicked(ItemClickSupport.getRecyclerView(support), holder.getAdapterPosition(), view);
        }
        // With no item long-click listener, the long click is not consumed.
        return false;
    }
}
