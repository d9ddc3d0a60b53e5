/*
 * Shows a dialog that lets the user pick a subfolder of PdfUtils.pdfDirectory, or, when allowed,
 * the root itself, and moves the chosen PDF files there. newInstance stores the selection and the
 * Home flag in static fields. onCreate lists and sorts the subfolders and hands them to
 * MoveToAdapter, and onCreateView wires up the list and buttons. The OK handler may first create a
 * new folder, then calls moveFiles. moveFiles either moves every file at once or, when any name
 * already exists in the target, hands over to a conflict dialog offering overwrite, skip or
 * rename. Each move is a channel copy followed by deleting the source, and events are posted on
 * the default EventBus afterwards.
 */
package camerascanner.photoscanner.pdfconverter.fragments.moveto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import camerascanner.photoscanner.pdfconverter.extras.RecyclerClickSupport;
import camerascanner.photoscanner.pdfconverter.model.FileItem2;
import camerascanner.photoscanner.pdfconverter.utils.PdfUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;

public class PdfMoveToDialogFragment extends DialogFragment {
    /**
     * Static, so it is shared by every instance and set only through newInstance; no arguments
     * Bundle carries it.
     */
    private static boolean showHomeOption;
    private MoveToAdapter adapter;
    /**
     * Subfolder names, not full paths, under PdfUtils.pdfDirectory in sorted order. Positions here
     * match the adapter's rows, which the click handler relies on.
     */
    private ArrayList<String> folderNames;
    /**
     * Static like showHomeOption and kept by reference, so changes to the caller's list after
     * newInstance are seen when OK is pressed.
     */
    private static ArrayList<FileItem2> selectedFiles;


    /**
     * The list is stored by reference, and showHome decides whether the Home checkbox is offered.
     */
    public static PdfMoveToDialogFragment newInstance(ArrayList<FileItem2> selection, boolean showHome) {
        PdfMoveToDialogFragment frag = new PdfMoveToDialogFragment();


        selectedFiles = selection;
        showHomeOption = showHome;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps folderNames and adapter across configuration changes
        // instead of rebuilding them.
        setRetainInstance(true);
        // The names are sorted before being wrapped, so the list is in String order, which puts
        // upper-case names before lower-case ones.
        String[] directories = listSubdirectories(new File(PdfUtils.pdfDirectory));
        folderNames = new ArrayList<>(Arrays.asList(directories));
        // drop the folder whose name matches the "url" extra of the hosting activity
        for (String path : folderNames) {
            // Only last path segments are compared, so a "url" extra holding a full path matches
            // the folder with the same name. The removal inside the for-each is followed at once
            // by the break, so the iterator is not advanced after the change. If the extra is
            // missing, building a File from null throws; the catch swallows it and the break ends
            // the loop with nothing removed.
            try {
                if (!new File(path).getName().equals(new File(getActivity().getIntent()
                        .getStringExtra("url")).getName())) {
                    continue;
                }
                folderNames.remove(path);
            } catch (Exception e) {
            }
            break;

        }

        adapter = new MoveToAdapter(folderNames, getContext());


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the window gets its content, which is
        // why it is done here rather than in onCreateView.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.dialog_moveto, container, false);

        final RecyclerView recyclerView = view.findViewById(R.id.list_folder);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        RecyclerClickSupport.addTo(recyclerView).setOnItemClickListener(new RecyclerClickSupport.OnItemClickListener2() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // The position indexes folderNames directly. The chosen name is kept in the
                // adapter's selectedPath, which the OK handler reads later.
                adapter.selectedPath = folderNames.get(position);
                v.setBackgroundColor(getResources().getColor(R.color.color_dialog_dir_selection));
                adapter.notifyDataSetChanged();
            }
        });

        final TextView pathText = view.findViewById(R.id.txt_dir_path);
        ImageButton addFolderButton = view.findViewById(R.id.img_add_newdir);
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        Button okButton = view.findViewById(R.id.btn_okey);
        ImageView closeButton = view.findViewById(R.id.img_close_dir);
        final LinearLayout newFolderLayout = view.findViewById(R.id.lnr_newfolder);
        final EditText folderNameEdit = view.findViewById(R.id.edt_txt_foldername);
        final CheckBox homeCheckBox = view.findViewById(R.id.chk_home);

        // show Home option if needed
        if (showHomeOption) {
            homeCheckBox.setVisibility(View.VISIBLE);
            homeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking Home hides the folder list, since the root directory then becomes
                    // the target regardless of any selected row.
                    if (isChecked) {
                        recyclerView.setVisibility(View.GONE);
                        Toast.makeText(getContext(), R.string.movetohome, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        String path = PdfUtils.pdfDirectory;
        // For display only: the external storage prefix is swapped for the label "SDcard", so a
        // directory under external storage shows as SDcard followed by the rest of its path.
        String displayPath = path.replace("" + Environment.getExternalStorageDirectory(),
                "SDcard");
        pathText.setText(displayPath);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new folder is made only while the name field has focus and is non-empty. The
                // typed name replaces selectedPath and is appended to pdfDirectory with no
                // separator added here. An existing folder or a failed mkdir returns before
                // anything is moved.
                if (folderNameEdit.isFocused() && folderNameEdit.length() > 0) {
                    adapter.selectedPath = "" + folderNameEdit.getText();
                    File newFolder = new File(PdfUtils.pdfDirectory + adapter.selectedPath);
                    if (newFolder.exists()) {
                        Toast.makeText(getContext(), getContext().getString(R.string.diralredyexist)
                                , Toast.LENGTH_LONG).show();
                        return;
                    } else if (!newFolder.mkdir()) {
                        Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
                        return;
                    }

                }
                // Home takes precedence over any selected folder and moves the files into
                // pdfDirectory itself.
                if (homeCheckBox.isChecked()) {
                    try {
                        moveFiles(PdfUtils.pdfDirectory, selectedFiles);
                        EventBus.getDefault().post("filedlted");
                        // commitAllowingStateLoss lets the removal go through even after the
                        // activity has saved its state. If moveFiles throws in this branch, only
                        // the trace is printed and the dialog stays open.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(PdfMoveToDialogFragment.this).commitAllowingStateLoss();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (adapter.selectedPath.length() > 0) {
                    // Reached only when selectedPath is non-empty, holding either a clicked folder
                    // or a folder just created above.
                    try {

                        if (showHomeOption) {
                            moveFiles(PdfUtils.pdfDirectory
                                            + adapter.selectedPath, selectedFiles);

                        } else {
                            moveFiles(PdfUtils.pdfDirectory
                                    + adapter.selectedPath, selectedFiles);
                        }
                        EventBus.getDefault().post("filedlted");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
                    }

                    // The dialog is dismissed even when moveFiles throws, after the error toast.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .remove(PdfMoveToDialogFragment.this).commitAllowingStateLoss();


                } else {
                    Toast.makeText(getContext(), R.string.nodireselected, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Opening the new-folder row hides the list; the close button below reverses both changes.
        addFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newFolderLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newFolderLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });

        folderNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focusing the name field clears any list selection, so OK treats the typed name,
                // not an earlier click, as the target.
                if (hasFocus) {
                    adapter.selectedPath = "";
                    newFolderLayout.setBackgroundColor(0x30000000);

                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(PdfMoveToDialogFragment.this).commitAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizing in onResume runs once the dialog window exists, and again after every resume.
        updateDialogSize();
    }

    private void updateDialogSize() {
        Point point = new Point();
        Activity activity = (Activity) getContext();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // Integer arithmetic: a 1080x1920 display gives a 972x1152 dialog.
        int newWidth = point.x * 90 / 100;
        int newHeight = point.y * 60 / 100;

        //noinspection ConstantConditions
        getDialog().getWindow().setLayout(newWidth, newHeight);
    }

    /**
     * Checks the target's existing names first. With no clash, every file is moved at once.
     * Otherwise the conflict dialog takes over and this method returns without moving anything;
     * the events are still posted, so in that case they go out before the user has chosen. A null
     * files list does nothing.
     */
    private void moveFiles(String folder, final ArrayList<FileItem2> files) throws IOException {

        // check if duplicate file exists
        boolean hasDuplicates = false;
        // Only entries directly inside the target are compared, against each source's file name.
        final ArrayList<String> fileNames = new ArrayList<>(Arrays.asList((new File(folder).list())));
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                File file = new File(files.get(i).getPath());
                if (fileNames.contains(file.getName())) {
                    hasDuplicates = true;
                    break;
                }
            }

            if (!hasDuplicates) {
                for (int i = 0; i < files.size(); i++) {
                    File file = new File(files.get(i).getPath());
                    moveFile(folder, file);
                }
            } else {

                showConflictDialog(folder, files, fileNames);
            }
            EventBus.getDefault().post(PdfUtils.rbfEvent);
            EventBus.getDefault().post("filedlted");
        }
    }


    /**
     * Each button works on the whole selection. Overwrite moves every file, and moveFile's
     * FileOutputStream truncates any same-named target. Skip moves only files whose names were not
     * already in the target. Rename gives each clashing file a free name beside its source,
     * renames it there, then moves it. An error on one file is printed and the loop goes on.
     */
    private void showConflictDialog(final String folder, final ArrayList<FileItem2> files, final ArrayList<String> fileNames) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.overwrite);
        builder.setMessage(getString(R.string.overwritemsg) + " ?");

        builder.setPositiveButton(R.string.overwrite, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                for (int j = 0; j < files.size(); j++) {
                    File file = new File(files.get(j).getPath());
                    try {
                        moveFile(folder, file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(PdfUtils.rbfEvent);
                EventBus.getDefault().post("filedlted");
            }
        });

        builder.setNeutralButton(R.string.skp, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int j = 0; j < files.size(); j++) {
                            File file = new File(files.get(j).getPath());
                            if (!fileNames.contains(file.getName())) {
                                try {
                                    moveFile(folder, file);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        EventBus.getDefault().post(PdfUtils.rbfEvent);
                        EventBus.getDefault().post("filedlted");
                    }
                });

        builder.setNegativeButton(R.string.rename, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The suffix is shared by all files, so it keeps counting up: a.pdf then b.pdf may
                // become a1.pdf and b2.pdf.
                int suffix = 1;
                for (int j = 0; j < files.size(); j++) {
                    File file = new File(files.get(j).getPath());
                    String newName = file.getName();
                    // A name not in the target leaves newName as the original, so that file is
                    // moved unchanged.
                    if (fileNames.contains(newName)) {
                        while (fileNames.contains(newName) || new File(file.getParentFile(), newName).exists()) {
                            // Builds the new name from the original name plus the counter, and
                            // always ends it in ".pdf"; it must be free in the target and beside
                            // the source, where the file is renamed first.
                            newName = PdfUtils.stripExtension(file.getName()) + suffix++ + ".pdf";
                        }
                        File source = new File(files.get(j).getPath());
                        source.renameTo(new File(new File(files.get(j).getPath()).getParentFile() + "/" + newName));

                    }
                    try {
                        // The path is rebuilt from the source's parent and newName; for a renamed
                        // file, that is the name it was just given.
                        moveFile(folder, new File(new File(files.get(j).getPath()).getParentFile() + "/" + newName));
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

    /**
     * Moves by copying: the whole file is transferred through FileChannel into a file of the same
     * name in folder, then the source is deleted. A target with that name is created or truncated.
     */
    private void moveFile(String folder, File file) throws IOException {
        File newFile = new File(folder, file.getName());

        FileChannel outputChannel = null;
        FileChannel inputChannel = null;
        try {
            outputChannel = new FileOutputStream(newFile).getChannel();
            inputChannel = new FileInputStream(file).getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            // The input channel is closed before the delete, so the source is not still open when
            // it is removed. Closing it again in finally has no effect on an already closed
            // channel.
            inputChannel.close();

            file.delete();
        } finally {
            if (inputChannel != null) inputChannel.close();
            if (outputChannel != null) outputChannel.close();
        }
    }

    @NonNull
    private String[] listSubdirectories(File folder) {
        // Keeps only entries that are directories and returns their names, not paths, sorted.
        String[] subDirectories = folder.list(new FilenameFilter() {
            @Override
            public boolean accept(File current, String name) {
                return new File(current, name).isDirectory();
            }
        });
        Arrays.sort(subDirectories);
        return subDirectories;
    }
}
