/*
 * Dialog that moves a set of files into a chosen subfolder of linsUtils.imagesDirectory.
 * newInstance stores the files and the home-only flag in static fields, so the latest call wins
 * for every instance. onCreate lists the sorted subfolders, drops the one named like the parent of
 * the activity's "url" file, and builds the adapter whose selectedPath the listener classes share.
 * MoveConfirmListener calls moveFiles, which moves everything when no name clashes and otherwise
 * asks through showOverwriteDialog. Each of that prompt's listeners then calls moveFile per file,
 * which copies through FileChannels and deletes the source.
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
import app.model.FileItem;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;

public class MoveToDialog extends DialogFragment {

    public MoveToAdapter adapter;
    public ArrayList<String> folderList;
    /**
     * Static, so it is set by newInstance before the dialog is created and read in onCreateView
     * and by MoveConfirmListener; it also outlives any one instance.
     */
    public static boolean showHomeOption;
    public static ArrayList<FileItem> selectedFiles;

    public static MoveToAdapter getAdapter(MoveToDialog dialog) {
        return dialog.adapter;
    }

    public static ArrayList<String> getFolderNames(MoveToDialog dialog) {
        return dialog.folderList;
    }

    public static ArrayList getSelectedFiles() {
        return selectedFiles;
    }

    public static boolean isShowHomeOption() {
        return showHomeOption;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps folderList and adapter across configuration changes, so
        // this listing is not rebuilt on rotation.
        setRetainInstance(true);
        File dir = new File(linsUtils.imagesDirectory);
        String[] list = listSubdirs(dir);
        // Copied into a new ArrayList because Arrays.asList gives a fixed-size list, and the loop
        // below removes from it.
        folderList = new ArrayList<>(Arrays.asList(list));

        // leave out the folder the opened file is in
        for (String folder : folderList) {
            try {
                // Compares bare folder names, so a subfolder sharing the name of the opened file's
                // parent folder is dropped. If the intent has no "url" extra or the file has no
                // parent, the exception stops the search and the list stays whole.
                if (new File(folder).getName().equals(new File(getActivity().getIntent().getStringExtra("url")).getParentFile().getName())) {
                    // Breaking right after the removal avoids the ConcurrentModificationException
                    // the for-each iterator would throw on its next step.
                    folderList.remove(folder);
                    break;
                }
            } catch (Exception e) {
                break;
            }
        }

        adapter = new MoveToAdapter(folderList, getContext());

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before the window gets its content, so the title is removed
        // here on the freshly built dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflating layout file
        final View view = inflater.inflate(R.layout.dialog_moveto, container, false);
        RecyclerView listDir = view.findViewById(R.id.list_folder);
        listDir.setLayoutManager(new LinearLayoutManager(getContext()));
        listDir.setAdapter(adapter);
        ItemClickSupport.from(listDir).setOnItemClickListener(new FolderPickListener(MoveToDialog.this));

        TextView txtPath = view.findViewById(R.id.txt_dir_path);
        ImageButton btnAddDir = view.findViewById(R.id.img_add_newdir);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnOkay = view.findViewById(R.id.btn_okey);
        ImageView imgClose = view.findViewById(R.id.img_close_dir);
        final LinearLayout newDirLayout = view.findViewById(R.id.lnr_newfolder);
        final EditText folderName = view.findViewById(R.id.edt_txt_foldername);
        final CheckBox checkBox = view.findViewById(R.id.chk_home);

        // Without showHomeOption the checkbox gets no listener and keeps whatever state the layout gives
        // it.
        if (showHomeOption) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener(new HomeCheckListener(MoveToDialog.this, listDir));
        }

        // Only for display: the external-storage prefix is replaced by "SDcard", so
        // "/storage/emulated/0/X/" would show as "SDcard/X/".
        String displayPath = linsUtils.imagesDirectory.replace(Environment.getExternalStorageDirectory() + "", "SDcard");
        txtPath.setText(displayPath);

        btnOkay.setOnClickListener(new MoveConfirmListener(MoveToDialog.this, folderName, checkBox));
        btnAddDir.setOnClickListener(new ShowNewFolderListener(MoveToDialog.this, newDirLayout, listDir));
        imgClose.setOnClickListener(new HideNewFolderListener(MoveToDialog.this, newDirLayout, listDir));
        folderName.setOnFocusChangeListener(new FolderNameFocusListener(MoveToDialog.this, newDirLayout));
        btnCancel.setOnClickListener(new CancelClickListener(MoveToDialog.this));

        return view;
    }


    /**
     * The instance carries no arguments; both values live in static fields, so a dialog recreated
     * by the system sees whatever the last call stored.
     */
    public static MoveToDialog newInstance(ArrayList<FileItem> files, boolean showHome) {
        MoveToDialog dialog = new MoveToDialog();
        selectedFiles = files;
        showHomeOption = showHome;
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizing happens in onResume because getDialog() and its window exist only after the
        // dialog has been created.
        resizeDialog();
    }

    public static void moveFilesStatic(MoveToDialog dialog, String targetPath, ArrayList files) throws IOException {
        dialog.moveFiles(targetPath, files);
    }

    public final void resizeDialog() {
        //resizing the dialog
        Point size = new Point();
        ((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        int height = size.y;
        // Integer math keeps 90% of the width and 60% of the height: a 1080x1920 display gives a
        // 972x1152 dialog.
        width = width * 90 / 100;// width
        height = height * 60 / 100;// height;
        getDialog().getWindow().setLayout(width, height);
    }

    public static void moveFileStatic(MoveToDialog dialog, String targetPath, File file) throws IOException {
        dialog.moveFile(targetPath, file);
    }

    //moves all files
    public final void moveFiles(String targetPath, ArrayList<FileItem> files) throws IOException {

        //List the name of all the existing files in the directory; a folder that is missing or
        // cannot be listed fails the move, leaving every file in place.
        String[] names = new File(targetPath).list();
        if (names == null)
            throw new IOException("Cannot list " + targetPath);
        ArrayList existingNames = new ArrayList<>(Arrays.asList(names));

        //Find whether there are any files with conflicting name
        boolean conflictFound = false;
        // A null list does nothing at all, not even the EventBus posts.
        if (files != null) {

            for (int i = 0; i < files.size(); i++) {
                //Get the name from selected list
                File f = new File((files.get(i)).getPath());
                String fileName = f.getName();

                //Now check whether given list already contains the name of file currently checked
                if (existingNames.contains(fileName)) {
                    conflictFound = true;
                    break;
                }
            }

            if (!conflictFound) {
                for (int i = 0; i < files.size(); i++) {
                    File f = new File((files.get(i)).getPath());
                    moveFile(targetPath, f);
                }
                // These calls run only on the direct path; on the prompt path, each listener makes
                // them after its own loop.
                EventBus.getDefault().post(linsUtils.rbfEvent);

                EventBus.getDefault().post("filedlted");
            } else {
                // The prompt receives the listing taken above, so the listeners judge clashes
                // against the folder as it was before any move.
                showOverwriteDialog(targetPath, files, existingNames);
            }
        }
    }

    public final void showOverwriteDialog(String targetPath, final ArrayList files, final ArrayList existingNames) {

        // The positive button overwrites, neutral skips clashing files and negative renames them;
        // each listener gets this fragment so it can reach moveFile.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.overwrite)
                .setMessage(getString(R.string.overwritemsg) + " ?")
                .setPositiveButton(R.string.overwrite, new OverwriteListener(MoveToDialog.this, files, targetPath))
                .setNeutralButton(R.string.skp, new SkipListener(MoveToDialog.this, files, existingNames, targetPath))
                .setNegativeButton(R.string.rename, new RenameConflictListener(MoveToDialog.this, files, existingNames, targetPath))
                .create().show();
    }

    //MOVES ONE FILE
    public final void moveFile(String targetPath, File source) throws IOException {
        linsUtils.refreshFileCache(source.getAbsolutePath());
        File target = new File(targetPath, source.getName());
        linsUtils.refreshFileCache(target.getAbsolutePath());

        FileChannel src = null;
        FileChannel dst = null;
        try {

            // Opening the output first creates or truncates the destination, which is how a file
            // of the same name gets replaced.
            dst = new FileOutputStream(target).getChannel();
            src = new FileInputStream(source).getChannel();
            // transferTo may copy fewer bytes than asked, so it is called until all are copied.
            long copied = 0;
            while (copied < src.size())
                copied += src.transferTo(copied, src.size() - copied, dst);
            src.close();
            // The source is deleted only after every byte has been copied. If either stream fails
            // to open or the copy throws, the source is kept and the finally block closes
            // whatever was opened.
            source.delete();

        } finally {
            // Closing src a second time after the close in the try does nothing, since closing an
            // already closed channel has no effect.
            if (src != null)
                src.close();

            if (dst != null) {
                dst.close();
            }
        }

    }

    @NonNull
    public final String[] listSubdirs(File rootDir) {
        // DirectoryFilter keeps only subdirectories. Names sort in natural String order, so
        // uppercase comes before lowercase: "Zoo" lists before "apple".
        String[] names = rootDir.list(new DirectoryFilter(MoveToDialog.this));
        Arrays.sort(names);
        return names;
    }

}
