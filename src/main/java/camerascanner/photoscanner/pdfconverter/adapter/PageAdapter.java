/*
 * Feeds a RecyclerView grid of page thumbnails from a PageDataProvider and lets the user reorder
 * the pages by drag and drop through the draggable-item library. Binding loads each page's file
 * through ImageLoader, scaled to a size derived from the screen width and the grid column count,
 * and paints the card background from the holder's drag state flags. Drag callbacks reorder the
 * provider in place. Drag start, drag finish and removal from the popup menu each rebind the whole
 * grid with notifyDataSetChanged. The provider supplies every count, id and view type, so it must
 * be non-null before the grid asks for items.
 */
package camerascanner.photoscanner.pdfconverter.adapter;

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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.model.PageDataProvider;
import camerascanner.photoscanner.pdfconverter.utils.DrawableUtils;
import camerascanner.photoscanner.pdfconverter.utils.PdfUtils;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter for the draggable grid of pages
 **/
public class PageAdapter extends RecyclerView.Adapter<PageAdapter.ItemViewHolder>
        implements DraggableItemAdapter {

    private final Context context;
    private final DisplayImageOptions imageOptions;
    /**
     * Created empty in the constructor; in this class it is only checked for null in getAllItems.
     */
    private SparseBooleanArray selectedItems;
    private PageDataProvider dataSource;
    /**
     * Chooses the reorder rule in onMoveItem: 0 shifts the items between the two positions, and
     * any other value swaps just those two.
     */
    private int viewMode = 0;
    private int thumbnailSize;

    /**
     * The context must be an Activity, because the screen width is read through its window manager
     * after a cast.
     */
    public PageAdapter(PageDataProvider dataSource, Context context) {
        this.dataSource = dataSource;
        this.context = context;
        // Ids come from each item's getId, which lets RecyclerView follow a page while its
        // position changes during a drag.
        setHasStableIds(true);

        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);

        // This is one grid column's share of the screen width; for example, 1080 px over 3 columns
        // gives 360.
        this.thumbnailSize = point.x / PdfUtils.getGridColumns(context);
        // Caches in memory and on disk, applies EXIF orientation, and decodes as RGB_565, which
        // uses 2 bytes per pixel instead of the 4 of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder().considerExifParams(true).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).handler(new Handler())
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        // Every decoded thumbnail is stretched to 60% of the size in width and the
                        // full size in height, ignoring the source aspect ratio; a size of 360
                        // gives 216 x 360.
                        return Bitmap.createScaledBitmap(bitmap, (int) (thumbnailSize * 0.6),
                                thumbnailSize, false);
                    }
                }).build();
        selectedItems = new SparseBooleanArray();
    }

    public void setDataSource(PageDataProvider dataSource) {
        Log.e("ab", "setvideos");
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    /**
     * Gets all the images of the data source
     *
     * @return A list containing all images
     */
    public ArrayList<PageDataProvider.ImageItem> getAllItems() {
        ArrayList<PageDataProvider.ImageItem> items = new ArrayList<>();
        try {
            // Returns an empty list when there is no data source. If copying throws, the exception
            // is printed and the items copied so far are returned.
            if (dataSource != null && selectedItems != null) {
                for (int i = 0; i < dataSource.getCount(); i++) {
                    items.add(dataSource.getItem(i));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return items;
    }

    @Override
    public long getItemId(int position) {
        return dataSource.getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return dataSource.getItem(position).getViewType();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .row_batch_list_grid_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final PageDataProvider.ImageItem item = dataSource.getItem(position);
        holder.fileNameView.setText(new File(item.getPath()).getName());
        ImageLoader.getInstance().displayImage(("file://" + item.getPath()), holder.thumbnailView, imageOptions);
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time; the full rebinds after drags and
                // removals keep it current.
                showPopupMenu(view, position);
            }
        });

        final int dragState = holder.getDragStateFlags();

        // 0x80000000: state updated, 2: active drag, 1: dragging
        if (((dragState & 0x80000000) != 0)) {
            int bgResId;

            if ((dragState & 2) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;

                // need to clear drawable state here to get correct appearance of the dragging item.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    DrawableUtils.setEmptyState(holder.backgroundLayout.getForeground());
                }
            } else if ((dragState & 1) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }
            holder.backgroundLayout.setBackgroundResource(bgResId);
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        Log.d("MyDraggableItemAdapter", "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");
        if (viewMode == 0) {
            dataSource.moveItem(fromPosition, toPosition);
        } else {
            dataSource.swapItem(fromPosition, toPosition);
        }
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        return getItemDraggableRange((ItemViewHolder) holder, position);
    }

    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        return canStartDrag((ItemViewHolder) holder, position, x, y);
    }

    /**
     * Any item may start a drag from any touch point, and the null range returned by
     * getItemDraggableRange puts no limit on where it can be dropped.
     */
    public boolean canStartDrag(ItemViewHolder holder, int position, int x, int y) {
        return true;
    }

    public ItemDraggableRange getItemDraggableRange(ItemViewHolder holder, int position) {
        return null;
    }

    @Override
    public void onItemDragStarted(int fromPosition) {
        // Rebinds every row so the drag state flags are read again and the backgrounds switch.
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        return true;
    }

    @Override
    public void onItemDragFinished(int dropPosition, int flag, boolean b) {
        notifyDataSetChanged();
    }


    private void showPopupMenu(View view, final int position) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.inflate(R.menu.menu_pop_conf_pdf);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_pop_remove) {
                    removeItem();
                }
                // Returning false reports the click as not consumed, whichever item was chosen.
                return false;
            }

            private void removeItem() {
                // Removes the page at the bound position, then rebinds everything so the later
                // rows pick up their new positions.
                dataSource.removeItem(position);
                notifyDataSetChanged();
            }
        });

        popupMenu.show();
    }

    public static class ItemViewHolder extends AbstractDraggableItemViewHolder {
        public RelativeLayout backgroundLayout;
        TextView fileNameView;
        ImageView thumbnailView;
        ImageView menuButton;
        CardView cardView;

        /**
         * Looks up each child view once per inflated row, so binding does not search the layout
         * again.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            backgroundLayout = itemView.findViewById(R.id.background);
            fileNameView = itemView.findViewById(R.id.file_name);
            thumbnailView = itemView.findViewById(R.id.recent_image);
            menuButton = itemView.findViewById(R.id.img_menu);
            cardView = itemView.findViewById(R.id.card_view);
        }

    }

}
