/*
 * RecyclerView adapter that lists files and folders in a grid or list layout fixed at
 * construction, and tracks a multi-select set by position. Binding reads the file system on every
 * call to pick a PDF icon for files and a full or empty folder icon for directories. Each row's
 * menu button opens a popup built by showPopupMenu, and separate listener classes reach back into
 * the adapter through the static accessors. Because selection is stored by position, after
 * setItems the kept positions refer to the new list.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import app.model.FileItem;
import app.scanner.ui.browser.FolderMenuListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter of the file browser list
 */
public class PdfListAdapter extends RecyclerView.Adapter<PdfListAdapter.PdfViewHolder> {

    /**
     * 0 selects the grid row layout; any other value selects the list row layout.
     */
    public final int layoutType;
    public final Context context;

    public ArrayList<FileItem> items;
    /**
     * Per-column width in pixels, set once in the constructor.
     */
    public int columnWidth;

    // Positions of the selected items
    public final SparseBooleanArray selectedItems;

    public ActionListener listener;

    public PdfListAdapter(
            Context context, ArrayList<FileItem> items, int layoutType, ActionListener actionListener) {
        this.layoutType = layoutType;
        this.context = context;
        Point size = new Point();
        this.listener = actionListener;
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(size);
        // The context must be an Activity, since it is cast above to read the display size. For
        // example, a 1080 px wide screen with 3 columns gives 360, and integer division drops any
        // remainder.
        columnWidth = size.x / linsUtils.getGridColumns(context);

        this.items = items;
        selectedItems = new SparseBooleanArray();
    }

    // Accessors used by the item listeners
    public static void showPopupMenu(PdfListAdapter adapter, View anchorView, int position) {
        adapter.showPopupMenu(anchorView, position);
    }

    public static Context getContext(PdfListAdapter adapter) {
        return adapter.context;
    }

    public static ActionListener getListener(PdfListAdapter adapter) {
        return adapter.listener;
    }

    public static ArrayList<FileItem> getItems(PdfListAdapter adapter) {
        return adapter.items;
    }

    public static boolean isNotCurrentFolder(PdfListAdapter adapter, FileItem data) {
        return adapter.isNotCurrentFolder(data);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return items != null ? items.size() : 0;
    }

    public ArrayList<FileItem> getItems(){
        return  items;
    }
    /**
     * Builds a new list in SparseBooleanArray key order, which is ascending position, so the
     * result follows list order. If a stored position is past the end of items, the exception is
     * caught and the items gathered so far are returned.
     */
    public ArrayList<FileItem> getSelectedItems() {
        ArrayList<FileItem> selected = new ArrayList<>();
        try {
            if ((items != null) && (selectedItems != null)) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    int position = selectedItems.keyAt(i);
                    selected.add(items.get(position));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return selected;
    }

    @Override
    public PdfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = null;

        // Only layoutType decides the row layout; viewType is ignored, so every row shares one
        // layout.
        if (layoutType == 0) {
            itemLayout = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.row_pdf_grid_item_row, null);
        } else {
            itemLayout = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_pdf_list_item_row, null);
        }

        return new PdfViewHolder(itemLayout);
    }

    /**
     * Flips one position. An existing key is deleted rather than set to false, so toggling never
     * stores false and the array size equals the selection count. Only that row is then rebound so
     * its checkbox updates.
     */
    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);

        } else {
            selectedItems.put(position, true);

        }
        notifyItemChanged(position);

    }

    public void setItems(ArrayList<FileItem> items) {
        Log.e("ab", "setvideos");
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final PdfViewHolder holder, final int position) {
        final FileItem itemData = items.get(position);

        // Unselected positions hide the checkbox as INVISIBLE, keeping its space. A recycled row
        // therefore never shows a stale check.
        if (selectedItems != null)
            holder.checkBox.setVisibility(
                    selectedItems.get(position) ? View.VISIBLE : View.INVISIBLE);

        holder.nameText.setText(itemData.getName());

        holder.menuButton.setOnClickListener(new PdfItemMenuClickListener(this,position));

        // Each bind checks the path on disk. Non-directories get the PDF icon, and directories get
        // dir or dir_empty depending on whether listFiles returns any entry (null, for a folder
        // that cannot be read, counts as empty).
        if (!new File(itemData.getPath()).isDirectory()) {
            if (Build.VERSION.SDK_INT >= 21) {
                holder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf_thump, null));
            } else {
                holder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf_thump));
            }
            Log.e("Buoy", itemData.getPath());

        } else {
            File[] entries = new File(itemData.getPath()).listFiles();
            if (entries != null && entries.length > 0) {
                if (Build.VERSION.SDK_INT >= 21) {
                    holder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.dir, null));
                } else {
                    holder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.dir));
                }

            } else {
                if (Build.VERSION.SDK_INT >= 21) {
                    holder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.dir_empty, null));
                } else {
                    holder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.dir_empty));
                }

            }

        }
    }

    /**
     * Each selected row is notified before the keys are cleared, because afterwards the positions
     * to rebind are no longer known. The rebinds run later and see the empty set.
     */
    public void clearSelection() {
        if (selectedItems != null)
            for (int i = 0; i < selectedItems.size(); i++) {
                int index = selectedItems.keyAt(i);
                notifyItemChanged(index);
            }
        selectedItems.clear();
    }
    /**
     * For folders, Move is hidden, and Share is also hidden when the folder has no entries or
     * cannot be listed; files get the full menu. The click listener is bound to position.
     */
    public final void showPopupMenu(View anchorView, int position) {
        PopupMenu popup = new PopupMenu(context, anchorView);
        popup.inflate(R.menu.menu_frag_pdf_context);

        if (items.get(position).isFolder()) {
            popup.getMenu().findItem(R.id.action_move).setVisible(false);
            File[] entries = new File(items.get(position).getPath()).listFiles();
            if (entries == null || entries.length <= 0) {
                popup.getMenu().findItem(R.id.action_share).setVisible(false);
            }

        }
        popup.setOnMenuItemClickListener(new FolderMenuListener(this,position));
        popup.show();
    }

    /**
     * Compares the parent directory plus a trailing separator with linsUtils.pdfDirectory as plain
     * strings; for example, parent /x/Docs becomes /x/Docs/. It returns true when the item is not
     * directly inside that directory.
     */
    public final boolean isNotCurrentFolder(FileItem data) {
        return !(new File(data.getPath()).getParent() + File.separator).equals(linsUtils.pdfDirectory);
    }

    public static class PdfViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView dateText;
        public TextView nameText;
        public CardView cardView;
        public CheckBox checkBox;
        public ImageView menuButton, folderIcon;


        public PdfViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.recent_image);
            dateText = itemView.findViewById(R.id.file_created_on);
            nameText = itemView.findViewById(R.id.file_name);
            cardView = itemView.findViewById(R.id.card_view);
            checkBox = itemView.findViewById(R.id.chk_selection);
            menuButton = itemView.findViewById(R.id.img_menu);
            folderIcon = itemView.findViewById(R.id.img_folderico);
        }
    }

    public interface ActionListener {

        void onActionRequested();
    }
}
