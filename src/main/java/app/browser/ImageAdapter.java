/*
 * Shows image files and folders as grid or list cards in a RecyclerView, loading thumbnails
 * through the ImageLoader singleton. Each row's menu button opens a popup, and a FileMenuListener
 * bound to that row's position handles the chosen action. The static accessors give those helper
 * classes the adapter's context, live item list and change listener. Selection is kept as a set of
 * row positions and shown through each row's checkbox. Folder rows carry the path of a file inside
 * the folder, so folder-level work uses that path's parent directory.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.io.comparator.NameFileComparator;

import app.model.FileItem;
import app.pdf.ui.NameOrderComparator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    /**
     * A value of 0 inflates the grid row layout. Any other value inflates the list row layout.
     */
    public final int viewMode;
    public final Context context;
    /**
     * Keys are selected positions. A toggle deletes the key rather than storing false, so every
     * stored entry means selected.
     */
    public final SparseBooleanArray selected;
    public int itemWidth;
    public DisplayImageOptions imageOptions;

    /**
     * Sorts the given array in place and returns that same array, or the null that was passed in.
     */
    public static File[] sortFiles(ImageAdapter adapter, Comparator order, File[] files) {
        adapter.sortFiles(order, files);
        return files;
    }

    public static File[] listImageFiles(ImageAdapter adapter, File folder) {
        return adapter.listImageFiles(folder);
    }

    public static boolean isOutsideCurrentDir(ImageAdapter adapter, FileItem folder) {
        return adapter.isOutsideCurrentDir(folder);
    }

    public OnChangeListener listener;

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView name, date;
        public CardView card;
        public ImageView thumbnail, menuButton, folderIcon;
        public CheckBox checkBox;

        public ImageViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.recent_image);
            date = itemView.findViewById(R.id.file_created_on);
            name = itemView.findViewById(R.id.file_name);
            card = itemView.findViewById(R.id.card_view);
            checkBox = itemView.findViewById(R.id.chk_selection);
            menuButton = itemView.findViewById(R.id.img_menu);
            folderIcon = itemView.findViewById(R.id.img_folderico);
        }
    }

    public static int getItemWidth(ImageAdapter adapter) {
        return adapter.itemWidth;
    }

    public static Context getContext(ImageAdapter adapter) {
        return adapter.context;
    }

    /**
     * Returns the adapter's own list, not a copy, so removals made by the menu listeners change
     * what the adapter shows.
     */
    public static ArrayList<FileItem> getItems(ImageAdapter adapter) {
        return adapter.items;
    }

    public static OnChangeListener getListener(ImageAdapter adapter) {
        return adapter.listener;
    }

    public static void showPopupMenuOf(ImageAdapter adapter, View v, int position) {
        adapter.showPopupMenu(v, position);
    }

    public interface OnChangeListener {
        void onChanged();
    }

    public ArrayList<FileItem> items;

    /**
     * The context must be an Activity, because the constructor reads the display size through its
     * window manager.
     */
    public ImageAdapter(Context context, ArrayList<FileItem> items, final int viewMode, final OnChangeListener listener) {

        this.viewMode = viewMode;
        this.context = context;
        Point size = new Point();
        this.listener = listener;
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(size);
        // Each cell's width is the screen width split evenly across the grid columns. For example,
        // 1080 px over 3 columns gives 360.
        itemWidth = size.x / linsUtils.getGridColumns(context);

        // File thumbnails decode as RGB_565 and are posted through a Handler created here. new
        // Handler() needs a Looper, so the adapter must be built on a thread that has one, such as
        // the main thread.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.considerExifParams(true);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(false);
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.handler(new Handler());
        optionsBuilder.postProcessor(new GridThumbnailScaler(this));
        imageOptions = optionsBuilder.build();

        this.items = items;
        selected = new SparseBooleanArray();
    }

    /**
     * Replaces the list and redraws every row. The selection set is not touched.
     */
    public void setItems(ArrayList<FileItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return (null != items ? items.size() : 0);
    }

    public ArrayList<FileItem> getItems() {
        return this.items;
    }

    /**
     * Results come in ascending position order, because SparseBooleanArray keeps its keys sorted.
     * A stored position past the end of the list throws inside the try, and the items gathered up
     * to that point are returned.
     */
    public ArrayList<FileItem> getSelectedItems() {
        ArrayList<FileItem> selectedItems = new ArrayList<>();
        try {
            if (items != null) {
                if (selected != null) {
                    for (int i = 0; i < selected.size(); i++) {
                        int key = selected.keyAt(i);
                        selectedItems.add(items.get(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedItems;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder viewHolder, final int position) {
        FileItem item = items.get(position);
        boolean isFile = (!(item.isFolder()));

        if (selected != null) {

            // The checkbox marks selection: it is visible for selected rows and invisible, though
            // still taking space, otherwise.
            viewHolder.checkBox.setVisibility(selected.get(position) ? View.VISIBLE : View.INVISIBLE);
        }

        viewHolder.name.setText(item.getName());
        // A fresh listener on every bind carries the position being bound now, so a recycled view
        // never opens the menu of its old row.
        viewHolder.menuButton.setOnClickListener(new ItemMenuClickListener(this, position));

        // Folder rows hide the date and show the folder icon. They load their cover image with the
        // shared linsUtils.imageOptions instead of this adapter's options, and an empty folder
        // gets no image.
        if (!(isFile)) {
            viewHolder.date.setVisibility(View.GONE);

            boolean isEmpty = item.isEmpty();
            if (isEmpty) {
                viewHolder.thumbnail.setImageDrawable(null);
            } else {
                ImageLoader.getInstance().displayImage("file://" + item.getPath(), viewHolder.thumbnail, linsUtils.imageOptions);
            }
            viewHolder.folderIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.date.setText(item.getDate());
            viewHolder.date.setVisibility(View.VISIBLE);
            viewHolder.folderIcon.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage("file://" + item.getPath(), viewHolder.thumbnail, imageOptions);
        }
    }

    /**
     * Each selected row is marked changed before the set is cleared. The rebind happens later and
     * reads the now-empty set, so every checkbox ends up hidden.
     */
    public void clearSelection() {
        if (selected != null) {
            for (int i = 0; i < selected.size(); i++) {
                int key = selected.keyAt(i);

                notifyItemChanged(key);
            }
        }
        selected.clear();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        final View itemLayoutView;

        if (viewMode == 0) {
            itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_image_grid_item_row, null);

        } else {
            itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_image_list_item_row, null);
        }

        ImageViewHolder holder = new ImageViewHolder(itemLayoutView);
        return holder;
    }

    /**
     * Removing the key instead of storing false keeps size() equal to the number of selected rows,
     * which getSelectedItems and clearSelection depend on.
     */
    public void toggleSelection(int position) {
        if (selected.get(position, false)) {
            selected.delete(position);
        } else {
            selected.put(position, true);
        }
        notifyItemChanged(position);
    }

    public final void showPopupMenu(View anchorView, final int position) {

        PopupMenu popup = new PopupMenu(this.context, anchorView);
        popup.inflate(R.menu.menu_frag_img_context);
        // Folder rows never offer Move.
        if (this.items.get(position).isFolder()) {
            popup.getMenu().findItem(R.id.action_moveto).setVisible(false);
            // An empty folder has nothing to share or export
            if (new File(this.items.get(position).getPath()).getParentFile().listFiles().length > 0)
            {}
            else{
                popup.getMenu().findItem(R.id.action_share).setVisible(false);

                popup.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
            }
        }

        // The position is captured now, and each action reads the item at that index when it is
        // chosen.
        popup.setOnMenuItemClickListener(new FileMenuListener(this, position));
        popup.show();
    }

    public final File[] listImageFiles(File dir) {
        // Returns null if dir is not a readable directory, as File.listFiles does.
        File[] files = dir.listFiles(new JpgFilenameFilter(this));

        return files;
    }

    public final boolean isOutsideCurrentDir(FileItem folder) {

        // The parent gets a separator appended before the comparison. For example, /a/Images
        // becomes '/a/Images/', so this equals imagesDirectory only when imagesDirectory ends with
        // a separator.
        String parent = new File(folder.getPath()).getParent() + File.separator;

        return ! parent.equals(linsUtils.imagesDirectory);

    }

    public final File[] sortFiles(Comparator<File> order, File[] files) {

        // Null or empty arrays are returned as they came in, with no sorting.
        if (files != null && files.length > 0) {

            // Both name orders are wrapped in NameOrderComparator together with the chosen order.
            // The time orders are applied directly.
            if (order.equals(NameFileComparator.NAME_COMPARATOR) || order.equals(NameFileComparator.NAME_REVERSE)) {

                Arrays.sort(files, new NameOrderComparator(this, order));
            } else {

                Arrays.sort(files, order);
            }

        }
        return files;
    }

}
