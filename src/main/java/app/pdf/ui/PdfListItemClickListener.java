/*
 * Handles a tap on a row of PdfListFragment's list. While an action mode is active, the tap
 * toggles the row's selection and updates the move action. Otherwise a directory opens
 * Activity_BatchScanDirectory with its path, and any other entry is sent to an external PDF
 * viewer.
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

public class PdfListItemClickListener implements ItemClickSupport.OnItemClickListener {
    public final PdfListFragment fragment;

    public PdfListItemClickListener(PdfListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // The items are read before the adapter null check below, so the adapter must already
        // exist when a row is tapped.
        final ArrayList<FileItem> items = PdfListFragment.getAdapter(fragment).getItems();

        if (PdfListFragment.getActionMode(fragment) != null) {
            if (PdfListFragment.getAdapter(fragment) != null) {
                PdfListFragment.getAdapter(fragment).toggleSelection(position);

                // Move visibility is recomputed from hasDirectorySelected after every toggle, so
                // it can reappear when the selection changes.
                if (fragment.hasDirectorySelected()) {
                    PdfListFragment.getActionMenu(fragment).findItem(R.id.menu_move).setVisible(false);
                } else {
                    PdfListFragment.getActionMenu(fragment).findItem(R.id.menu_move).setVisible(true);
                }
            }
        } else {
            // The path is checked on disk. A path that no longer exists counts as a non-directory
            // and goes to the PDF viewer branch.
            if (new File(items.get(position).getPath()).isDirectory()) {
                fragment.startActivity(new Intent(fragment.getContext(), Activity_BatchScanDirectory.class).putExtra("odfbatch", true).putExtra("url", items.get(position).getPath()));
            } else {
                try {
                    File pdfToOpen = new File(items.get(position).getPath());
                    Intent openPdfIntent = new Intent(Intent.ACTION_VIEW);
                    openPdfIntent.setDataAndType(Uri.fromFile(pdfToOpen), "application/pdf");
                    openPdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    fragment.startActivity(openPdfIntent);
                } catch (ActivityNotFoundException e) {
                    // Raised when no installed app handles application/pdf, so the user gets a
                    // short toast instead.
                    Toast.makeText(fragment.getContext(), R.string.nopdfviewer, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
