package app.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import app.model.BatchDataSource;
import camerascanner.photoscanner.pdfconverter.utils.DrawableUtils;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter of the batch pages, reorderable by dragging
 */

public class BatchAdapter extends RecyclerView.Adapter<BatchAdapter.BatchViewHolder>
        implements DraggableItemAdapter<BatchAdapter.BatchViewHolder> {
    public final Context context;
    public BatchDataSource dataSource;
    public final DisplayImageOptions displayOptions;
    /**
     * Screen width divided by the grid column count, for example 1080 / 3 = 360 px.
     * ThumbnailScaler sizes bitmaps from it.
     */
    public int columnWidth;

    public SparseBooleanArray selectedItems;
    /**
     * 0 routes moves to dataSource.moveItem; any other value routes them to swapItems.
     */
    public int dragMode = 0;

    public BatchAdapter(BatchDataSource dataSource, Context context) {
        this.dataSource = dataSource;
        this.context = context;

        // Ids come from each item's getId, so under the stable-ids contract they must be unique
        // and must not change while an item stays in the list.
        setHasStableIds(true);

        Point size = new Point();

        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(size);
        // The context must be an Activity, since it is cast above to read the display size.
        columnWidth = size.x / linsUtils.getGridColumns(context);

        // These options, including the ThumbnailScaler and a Handler tied to the constructing
        // thread, are built once and shared by every row's image load.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.considerExifParams(true);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(false);
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.handler(new Handler());
        optionsBuilder.postProcessor(new ThumbnailScaler(this));
        displayOptions = optionsBuilder.build();
        selectedItems = new SparseBooleanArray();

    }

    public static int getColumnWidth(BatchAdapter adapter) {
        return adapter.columnWidth;
    }

    public static BatchDataSource getDataSource(BatchAdapter adapter) {
        return adapter.dataSource;
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    @Override
    public long getItemId(int position) {
        return dataSource.getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return dataSource.getItem(position).getViewType();
    }

    public static void showPopupMenu(BatchAdapter adapter, View anchorView, int position) {
        adapter.showPopupMenu(anchorView, position);
    }

    @Override
    public BatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_batch_list_grid_item, parent, false);
        return new BatchViewHolder(layout);
    }

    public void setDataSource(BatchDataSource source) {
        Log.e("ab", "setvideos");
        this.dataSource = source;
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of every page in data-source order, not only selected ones. It is empty
     * if dataSource or selectedItems is null.
     */
    public ArrayList<BatchDataSource.BatchItem> getItems(){
        ArrayList<BatchDataSource.BatchItem> items = new ArrayList<>();

        try {
            if ((dataSource != null) && (selectedItems != null)) {
                for (int i = 0; i < dataSource.getCount(); i++) {
                    BatchDataSource.BatchItem item = dataSource.getItem(i);
                    items.add(item);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return items;

    }


    @Override
    public void onBindViewHolder(BatchViewHolder holder, int position) {
        BatchDataSource.BatchItem item = dataSource.getItem(position);

        holder.nameText.setText(new File(item.getPath()).getName());
        ImageLoader.getInstance().displayImage("file://" + item.getPath(), holder.thumbnail, displayOptions);
        holder.menuButton.setOnClickListener(new BatchItemClickListener(this,position));

        final int dragState = holder.getDragStateFlags();

        // highest bit: the drag state flags were updated
        if ((dragState & DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            int bgResId;

            // bit 1: this item is the one being dragged, bit 0: a drag is in progress
            if ((dragState & DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;
                // View.getForeground exists only from API 23, so the setEmptyState call is limited to
                // those versions.
                if (Build.VERSION.SDK_INT >= 23) {
                    DrawableUtils.setEmptyState(holder.background.getForeground());
                }
            } else if ((dragState & DraggableItemConstants.STATE_FLAG_DRAGGING) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }

            // change background resource
                holder.background.setBackgroundResource(bgResId);
        }

    }


    /**
     * Applies a move from fromPosition to toPosition to the data source immediately, through moveItem when
     * dragMode is 0 and swapItems otherwise.
     */
    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        Log.d("MyDraggableItemAdapter", "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");
        if(dragMode == 0) {
            dataSource.moveItem(fromPosition, toPosition);
        }else{
            dataSource.swapItems(fromPosition, toPosition);
        }
    }

    /**
     * Rebinding every row at drag start and finish lets each background pick up the new drag
     * flags.
     */
    @Override
    public void onItemDragStarted(int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    public final void showPopupMenu(View anchorView, int position) {
        PopupMenu popup = new PopupMenu(context, anchorView);
        popup.inflate(R.menu.menu_pop_conf_pdf);
        popup.setOnMenuItemClickListener(new BatchMenuItemClickListener(this,position));
        popup.show();

    }

    /**
     * Any row may start a drag from any touch point, and onGetItemDraggableRange returning null
     * supplies no range limit.
     */
    @Override
    public boolean onCheckCanStartDrag(BatchViewHolder holder, int position, int x, int y) {
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(BatchViewHolder holder, int position) {
        return null;
    }

    /**
     * Accepts every pair of positions.
     */
    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    public static class BatchViewHolder extends AbstractDraggableItemViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public CardView cardView;
        public ImageView menuButton;
        public RelativeLayout background;

        public BatchViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.background);
            nameText = itemView.findViewById(R.id.file_name);
            thumbnail = itemView.findViewById(R.id.recent_image);
            menuButton = itemView.findViewById(R.id.img_menu);
            cardView = itemView.findViewById(R.id.card_view);

        }

    }
}
