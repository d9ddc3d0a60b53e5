/*
 * Dialog fragment that lists the folders under linsUtils.pdfDirectory and lets the user pick a
 * folder, create one, or choose the PDF root, then moves the selected files there by copying and
 * deleting them. newInstance stores the items and the home flag in static fields, which the
 * listeners read back through static accessors, so it must run before the dialog is shown. Confirm
 * leads to moveSelected, which either transfers every file at once or, on a name clash, opens a
 * second dialog whose buttons carry out the move.
 */
package app.dialog.moveto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.ItemClickSupport;
import app.browser.MoveToAdapter;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import org.greenrobot.eventbus.EventBus;

import app.model.FileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;

public class MoveToDialogFragment extends DialogFragment {
    /**
     * Static and shared by every instance. It is set only by newInstance and read in onCreateView
     * to decide whether the home checkbox appears.
     */
    public static boolean showHomeOption = false;
    /**
     * The very list passed to newInstance, not a copy, held statically so the listeners can reach
     * it.
     */
    public static ArrayList<FileItem> selectedItems;
    public ArrayList<String> folderNames;

    // Adapter for recycler view
    public MoveToAdapter adapter;

    public static MoveToAdapter getAdapter(MoveToDialogFragment fragment) {
        return fragment.adapter;
    }

    public static ArrayList<String> getFolderNames(MoveToDialogFragment fragment) {
        return fragment.folderNames;
    }

    public static ArrayList getSelectedItems() {
        return selectedItems;
    }

    public static boolean isShowHomeOption() {
        return showHomeOption;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps folderNames and the adapter across configuration changes,
        // so the directory scan is not repeated on rotation.
        setRetainInstance(true);
        String[] listOfDir = listFolders(new File(linsUtils.pdfDirectory));
        folderNames = new ArrayList<>(Arrays.asList(listOfDir));

        // Leave out the first folder whose name matches the intent's "url" extra
        for (String dir : folderNames) {
            try {
                // Removing inside the for-each works only because break follows at once; iterating
                // on would throw ConcurrentModificationException. If the comparison throws, for
                // instance with no "url" extra (new File(null) throws NullPointerException), the
                // catch falls through to break and nothing is removed.
                if (!new File(dir).getName().equals(new File(getActivity().getIntent().getStringExtra("url")).getName()))
                    continue;
                folderNames.remove(dir);
            } catch (Exception e) {}
            break;
        }

        adapter = new MoveToAdapter(folderNames, getContext());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // FEATURE_NO_TITLE has to be requested before content is added, which is why it is set on
        // the new dialog here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_moveto, container, false);

        RecyclerView listView = view.findViewById(R.id.list_folder);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);

        ItemClickSupport.from(listView).setOnItemClickListener(new PdfFolderPickListener(this));

        TextView dirPath = view.findViewById(R.id.txt_dir_path);
        ImageButton createDirBtn = view.findViewById(R.id.img_add_newdir);
        Button cancelBtn         = view.findViewById(R.id.btn_cancel);
        Button okBtn             = view.findViewById(R.id.btn_okey);
        ImageView hideFolderBtn  = view.findViewById(R.id.img_close_dir);
        LinearLayout newFolder   = view.findViewById(R.id.lnr_newfolder);
        EditText directoryName   = view.findViewById(R.id.edt_txt_foldername);
        CheckBox showHome        = view.findViewById(R.id.chk_home);

        // Showing the "move to home" option only when it was requested
        if (showHomeOption) {
            showHome.setVisibility(View.VISIBLE);
            showHome.setOnCheckedChangeListener(new CheckedHomeListener(this, listView));
        }

        // Shows the PDF directory with the external storage root replaced by "SDcard". For
        // example, with root /storage/emulated/0, the path /storage/emulated/0/Docs/ is displayed
        // as SDcard/Docs/.
        dirPath.setText(linsUtils.pdfDirectory.replace("" + Environment
                .getExternalStorageDirectory(), "SDcard"));

        okBtn.setOnClickListener(new ConfirmClickListener(this, directoryName, showHome));

        createDirBtn.setOnClickListener(new ShowNewFolderClickListener(this, newFolder, listView));

        hideFolderBtn.setOnClickListener(new HideNewFolderClickListener(this, newFolder, listView));

        directoryName.setOnFocusChangeListener(new NameFocusChangeListener(this, newFolder));

        cancelBtn.setOnClickListener(new PdfMoveCancelListener(this));

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Running this on every resume makes the size follow the current display, for example
        // after rotation.
        resizeDialog();
    }

    public static void moveItems(MoveToDialogFragment fragment, String dest, ArrayList items) throws IOException {
        fragment.moveSelected(dest, items);
    }

    public final void resizeDialog()
    {
        Point size = new Point();
        ((Activity)getContext()).getWindowManager()
                .getDefaultDisplay().getSize(size);

        int widthPercent = 90;
        int heightPercent = 60;

        // Integer math gives 90% of the width and 60% of the height: a 1080x1920 display yields a
        // 972x1152 dialog. The cast expects the context to be an Activity.
        int width =  size.x * widthPercent / 100;
        int height = size.y * heightPercent / 100;

        getDialog().getWindow().setLayout(width, height);
    }

    public static void moveFile(MoveToDialogFragment fragment, String dest, File source) throws IOException {
        fragment.transferFile(dest, source);
    }

    /**
     * Overwrites the static items and home flag, so a later call replaces them for any instance
     * still showing.
     */
    public static MoveToDialogFragment newInstance(ArrayList<FileItem> items, boolean showHome) {
        MoveToDialogFragment fragment = new MoveToDialogFragment();
        MoveToDialogFragment.selectedItems = items;
        MoveToDialogFragment.showHomeOption = showHome;
        return fragment;
    }

    @NonNull
    public final String[] listFolders(File dir)
    {
        // Keeps the names that FolderFilter accepts and sorts them in natural String order, which
        // is case-sensitive, so "Zeta" comes before "alpha".
        String[] listOfDir = dir.list(new FolderFilter(this));
        Arrays.sort(listOfDir);

        return listOfDir;
    }

    public final void moveSelected(String dest, ArrayList<FileItem> items) throws IOException {

        // A single listing of the destination, reused for the clash check and handed to the skip
        // and rename handlers. A destination that is missing or cannot be listed fails the move,
        // leaving every file in place.
        String[] names = new File(dest).list();
        if (names == null)
            throw new IOException("Cannot list " + dest);
        ArrayList<String> destFileList = new ArrayList<>(Arrays.asList(names));

        if(items!=null) {
            boolean clashFound = false;
            // Stops at the first selected name already present; one clash is enough to send the
            // whole batch through the dialog.
            for (int y = 0; y < items.size(); y++) {
                if (destFileList.contains(new File(items.get(y).getPath()).getName())) {
                    clashFound = true;
                    break;
                }
            }
            // if none of the selected files has a name which already exists in the destination directory
            if (!clashFound) {
                for (int i = 0; i < items.size(); i++) {
                    File file = new File(items.get(i).getPath());
                    transferFile(dest, file);
                }
            } else {
                // show() returns at once, so the actual moves happen later in the button
                // listeners, while the events below are posted straight away.
                showOverwriteDialog(dest, items, destFileList);
            }
            EventBus.getDefault().post(linsUtils.rbfEvent);
            EventBus.getDefault().post("filedlted");

        }
    }

    /**
     *
     * Show dialog when user tries to move files which have
     * duplicate names in the destination directory
     *
     * @param dest : destination directory
     * @param items : list with user's selected files
     * @param totalFileList : list with names which already exist in the destination directory
     */
    public final void showOverwriteDialog(String dest, ArrayList<FileItem> items,
                                     ArrayList<String> totalFileList) {

        AlertDialog.Builder overwrite = new AlertDialog.Builder(getContext());
        overwrite.setTitle(R.string.overwrite);
        overwrite.setMessage(getString(R.string.overwritemsg) + " ?");
        overwrite.setPositiveButton(R.string.overwrite,
                new OverwriteClickListener(this, items, dest));

        overwrite.setNeutralButton(R.string.skp,
                new SkipClickListener(this, items, totalFileList, dest));

        overwrite.setNegativeButton(R.string.rename,
                new RenamePdfConflictListener(this, items, totalFileList, dest));

        AlertDialog overwriteDialog = overwrite.create();
        overwriteDialog.show();
    }

    public final void transferFile(String dest, File source) throws IOException {
        FileChannel outputChannel = null;
        FileChannel inputChannel  = null;
        File destination;

        // target file with the source's name inside the destination directory
        destination = new File(dest, source.getName());

        try {
            // FileOutputStream creates the target or truncates an existing one, which is how
            // overwriting replaces a clashing file.
            outputChannel = new FileOutputStream(destination).getChannel();
            inputChannel  = new FileInputStream(source).getChannel();

            // copy the contents through file channels, then delete the source; transferTo may
            // copy fewer bytes than asked, so it is called until all are copied
            long copied = 0;
            while (copied < inputChannel.size())
                copied += inputChannel.transferTo(copied, inputChannel.size() - copied, outputChannel);

            inputChannel.close();

            // The source is deleted only after every byte has been copied; an exception before
            // this line leaves the original in place.
            source.delete();
        } finally {
            // The finally block closes whichever channels were opened on any path, including when
            // opening the input fails after the output was already open.
            if (inputChannel != null)  inputChannel.close();
            if (outputChannel != null) outputChannel.close();
        }
    }

}
