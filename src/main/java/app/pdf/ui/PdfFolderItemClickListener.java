/*
 * Handles a tap on a row of PdfFolderFragment's list. While an action mode is active, the tap
 * toggles the row and sets move visibility from hasCheckedItems. Otherwise a directory opens
 * Activity_BatchScanDirectory with the "odfbatch" flag and its path, and any other entry is sent
 * to an external PDF viewer.
 */
package app.pdf.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_BatchScanDirectory;

import app.ads.ItemClickSupport;
import app.model.FileItem;

import java.io.File;
import java.util.ArrayList;

public class PdfFolderItemClickListener implements ItemClickSupport.OnItemClickListener {
    public final PdfFolderFragment owner;

    public PdfFolderItemClickListener(PdfFolderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // getAdapter is used here before the null check below, so the adapter must already exist.
        final ArrayList<FileItem> items = PdfFolderFragment.getAdapter(owner).getItems();

        if (PdfFolderFragment.getActionMode(owner) != null) {
            if (PdfFolderFragment.getAdapter(owner) != null) {
                PdfFolderFragment.getAdapter(owner).toggleSelection(position);

                // Move is hidden while hasCheckedItems reports true and shown otherwise, and this
                // is recomputed after each toggle.
                if (owner.hasCheckedItems()) {
                    PdfFolderFragment.getActionMenu(owner).findItem(R.id.menu_move).setVisible(false);
                } else {
                    PdfFolderFragment.getActionMenu(owner).findItem(R.id.menu_move).setVisible(true);
                }
            }
        } else {
            // The check is made on disk, so a missing path is treated as a file and goes to the
            // viewer branch.
            if (new File(items.get(position).getPath()).isDirectory()) {
                owner.startActivity(new Intent(owner.getContext(), Activity_BatchScanDirectory.class).putExtra("odfbatch", true).putExtra("url", items.get(position).getPath()));
            } else {
                try {
                    File pdfToOpen = new File(items.get(position).getPath());
                    Intent openPdfIntent = new Intent(Intent.ACTION_VIEW);
                    openPdfIntent.setDataAndType(Uri.fromFile(pdfToOpen), "application/pdf");
                    // NO_HISTORY keeps the viewer activity out of the back stack once the user
                    // leaves it.
                    openPdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    owner.startActivity(openPdfIntent);
                } catch (ActivityNotFoundException e) {
                    // Raised when no installed app handles application/pdf, so the user gets a
                    // short toast instead.
                    Toast.makeText(owner.getContext(), R.string.nopdfviewer, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
