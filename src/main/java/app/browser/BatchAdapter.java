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
    public final DisplayImageOptions imageLoader;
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

    public BatchAdapter(BatchDataSource pdataSource, Context cntx) {
        dataSource = pdataSource;
        context = cntx;

        // Ids come from each item's getId, so under the stable-ids contract they must be unique
        // and must not change while an item stays in the list.
        setHasStableIds(true);

        Point size = new Point();

        ((Activity) cntx).getWindowManager().getDefaultDisplay().getSize(size);
        // The context must be an Activity, since it is cast above to read the display size.
        columnWidth = size.x / linsUtils.getGridColumns(cntx);

        // These options, including the ThumbnailScaler and a Handler tied to the constructing
        // thread, are built once and shared by every row's image load.
        DisplayImageOptions.Builder imageLoaderBuilder = new DisplayImageOptions.Builder();
        imageLoaderBuilder.considerExifParams(true);
        imageLoaderBuilder.cacheInMemory(true);
        imageLoaderBuilder.cacheOnDisk(false);
        imageLoaderBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        imageLoaderBuilder.handler(new Handler());
        imageLoaderBuilder.postProcessor(new ThumbnailScaler(this));
        imageLoader = imageLoaderBuilder.build();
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
    public long getItemId(int i) {
        return dataSource.getItem(i).getId();
    }

    @Override
    public int getItemViewType(int i) {
        return dataSource.getItem(i).getViewType();
    }

    public static void showPopupMenu(BatchAdapter adapter, View pAnchorView, int pos) {
        adapter.showPopupMenu(pAnchorView, pos);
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
    public void onBindViewHolder(BatchViewHolder holder, int i) {
        BatchDataSource.BatchItem item = dataSource.getItem(i);

        holder.nameText.setText(new File(item.getPath()).getName());
        ImageLoader.getInstance().displayImage("file://" + item.getPath(), holder.thumbnail, imageLoader);
        holder.menuButton.setOnClickListener(new BatchItemClickListener(this,i));

        final int dragState = holder.getDragStateFlags();

        // highest bit: the drag state flags were updated
        if ((dragState & 0x80000000) != 0) {
            int bgResId;

            // bit 1: this item is the one being dragged, bit 0: a drag is in progress
            if ((dragState & 2) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;
                // View.getForeground exists only from API 23, so the setEmptyState call is limited to
                // those versions.
                if (Build.VERSION.SDK_INT >= 23) {
                    DrawableUtils.setEmptyState(holder.background.getForeground());
                }
            } else if ((dragState & 1) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }

            // change background resource
                holder.background.setBackgroundResource(bgResId);
        }

    }


    /**
     * Applies a move from position i to i1 to the data source immediately, through moveItem when
     * dragMode is 0 and swapItems otherwise.
     */
    @Override
    public void onMoveItem(int i, int i1) {
        Log.d("MyDraggableItemAdapter", "onMoveItem(fromPosition = " + i + ", toPosition = " + i1 + ")");
        if(dragMode == 0) {
            dataSource.moveItem(i, i1);
        }else{
            dataSource.swapItems(i, i1);
        }
    }

    /**
     * Rebinding every row at drag start and finish lets each background pick up the new drag
     * flags.
     */
    @Override
    public void onItemDragStarted(int i) {
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int i, int i1, boolean b) {
        notifyDataSetChanged();
    }

    public final void showPopupMenu(View pAnchorView, int pos) {
        PopupMenu popup = new PopupMenu(context, pAnchorView);
        popup.inflate(R.menu.menu_pop_conf_pdf);
        popup.setOnMenuItemClickListener(new BatchMenuItemClickListener(this,pos));
        popup.show();

    }

    /**
     * Any row may start a drag from any touch point, and onGetItemDraggableRange returning null
     * supplies no range limit.
     */
    @Override
    public boolean onCheckCanStartDrag(BatchViewHolder batchViewHolder, int i, int i1, int i2) {
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(BatchViewHolder batchViewHolder, int i) {
        return null;
    }

    /**
     * Accepts every pair of positions.
     */
    @Override
    public boolean onCheckCanDrop(int i, int i1) {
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
            background = (RelativeLayout) itemView.findViewById(R.id.background);
            nameText = (TextView) itemView.findViewById(R.id.file_name);
            thumbnail = (ImageView) itemView.findViewById(R.id.recent_image);
            menuButton = (ImageView) itemView.findViewById(R.id.img_menu);
            cardView = (CardView) itemView.findViewById(R.id.card_view);

        }

    }
}
