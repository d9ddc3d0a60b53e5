/*
 * Click listener shared by every child of one RecyclerView; it finds the clicked view's holder and
 * passes its adapter position to the item click listener stored on ItemClickSupport. It reads that
 * listener on each click, so later changes take effect.
 */
package app.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final ItemClickSupport support;

    public ItemClickListener(ItemClickSupport support) {
        this.support = support;
    }

    @Override
    public void onClick(View view) {
        if (ItemClickSupport.getOnItemClickListener(support) != null) {
            RecyclerView.ViewHolder holder = ItemClickSupport.getRecyclerView(support).getChildViewHolder(view);
            ItemClickSupport.getOnItemClickListener(support).onItemClicked(ItemClickSupport.getRecyclerView(support), holder.getAdapterPosition(), view);
        }
    }
}
