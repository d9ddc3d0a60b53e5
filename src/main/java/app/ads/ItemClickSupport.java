/*
 * Adds item click and long-click callbacks to a RecyclerView. One instance is stored as a view tag
 * on the RecyclerView and registers a ChildAttachListener. That listener gives each attached child
 * the shared ItemClickListener and ItemLongClickListener, which look up the holder's adapter
 * position and call the OnItemClickListener or OnItemLongClickListener set here. Set listeners
 * before children are attached, since attachment is when the view listeners are installed.
 */
package app.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;

public class ItemClickSupport {
    public final RecyclerView recyclerView;
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    public final View.OnClickListener onClickListener = new ItemClickListener(this);

    public final View.OnLongClickListener onLongClickListener = new ItemLongClickListener(this);

    public final RecyclerView.OnChildAttachStateChangeListener attachListener = new ChildAttachListener(this);

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets from return this instance instead of building a second one that would
        // register another attach listener.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static OnItemClickListener getOnItemClickListener(ItemClickSupport support) {
        return support.onItemClickListener;
    }

    public static OnItemLongClickListener getOnItemLongClickListener(ItemClickSupport support) {
        return support.onItemLongClickListener;
    }

    public static View.OnClickListener getOnClickListener(ItemClickSupport support) {
        return support.onClickListener;
    }

    public static View.OnLongClickListener getOnLongClickListener(ItemClickSupport support) {
        return support.onLongClickListener;
    }

    public static ItemClickSupport from(RecyclerView recyclerView) {
        // Reuses the instance tagged on the RecyclerView, creating and tagging one on first use.
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
        return this;
    }

    public static RecyclerView getRecyclerView(ItemClickSupport support) {
        return support.recyclerView;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        /**
         * Return true to consume the long click.
         */
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }
}
