/*
 * Shows a folder's PDF files and subfolders as grid or list rows and runs file actions on them
 * from a per-row popup menu. The list comes from the constructor or setItems and is kept by
 * reference. Binding a row fills its name and icon, shows the checkbox only for selected
 * positions, and ties the menu button to showPopupMenu with that row's position. Delete updates
 * the list and redraws it here, rename leaves reloading to the DataChangeListener, and move hands
 * the item to PdfMoveToDialogFragment. The context must be an Activity, and an AppCompatActivity
 * for move.
 */
package camerascanner.photoscanner.pdfconverter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.model.FileItem2;
import camerascanner.photoscanner.pdfconverter.fragments.moveto.PdfMoveToDialogFragment;
import camerascanner.photoscanner.pdfconverter.utils.PdfUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Adapter for file list
 */
public class PdfFileListAdapter extends RecyclerView.Adapter<PdfFileListAdapter.ItemHolder> {


    /**
     * A value of 0 picks the grid row layout in onCreateViewHolder; any other value picks the list
     * row layout.
     */
    private final int viewMode;
    private final Context   context;
    private ArrayList<FileItem2> items;
    private DataChangeListener listener;
    private int thumbnailSize;
    /**
     * Keys are adapter positions, so the selection is tied to positions, not to the items at them,
     * and is cleared whenever items are removed or the list is replaced.
     */
    private final SparseBooleanArray selected;

    /**
     * Called after a rename attempt so the owner can reload the list; the adapter does not edit
     * items itself on rename.
     */
    public interface DataChangeListener {
        public void onDataChanged();
    }

    /**
     * The context is cast to Activity here, so any other context throws ClassCastException.
     */
    public PdfFileListAdapter(final Context context, ArrayList<FileItem2> fileItems, int viewMode, DataChangeListener listener) {
        super();
        this.viewMode = viewMode;
        this.context = context;
        Point size = new Point();
        this.listener = listener;
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(size);
        // One grid cell's width in pixels, e.g. a 1080 px wide display with 3 grid columns gives
        // 360.
        thumbnailSize = size.x / PdfUtils.getGridColumns(context);
        items = fileItems;
        selected = new SparseBooleanArray();

    }

    /**
     * Replaces the list reference and redraws every row; the selection is cleared, as its
     * positions belonged to the old list.
     */
    public void setItems(ArrayList<FileItem2> items) {
        Log.e("ab","setvideos");
        this.items = items;
        selected.clear();
        notifyDataSetChanged();
    }

    public ArrayList<FileItem2> getItems() {
        return this.items;
    }

    /**
     * Rows are inflated without a parent, so the layout_ attributes on each row layout's root view
     * are not applied.
     */
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewMode == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pdf_grid_item_row, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pdf_list_item_row, null);
        }
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemHolder viewHolder, final int position) {
        FileItem2 fileItem = items.get(position);

        if (selected != null) {
            viewHolder.checkBox.setVisibility(selected.get(position) ? View.VISIBLE : View.INVISIBLE);
        }
        viewHolder.nameText.setText(fileItem.getName());
        viewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v, position);
            }
        });

        // Anything that is not a directory gets the PDF icon, whatever its extension.
        File itemFile = new File(fileItem.getPath());
        if (!itemFile.isDirectory()) {

            // From API 21 the two-argument getDrawable is used with no theme; older versions fall
            // back to the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                viewHolder.thumbnail.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.ic_pdf_thump, null));
            else
                viewHolder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf_thump));
            Log.e("Buoy", fileItem.getPath());

        } else {
            // listFiles() returns null for an unreadable directory, which, like an empty array,
            // picks the empty-folder icon.
            File[] children = new File(fileItem.getPath()).listFiles();
            if (children != null && children.length > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    viewHolder.thumbnail.setImageDrawable(
                            context.getResources().getDrawable(R.drawable.dir, null));
                else
                    viewHolder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.dir));
            }else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    viewHolder.thumbnail.setImageDrawable(
                            context.getResources().getDrawable(R.drawable.dir_empty, null));
                else
                    viewHolder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.dir_empty));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        if (items != null)
            return items.size();
        return 0;
    }

    /**
     * Deselecting deletes the key instead of storing false, so every stored key is a selected
     * position and selected.size() equals the selected count. For example, toggling 2, 5, then 2
     * leaves only key 5.
     */
    public void toggleSelection(int pos) {
        if (selected.get(pos, false)) {
            selected.delete(pos);
        } else {
            selected.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Each selected row is notified before the clear, because the keys are needed to know which
     * rows to redraw.
     */
    public void clearSelection() {
        if (selected != null) {
            for (int i = 0; i < selected.size(); i++) {
                notifyItemChanged(selected.keyAt(i));
            }
        }
        selected.clear();
    }

    /**
     * Items come back in ascending position order, since SparseBooleanArray keeps its keys sorted.
     * A key past the end of the list throws, and the exception is caught, so only the items
     * gathered before it are returned.
     */
    public ArrayList<FileItem2> getSelectedItems() {
        ArrayList<FileItem2> selectedItems = new ArrayList<FileItem2>();
        try {
            if (items != null && selected != null) {
                for (int i = 0; i < selected.size(); i++) {
                    int key = selected.keyAt(i);
                    selectedItems.add(items.get(key));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return selectedItems;
    }

    /**
     * True unless the item's parent path plus a separator equals PdfUtils.pdfDirectory exactly, so
     * an item inside a subfolder of that directory counts as outside.
     */
    private boolean isOutsideRootDir(FileItem2 fileItem) {
        return !(new File(fileItem.getPath()).getParent() + File.separator).equals(PdfUtils.pdfDirectory);
    }

    private void showPopupMenu(View view, final int position) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.inflate(R.menu.menu_frag_pdf_context);

        // Directories cannot be moved, and empty or unreadable directories cannot be shared.
        if (items.get(position).isDirectory()) {
            popup.getMenu().findItem(R.id.action_move).setVisible(false);
            File[] children = new File(items.get(position).getPath()).listFiles();
            if (!(children != null && children.length > 0)) {
                popup.getMenu().findItem(R.id.action_share).setVisible(false);
            }
        }
        // Each action works on the item at the position captured when the row was bound.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        confirmDelete();
                        break;
                    case R.id.action_rename:
                        renameFile();
                        break;
                    case R.id.action_move:
                        moveFile();
                        break;
                    case R.id.action_share:
                        shareFile();
                        break;
                }
                return false;
            }

            // The path goes through Uri.parse and back to a path before being wrapped by
            // FileProvider. getUriForFile throws IllegalArgumentException if the file is not under
            // a path configured for the "com.myfileprovider" authority. The read-permission flag
            // lets the chosen app open the content URI.
            private void shareFile() {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                Uri uri = Uri.parse(items.get(position).getPath());
                File file = new File(uri.getPath());
                sendIntent.setType("image/*");
                Uri contentUri = FileProvider.getUriForFile(context, "com.myfileprovider", file);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share)));
            }

            // The list only changes after a confirmed delete that succeeds.
            private void confirmDelete() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.confirm);
                builder.setMessage(context.getString(R.string.want_to_del) + " ?");
                builder.setCancelable(true);
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        if (items.get(position).isDirectory()) {
                            try {
                                // Commons IO deletes the folder and everything in it, and throws
                                // IOException on failure. The catch then skips the removal, so the
                                // row stays.
                                FileUtils.deleteDirectory(new File(items.get(position).getPath()));
                                // The whole list is redrawn afterwards, so later rows rebind with
                                // their shifted positions; the position-keyed selection is cleared.
                                items.remove(position);
                                selected.clear();
                                notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // If File.delete returns false, the row stays and nothing is shown to
                            // the user.
                            if (new File(items.get(position).getPath()).delete()) {
                                items.remove(position);
                                selected.clear();
                                notifyDataSetChanged();
                            }
                        }
                        // The dialog is dismissed whether or not the delete succeeded.
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
                builder.create().show();
            }

            // The fragment gets a one-item list, plus whether that item lies outside the root PDF
            // directory. commitAllowingStateLoss lets the transaction go through even after the
            // activity has saved its state.
            private void moveFile() {
                ArrayList<FileItem2> fileItemsToBeMoved = new ArrayList<FileItem2>(1);
                fileItemsToBeMoved.add(items.get(position));
                PdfMoveToDialogFragment moveDialog = PdfMoveToDialogFragment.newInstance(fileItemsToBeMoved, isOutsideRootDir(items.get(position)));
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(moveDialog, "moveto").commitAllowingStateLoss();
            }

            private void renameFile() {
                final EditText editText = new EditText(context);
                // Every ".pdf" in the name is removed, e.g. "report.pdf" shows "report" and
                // "a.pdf.pdf" shows "a".
                editText.setText(items.get(position).getName().replace(".pdf", ""));
                // The buttons get null listeners here and real ones in onShow, because the default
                // handling would close the dialog even when the name is rejected. The buttons only
                // exist once the dialog is shown.
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setMessage(R.string.entr_nam)
                        .setTitle(R.string.rename)
                        .setView(editText)
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface di) {
                        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });

                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty name keeps the dialog open and shows an error on the
                                // field.
                                if (editText.getText().length() > 0) {

                                    if (items.get(position).isDirectory()) {
                                        // The folder is renamed within its own parent folder,
                                        // where the new name must not exist yet.
                                        if (!new File(new File(items.get(position).getPath()).getParent() + "/" + editText.getText().toString()).exists()) {
                                            File file = new File(items.get(position).getPath());
                                            // The result of renameTo is not checked: the listener
                                            // is called and the dialog closes either way.
                                            file.renameTo(new File(file.getParent() + "/" + editText.getText().toString()));
                                            listener.onDataChanged();
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                            }
                                        } else {
                                            editText.setError(context.getString(R.string.diralredyexist));
                                        }
                                    } else {
                                        // The original extension is kept. For example,
                                        // "/x/report.pdf" with input "summary" targets
                                        // "/x/summary.pdf", while a path with no extension gives
                                        // "summary." with a trailing dot. An existing file with
                                        // that name blocks the rename.
                                        if (!new File(new File(items.get(position).getPath()).getParent() + "/" + editText.getText().toString() + "." + FilenameUtils.getExtension(items.get(position).getPath())).exists()) {
                                            // This is called with the path as it was before the
                                            // rename.
                                            PdfUtils.refreshImage(items.get(position).getPath());
                                            File file = new File(items.get(position).getPath());
                                            file.renameTo(new File(new File(items.get(position).getPath()).getParent() + "/" + editText.getText().toString() + "." + FilenameUtils.getExtension(items.get(position).getPath())));
                                            listener.onDataChanged();
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                            }
                                        } else {
                                            editText.setError(context.getString(R.string.file_alredy_xist));
                                        }
                                    }
                                } else {
                                    editText.setError(context.getString(R.string.entr_nam));
                                }
                            }
                        });
                    }
                });

                dialog.show();
            }

        });
        popup.show();
    }

    /**
     * Each holder looks up its views once, when it is created. findViewById returns null for any
     * id missing from the inflated layout, and dateText, cardView and folderIcon are not used by
     * onBindViewHolder.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView dateText, nameText;
        CardView cardView;
        CheckBox checkBox;
        ImageView menuButton, folderIcon;

        public ItemHolder(final View itemView) {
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



}
