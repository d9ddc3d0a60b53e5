/*
 * Lets the user pick a folder under PdfUtils.imagesDirectory, create a new one, or choose the
 * images directory itself, then moves the selected image files there. The files and the
 * home-option flag are handed over through static fields set by newInstance. onCreate builds the
 * sorted folder list without the folder that holds the activity's "url" image, and onCreateView
 * wires up the list, the new-folder row and the buttons. The OK handler settles on a target and
 * calls moveFiles, which moves everything at once when no names clash and otherwise shows an
 * overwrite/skip/rename dialog that does the moves itself. Each completed batch posts
 * PdfUtils.rbfEvent and then "filedlted" on the EventBus.
 */
package camerascanner.photoscanner.pdfconverter.fragments.moveto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.adapter.MoveToAdapter;
import camerascanner.photoscanner.pdfconverter.model.FileItem;
import camerascanner.photoscanner.pdfconverter.extras.RecyclerClickSupport;
import camerascanner.photoscanner.pdfconverter.utils.PdfUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

// dialog for moving images into another folder
public class MoveToDialogFragment extends DialogFragment {

    /**
     * Static, so the values from the latest newInstance call are shared by every instance and are
     * not stored in the fragment arguments.
     */
    private static boolean showHomeOption;
    /**
     * Files to move; a null list makes moveFiles do nothing.
     */
    private static ArrayList<FileItem> selectedFiles;
    /**
     * Bare folder names, not full paths; when moving, the chosen name is appended to
     * PdfUtils.imagesDirectory.
     */
    private ArrayList<String> folderNames;
    private MoveToAdapter folderAdapter;

    /**
     * Writes its inputs into the static fields before returning the fragment, so a later call
     * replaces them for any dialog already created.
     */
    public static MoveToDialogFragment newInstance(ArrayList<FileItem> selection, boolean showHome) {

        MoveToDialogFragment fragment = new MoveToDialogFragment();
        selectedFiles = selection;
        showHomeOption = showHome;

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog's content is set. Here, before the
        // fragment installs its view, is early enough to drop the title bar.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the folder list and adapter built below are
        // not rebuilt on rotation.
        setRetainInstance(true);

        // list the subdirectories of the images directory
        String[] directories = listSubdirectories(new File(PdfUtils.imagesDirectory));

        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and the
        // loop below removes an entry.
        folderNames = new ArrayList<>(Arrays.asList(directories));

        // drop the folder that holds the current image
        for (String name : folderNames) {
            // Compares each folder name with the name of the parent folder of the activity's "url"
            // extra: a url ending in /Trip/a.jpg removes "Trip". The removal is followed at once
            // by break, so the list is not iterated after it changes. If the comparison throws
            // (for example, new File(null) when the extra is missing), the exception is swallowed,
            // break still ends the loop, and nothing is removed.
            try {
                if (!new File(name).getName()
                        .equals(new File(getActivity().getIntent().getStringExtra("url")).getParentFile().getName())) {
                    continue;
                }
                folderNames.remove(name);
            } catch (Exception e) {
            }
            break;
        }

        folderAdapter = new MoveToAdapter(folderNames, getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_moveto, container,
                false);
        // List of sub directory
        final RecyclerView folderList = rootView.findViewById(R.id.list_folder);

        folderList.setLayoutManager(new LinearLayoutManager(getContext()));

        folderList.setAdapter(folderAdapter);

        RecyclerClickSupport.addTo(folderList).setOnItemClickListener(new RecyclerClickSupport.OnItemClickListener2() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // A tap records that folder name as the target and tints the tapped row, then
                // notifies the adapter so all rows are rebound.
                folderAdapter.selectedPath = folderNames.get(position);
                v.setBackgroundColor(getResources().getColor(R.color.color_dialog_dir_selection));
                folderAdapter.notifyDataSetChanged();
            }
        });

        // current directory path
        TextView txtPath = rootView.findViewById(R.id.txt_dir_path);

        // add new Folder click
        ImageButton imgAddFolder = rootView.findViewById(R.id.img_add_newdir);

        // Buttons
        Button btnCancel = rootView.findViewById(R.id.btn_cancel);
        Button btnOk = rootView.findViewById(R.id.btn_okey);

        // Close dir
        ImageView imgClose = rootView.findViewById(R.id.img_close_dir);

        final LinearLayout newFolder = rootView.findViewById(R.id.lnr_newfolder);

        final EditText edtFolderName = rootView.findViewById(R.id.edt_txt_foldername);

        final CheckBox chkHome = rootView.findViewById(R.id.chk_home);

        // optionally offer moving into the images directory itself
        if (showHomeOption) {
            // The checkbox stays hidden unless newInstance asked for the home option. Ticking it
            // hides the folder list, because the target is then the images directory itself.
            chkHome.setVisibility(View.VISIBLE);
            chkHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (isChecked) {
                        folderList.setVisibility(View.GONE);
                        Toast.makeText(getContext(), R.string.movetohome, Toast.LENGTH_SHORT).show();

                    } else {
                        folderList.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // show the starting path in the text box
        String path = PdfUtils.imagesDirectory;

        // Display only: the external storage root is replaced with the word SDcard, and
        // PdfUtils.imagesDirectory itself is unchanged.
        path = path.replace(Environment.getExternalStorageDirectory() + "", "SDcard");
        txtPath.setText(path);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The typed name counts only while its field has focus: it becomes selectedPath,
                // and the folder imagesDirectory + name is created. An existing folder or a failed
                // mkdir shows a toast and returns without moving anything. A focused but empty
                // field leaves selectedPath as the empty string set on focus, so the code below
                // reports that no folder is selected unless home is ticked.
                if (edtFolderName.isFocused()) {

                    if (edtFolderName.length() > 0) {
                        folderAdapter.selectedPath = edtFolderName.getText() + "";

                        File file = new File(PdfUtils.imagesDirectory
                                + folderAdapter.selectedPath);

                        if (file.exists()) {
                            Toast.makeText(getContext(), getContext().getString(R.string.diralredyexist), Toast.LENGTH_LONG).show();
                            return;
                        } else if (!file.mkdir()) {
                            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }

                // The home checkbox overrides any folder selection. An IOException in this branch
                // is only logged, and the dialog stays open.
                if (chkHome.isChecked()) {

                    try {
                        moveFiles(PdfUtils.imagesDirectory,
                                selectedFiles);

                        EventBus.getDefault().post("filedlted");

                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .remove(MoveToDialogFragment.this)
                                .commitAllowingStateLoss();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (folderAdapter.selectedPath.length() > 0) {

                    try {

                        if (showHomeOption) {
                            moveFiles(PdfUtils.imagesDirectory
                                    + folderAdapter.selectedPath, selectedFiles);
                        } else {
                            moveFiles(PdfUtils.imagesDirectory
                                    + folderAdapter.selectedPath, selectedFiles);
                        }

                        // moveFiles may only have shown the conflict dialog before returning. In
                        // that case this event and the removal below happen before the user picks
                        // overwrite, skip or rename.
                        EventBus.getDefault().post("filedlted");

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
                    }

                    // Removed even when the move failed. commitAllowingStateLoss lets the removal
                    // go through after the activity has saved its state.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .remove(MoveToDialogFragment.this)
                            .commitAllowingStateLoss();

                } else {
                    Toast.makeText(getContext(), R.string.nodireselected,
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        imgAddFolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The new-folder row and the folder list replace each other; the close icon below
                // swaps them back.
                newFolder.setVisibility(View.VISIBLE);
                folderList.setVisibility(View.GONE);

            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                newFolder.setVisibility(View.GONE);
                folderList.setVisibility(View.VISIBLE);

            }
        });

        edtFolderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the name field drops any folder picked from the list, so OK uses
                    // the typed name. TRANSPARENT is 0, so the tint is 0x30000000: black at alpha
                    // 0x30, which is 48 of 255, about 19%.
                    folderAdapter.selectedPath = "";
                    newFolder
                            .setBackgroundColor(Color.TRANSPARENT + 0x30000000);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closes the dialog without moving anything or posting an event.
                getActivity().getSupportFragmentManager().beginTransaction().remove(MoveToDialogFragment.this).commitAllowingStateLoss();

            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        // size the dialog relative to the screen
        super.onResume();
        // Sized here because the dialog window exists once the fragment resumes, and repeating
        // this on every resume also resizes it after rotation.
        updateDialogSize();
    }

    private void updateDialogSize() {
        Point point = new Point();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        // Integer math that truncates: a 1080 x 1920 display gives a 972 x 1152 dialog.
        width = width * 90 / 100;
        height = height * 60 / 100;
        getDialog().getWindow().setLayout(width, height);
    }

    // move image files to selected location
    private void moveFiles(String directory, ArrayList<FileItem> paths)
            throws IOException {

        // Snapshot of the names already in the target, taken once. The conflict dialog's skip and
        // rename choices test against this same list.
        ArrayList<String> fileNames = new ArrayList<>(Arrays.asList(new File(directory).list()));

        boolean hasDuplicates = false;

        if (paths != null) {

            for (int i = 0; i < paths.size(); i++) {

                // A single clash sends the whole batch to the conflict dialog, and no file is
                // moved until the user chooses. For example, moving a.jpg and c.jpg into a folder
                // that holds a.jpg shows the dialog for both files.
                if (fileNames.contains(new File(paths.get(i).getPath()).getName())) {
                    hasDuplicates = true;
                    break;
                }
            }

            if (!hasDuplicates) {

                for (int i = 0; i < paths.size(); i++) {
                    moveFile(directory, new File(paths.get(i).getPath()));
                }

                // The rbfEvent object is posted before "filedlted", both in the plain path and in each
                // dialog branch.
                EventBus.getDefault().post(PdfUtils.rbfEvent);
                EventBus.getDefault().post("filedlted");

            } else {

                showConflictDialog(directory, paths, fileNames);
            }

        }
    }

    // show overwrite, skip, rename dialog
    private void showConflictDialog(final String directory, final ArrayList<FileItem> paths, final ArrayList<String> fileNames) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.overwrite);
        builder.setMessage(getString(R.string.overwritemsg) + " ?");
        builder.setPositiveButton(R.string.overwrite, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Moves every file. moveFile opens the target with FileOutputStream, which
                // replaces an existing file's contents. A failure on one file is logged and the
                // loop continues with the rest.
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i).getPath());

                    try {
                        moveFile(directory, file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                EventBus.getDefault().post(PdfUtils.rbfEvent);
                EventBus.getDefault().post("filedlted");
            }
        });

        // skip, only move files which do not exist in target path
        builder.setNeutralButton(R.string.skp,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        for (int i = 0; i < paths.size(); i++) {
                            File file = new File(paths.get(i).getPath());
                            // Only names absent from the snapshot are moved; clashing sources stay
                            // where they are.
                            if (!fileNames.contains(file.getName())) {

                                try {
                                    moveFile(directory, file);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        EventBus.getDefault().post(PdfUtils.rbfEvent);
                        EventBus.getDefault().post("filedlted");
                    }
                });

        // rename
        builder.setNegativeButton(R.string.rename,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The counter is shared by the whole batch and never reset: if a.jpg and
                        // b.jpg both clash, a.jpg becomes a1.jpg and b.jpg becomes b2.jpg.
                        int no = 1;

                        for (int i = 0; i < paths.size(); i++) {
                            File file = new File(paths.get(i).getPath());
                            String newName = file.getName();

                            if (fileNames.contains(newName)) {
                                while (fileNames.contains(newName) || new File(file.getParentFile(), newName).exists()) {
                                    // Always uses ".jpg", e.g. a.png that clashes becomes a1.jpg.
                                    // Only names in the target and beside the source are checked,
                                    // so two files in the batch can be given the same new name.
                                    newName = PdfUtils.stripExtension(file.getName()) + no + ".jpg";
                                    no++;
                                }

                                // The source is first renamed in place, and the move below then
                                // takes it from its new path. A file with no clash keeps newName
                                // equal to its own name and moves under that name.
                                new File(paths.get(i).getPath()).renameTo(new File(new File(paths.get(i).getPath()).getParentFile() + "/" + newName));
                            }

                            try {
                                moveFile(directory, new File(new File(paths.get(i).getPath()).getParentFile() + "/" + newName));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        EventBus.getDefault().post(PdfUtils.rbfEvent);
                        EventBus.getDefault().post("filedlted");
                    }

                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    private void moveFile(String directory, File file) throws IOException {

        PdfUtils.refreshImage(file.getAbsolutePath());

        // Same file name inside the target directory; an existing file with that name is
        // overwritten.
        File outputFile = new File(directory, file.getName());

        PdfUtils.refreshImage(outputFile.getAbsolutePath());

        FileChannel inputChannel = null;
        FileChannel outputChannel = null;

        try {

            outputChannel = new FileOutputStream(outputFile).getChannel();
            inputChannel = new FileInputStream(file).getChannel();
            // Copies the whole source with one transferTo call from offset 0. The source is
            // deleted only after the copy returns without throwing, so a failed copy leaves the
            // original in place.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            inputChannel.close();

            file.delete();

        } finally {
            // Closing again here covers the exception path; closing the already-closed input
            // channel has no effect.
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }

    }

    // return directories in given path
    @NonNull
    private String[] listSubdirectories(File directory) {

        // Keeps only entries that are directories, so plain files in the images directory are not
        // offered.
        String[] subDirectories = directory.list(new FilenameFilter() {

            @Override
            public boolean accept(File current, String name) {
                return new File(current, name).isDirectory();
            }
        });

        // Sorted by String natural order, so upper-case names come before lower-case ones.
        Arrays.sort(subDirectories);

        return subDirectories;
    }

}
