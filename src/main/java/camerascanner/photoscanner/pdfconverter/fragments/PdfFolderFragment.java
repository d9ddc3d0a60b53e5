/*
 * Lists one storage folder, taken from the hosting activity's "url" intent extra, as
 * subdirectories followed by PDF files, and lets the user open, move, share or delete them. A
 * background load task builds the list in the order chosen in a sort dialog and hands it to the
 * adapter. The layout mode (grid or list) and the sort mode are kept in private shared
 * preferences. Any change to the list goes back through startLoadTask: adapter data changes,
 * EventBus messages, sort choices and deletions. A contextual action mode drives multi-selection
 * and its Move, Delete and Share actions.
 */
package camerascanner.photoscanner.pdfconverter.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_BatchScanDirectory;
import camerascanner.photoscanner.pdfconverter.activity.CameraPermissionFragment;
import camerascanner.photoscanner.pdfconverter.adapter.PdfFileListAdapter;
import camerascanner.photoscanner.pdfconverter.model.FileItem2;
import camerascanner.photoscanner.pdfconverter.extras.RecyclerClickSupport;
import camerascanner.photoscanner.pdfconverter.fragments.moveto.PdfMoveToDialogFragment;
import camerascanner.photoscanner.pdfconverter.utils.PdfUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter reports edits through DataChangeListener, and onDataChanged answers each report with
 * a full reload of the folder.
 */
public class PdfFolderFragment extends CameraPermissionFragment implements PdfFileListAdapter.DataChangeListener {

    private final int pendingRequest = 99;

    /**
     * Folder whose contents are listed. It is also the folder in which the file named by a
     * PDF-created event is looked up.
     */
    private String folderPath = "";
    private ArrayList<Integer> pdfFiles;
    /**
     * Static, so every instance shares them, and each onCreate reassigns them. Key "uimpdff" holds
     * the layout mode (0 grid, 1 list) and "smpdff" holds the sort mode (0 to 3).
     */
    private static SharedPreferences sharedPrefs;
    private static SharedPreferences.Editor prefsEditor;

    /**
     * Non-null exactly while the contextual selection mode is shown. onDestroyActionMode resets
     * it, which lets the next long press start a new mode.
     */
    private ActionMode actionMode;
    /**
     * Menu of the current action mode, set in onCreateActionMode. The click handlers use it to
     * show or hide the Move item.
     */
    private Menu actionModeMenu;
    /**
     * Set in onCreateOptionsMenu; toggleLayoutMode depends on it being assigned first.
     */
    private Menu optionsMenu;
    private RecyclerView recyclerView;
    private PdfFileListAdapter adapter;

    private static LinearLayoutManager linearLayoutManager;
    private static GridLayoutManager gridLayoutManager;

    /**
     * loadingSnackbar stays up while a PDF is being created, and doneSnackbar offers to view the
     * result. Both are indefinite, so they stay until dismissed.
     */
    private Snackbar loadingSnackbar, doneSnackbar;
    private int sortOrder;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the adapter, its items and the load task across
        // configuration changes. onViewCreated relies on this when it skips the reload for a
        // restored state.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Must be non-null before any listing, because findPdfFiles and findSubdirectories build a
        // File from it.
        folderPath = getActivity().getIntent().getStringExtra("url");
        pdfFiles = new ArrayList<>();
        sharedPrefs = getContext().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        prefsEditor = sharedPrefs.edit();
        // The adapter starts with no items, and the load task fills them in later. Its mode
        // argument mirrors the stored layout, 0 for grid and 1 for list.
        if (sharedPrefs.getInt("uimpdff", 0) == 0) {
            adapter = new PdfFileListAdapter(getActivity(), null, 0, this);
        } else {
            adapter = new PdfFileListAdapter(getActivity(), null, 1, this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_pdf, container, false);
        sortOrder = sharedPrefs.getInt("smpdff", 0);
        recyclerView = rootView.findViewById(R.id.recycleView);
        // The layout manager has to match the adapter mode chosen in onCreate; otherwise grid
        // items would be laid out in a list, or the reverse.
        if (sharedPrefs.getInt("uimpdff", 0) == 0) {
            gridLayoutManager = new GridLayoutManager(getActivity(), PdfUtils.getGridColumns(getContext()));
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        // A ProgressBar is appended next to the snackbar's text view, so the message shows a
        // spinner while the PDF is being built.
        loadingSnackbar = Snackbar.make(container, getString(R.string.creating) + " PDF", Snackbar.LENGTH_INDEFINITE);
        ViewGroup snackbarContent = (ViewGroup) loadingSnackbar.getView().findViewById(R.id.snackbar_text).getParent();
        ProgressBar progressBar = new ProgressBar(getContext());
        ((TextView) loadingSnackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.colorPrimary));
        snackbarContent.addView(progressBar);

        doneSnackbar = Snackbar.make(container, "PDF " + getString(R.string.created), Snackbar.LENGTH_INDEFINITE);
        ((TextView) doneSnackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.colorPrimary));

        recyclerView.setAdapter(adapter);
        // Any touch on the list hides the "created" snackbar. Returning false lets scrolling and
        // item clicks go on as usual.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (doneSnackbar != null) {
                    doneSnackbar.dismiss();
                }
                return false;
            }
        });
        // A single tap does one of two things. While selecting, it toggles the item. Otherwise it
        // opens a directory in the batch-scan screen or hands a PDF to an external viewer.
        RecyclerClickSupport.addTo(recyclerView).setOnItemClickListener(new RecyclerClickSupport.OnItemClickListener2() {
            @Override
            public void onItemClick(final RecyclerView parent,
                                     final int position,
                                     final View clickedView) {
                ArrayList<FileItem2> fileItems = adapter.getItems();
                // Move is hidden as soon as any selected item is a directory, and shown again once
                // the selection holds files only.
                if (actionMode != null) {
                    if (adapter != null) {
                        adapter.toggleSelection(position);
                        if (hasDirectoryItem()) {
                            actionModeMenu.findItem(R.id.menu_move).setVisible(false);
                        } else {
                            actionModeMenu.findItem(R.id.menu_move).setVisible(true);
                        }
                    }
                } else {
                    File file = new File(fileItems.get(position).getPath());
                    if (file.isDirectory()) {
                        // Directories open in Activity_BatchScanDirectory with the "odfbatch"
                        // flag, and the directory path goes in the same "url" extra this screen
                        // reads.
                        startActivity(new Intent(getContext(), Activity_BatchScanDirectory.class).putExtra("odfbatch", true).putExtra(
                                "url", fileItems.get(position).getPath()));
                    } else {
                        try {
                            file = new File(fileItems.get(position).getPath());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), R.string.nopdfviewer, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

        // A long press starts selection mode with the pressed item selected. If a mode is already
        // active, it returns false and leaves the event unconsumed.
        RecyclerClickSupport.addTo(recyclerView).setOnItemLongClickListener(new RecyclerClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView,
                                           int position,
                                           View v) {

                if (actionMode != null) {
                    return false;
                } else {
                    // startSupportActionMode runs onCreateActionMode, which assigns
                    // actionModeMenu, before the Move item is looked up below.
                    actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                    if (adapter.getItems().get(position).isDirectory()) {
                        try {
                            actionModeMenu.findItem(R.id.menu_move).setVisible(false);
                            actionModeMenu.findItem(R.id.menu_delete).setVisible(true);
                            actionModeMenu.findItem(R.id.menu_share).setVisible(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (adapter != null) {
                        adapter.toggleSelection(position);
                    }
                    PdfUtils.applyThemeColors(getActivity());

                    return true;
                }
            }
        });

        loadFilesBySort(PdfUtils.savedSortMode);

        // The root view must be focusable and hold focus, or the key listener below never receives
        // the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v,
                                 int keyCode,
                                 KeyEvent event) {
                // While selection mode is active, back-key presses are consumed here and never
                // reach the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (isActionModeActive()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return rootView;
    }

    private boolean isActionModeActive() {
        if (actionMode != null) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * A fresh start launches the first load. A restored state reloads nothing, since the retained
     * adapter still holds its items, and only reopens selection mode if it was open when the state
     * was saved.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            startLoadTask();
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("actnmode", false)) {
                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                PdfUtils.applyThemeColors(getActivity());
            }
        }
    }

    private void showToast(int resID) {
        Toast toast = Toast.makeText(getContext(),
                resID, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Lists and sorts the folder on a worker thread in doInBackground. The result is handed to the
     * adapter on the main thread.
     */
    private class LoadFilesTask extends AsyncTask<Void, Void, ArrayList<FileItem2>> {
        protected ArrayList<FileItem2> doInBackground(Void... params) {
            return loadFiles(params);
        }

        protected void onPostExecute(ArrayList<FileItem2> results) {
            publishResult(results);
        }

        protected ArrayList<FileItem2> loadFiles(Void... args) {
            return loadFilesBySort(PdfUtils.savedSortMode);
        }

        /**
         * A cancelled task never touches the adapter, so a superseded load cannot overwrite the
         * results of a newer one.
         */
        protected void publishResult(ArrayList<FileItem2> results) {
            super.onPostExecute(results);
            try {
                if (isCancelled()) {
                    return;
                }
                if (adapter != null) {
                    adapter.setItems(results);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * The load currently in flight, if any. An AsyncTask runs only once, so startLoadTask builds a
     * new one for every reload.
     */
    private LoadFilesTask loadTask;

    @Override
    public void onDestroyView() {
        // The task is stopped before the view goes away, so no late result reaches an adapter that
        // is no longer shown.
        cancelLoadTask();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        cancelLoadTask();
        super.onDestroy();
    }

    /**
     * Saved so that onViewCreated can reopen selection mode after the fragment is recreated.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("actnmode", actionMode != null);
        super.onSaveInstanceState(outState);
    }

    private void cancelLoadTask() {
        // The reference is cleared only for an unfinished task; a finished task stays referenced.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * An unfinished earlier load is cancelled before the new one starts, so at most one load is
     * running when this returns.
     */
    private void startLoadTask() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new LoadFilesTask();
        loadTask.execute();
    }

    /**
     * EventBus subscriber, delivered on the main thread. Null events are ignored. So is any event
     * that arrives before PdfUtils.isTaskFinished reports the current load task as finished.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final String event) {
        if (event != null) {
            if (!PdfUtils.isTaskFinished(loadTask)) {
                return;
            }

            // The "filedlted" and "intestad" events both just reload the list.
            if (event.equals("filedlted")) {
                startLoadTask();
            } else if (event.equals(PdfUtils.preExecuteEvent)) {
                loadingSnackbar.show();

            } else if (event.contains(PdfUtils.postExecuteEvent)) {
                if(getActivity()!= null && isAdded()) {
                    if (loadingSnackbar != null && doneSnackbar.isShown()) {
                        try {
                            loadingSnackbar.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The View action rebuilds the created file's path from the event text. For
                    // example, the postExecuteEvent marker followed by "scan1" opens
                    // folderPath/scan1.pdf.
                    doneSnackbar.setAction(getResources().getString(R.string.view), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pdfFileName = event.replace(PdfUtils.postExecuteEvent, "");
                            File file;
                            try {
                                file = new File(folderPath + File.separator + pdfFileName + ".pdf");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {

                                Toast.makeText(getContext(), R.string.nopdfviewer, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    doneSnackbar.show();
                }
            } else if (event.equals("intestad")) {
                startLoadTask();
            }
        }

    }

    /**
     * Called by the adapter after it changes the data, and it rebuilds the whole list from disk.
     */
    @Override
    public void onDataChanged() {
        startLoadTask();
    }


    /**
     * Builds the list in two blocks, subdirectories first and then PDFs, both ordered by the same
     * sort choice. The comparator is only matched with equals against the commons-io constants and
     * is never invoked on files directly.
     */
    public ArrayList<FileItem2> getSortedPdfs(Comparator<File> comparator) {
        File[] pdfFiles = findPdfFiles(new File(folderPath));
        File[] dirFiles = findSubdirectories();
        ArrayList<FileItem2> fileItems = new ArrayList<>();

        addDirectoriesSorted(comparator, fileItems, dirFiles);

        sortAndAddFiles(comparator, fileItems, pdfFiles);

        return fileItems;
    }

    /**
     * The name branch orders files case-insensitively. The date branch orders them by their own
     * last-modified time. An array that is null or empty adds nothing.
     */
    private void sortAndAddFiles(final Comparator<File> comparator, ArrayList<FileItem2> fileItems, File[] fileArray) {
        if (fileArray != null && fileArray.length > 0) {
            if (comparator.equals(NameFileComparator.NAME_COMPARATOR) || comparator.equals(NameFileComparator.NAME_REVERSE)) {
                Arrays.sort(fileArray, new Comparator() {

                    @Override
                    public int compare(Object o1,
                                       Object o2) {
                        return compareFiles((File) o1, (File) o2);
                    }

                    public int compareFiles(File file1,
                                            File file2) {
                        if (comparator.equals(NameFileComparator.NAME_COMPARATOR)) {
                            // Names are lowercased with the default locale before comparing. For
                            // example, "b.pdf" and "A.pdf" sort as A.pdf, b.pdf under
                            // NAME_COMPARATOR, and as b.pdf, A.pdf under NAME_REVERSE.
                            return file1.getName().toLowerCase(Locale.getDefault()).compareTo(file2.getName().toLowerCase(Locale.getDefault()));
                        } else {
                            return file2.getName().toLowerCase(Locale.getDefault()).compareTo(file1.getName().toLowerCase(Locale.getDefault()));
                        }

                    }
                });
            } else {
                Arrays.sort(fileArray, new Comparator() {

                    @Override
                    public int compare(Object o1,
                                       Object o2) {
                        return compareFiles((File) o1, (File) o2);
                    }

                    public int compareFiles(File file1,
                                            File file2) {
                        // LASTMODIFIED_REVERSE compares ascending, oldest first. Every other date
                        // comparator, sort mode 0 included, puts the newest first.
                        if (comparator.equals(LastModifiedFileComparator.LASTMODIFIED_REVERSE)) {
                            // Long.compare is only available from KitKat on. Older devices compare
                            // boxed Long values, which gives the same ordering.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                return Long.valueOf(file1.lastModified()).compareTo(Long.valueOf(file2.lastModified()));
                            } else {
                                return Long.compare(file1.lastModified(), file2.lastModified());
                            }
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                return Long.valueOf(file2.lastModified()).compareTo(Long.valueOf(file1.lastModified()));
                            } else {
                                return Long.compare(file2.lastModified(), file1.lastModified());
                            }
                        }
                    }
                });
            }
            addFileItems(fileItems, fileArray);
        }
    }

    /**
     * Name sorting works as for files. Date sorting orders directories by their newest entry
     * rather than their own timestamp, as mapToParentDirectories does. The result is appended
     * before any PDF because getSortedPdfs calls this method first.
     */
    private void addDirectoriesSorted(Comparator<File> comparator, ArrayList<FileItem2> fileItems, File[] dirFiles) {
        if (dirFiles != null && dirFiles.length > 0) {
            if (comparator.equals(NameFileComparator.NAME_COMPARATOR) || comparator.equals(NameFileComparator.NAME_REVERSE)) {
                //Sort
                Arrays.sort(dirFiles, new Comparator() {

                    @Override
                    public int compare(Object o1,
                                       Object o2) {
                        return compareFiles((File) o1, (File) o2);
                    }

                    public int compareFiles(File file1,
                                            File file2) {
                        if (comparator.equals(NameFileComparator.NAME_COMPARATOR)) {
                            return file1.getName().toLowerCase(Locale.getDefault()).compareTo(file2.getName().toLowerCase(Locale.getDefault()));
                        } else {
                            return file2.getName().toLowerCase(Locale.getDefault()).compareTo(file1.getName().toLowerCase(Locale.getDefault()));
                        }

                    }
                });
            } else {
                //Sort by the newest file in each directory and map back to the directories
                dirFiles = mapToParentDirectories(dirFiles, comparator);
            }
            addFileItems(fileItems, dirFiles);
        }
    }

    /**
     * Each entry becomes a FileItem2 holding its absolute path, its last-modified date formatted
     * as day/month/year, its name and its directory flag.
     */
    private void addFileItems(ArrayList<FileItem2> fileItems, File[] fileArray) {
        if (fileArray.length > 0) {
            for (int i = 0; i < fileArray.length; i++) {
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                fileItems.add(new FileItem2(fileArray[i].getAbsolutePath(), df.format(fileArray[i].lastModified()),
                        fileArray[i].getName(), fileArray[i].isDirectory()));
            }
        }
    }

    /**
     * Accepts any name containing ".pdf" anywhere, so "a.pdf" and "a.pdf.txt" both match. Only the
     * given folder is searched, not its subfolders.
     */
    private File[] findPdfFiles(File directory) {
        return directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.contains(".pdf");
            }
        });
    }

    /**
     * Returns every entry of folderPath that is a directory, hidden ones included.
     */
    private File[] findSubdirectories() {
        File dir = new File(folderPath);
        return dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File directory, String fileName) {
                if (new File(directory, fileName).isDirectory()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Replaces each directory with its newest entry, sorts those entries by date, then maps each
     * one back to its parent. The result is the directories ordered by their latest content.
     */
    private File[] mapToParentDirectories(File[] dirFiles, Comparator<File> comparator) {
        ArrayList<File> latestFiles = latestFilePerDirectory(dirFiles);
        File[] sortedFiles = latestFiles.toArray(new File[latestFiles.size()]);
        // With LASTMODIFIED_COMPARATOR, newest comes first. If A's newest child is at time 200 and
        // B's at 100, the result is [A, B]; any other comparator gives [B, A].
        if (comparator.equals(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR)) {
            Arrays.sort(sortedFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        } else {
            Arrays.sort(sortedFiles, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        }
        for (int index = 0; index < sortedFiles.length; index++) {
            // getParent of the newest entry is the directory it came from, and the same holds for
            // the placeholder of an empty directory.
            sortedFiles[index] = new File(sortedFiles[index].getAbsoluteFile().getParent());
        }
        return sortedFiles;
    }

    /**
     * Yields one File per directory, in the input order: the most recently modified child, or a
     * placeholder for an empty directory.
     */
    @NonNull
    private ArrayList<File> latestFilePerDirectory(File[] dirFiles) {
        ArrayList<File> latestFiles = new ArrayList<>(dirFiles.length);
        for (int i = 0; i < dirFiles.length; i++) {
            File[] files = dirFiles[i].listFiles();

            if (files.length > 0) {
                Arrays.sort(files, new Comparator() {
                    @Override
                    public int compare(Object o1,
                                       Object o2) {
                        return compareFiles((File) o1, (File) o2);
                    }

                    public int compareFiles(File file1,
                                            File file2) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            return Long.valueOf(file1.lastModified()).compareTo(Long.valueOf(file2.lastModified()));
                        } else {
                            return Long.compare(file1.lastModified(), file2.lastModified());
                        }
                    }
                });
                // After the ascending sort, the last element is the most recently modified child,
                // whether it is a file or a subdirectory.
                latestFiles.add(files[files.length - 1]);
            } else {
                // The placeholder path does not exist, so its lastModified is 0. Empty directories
                // therefore count as oldest, last in newest-first order and first in oldest-first
                // order.
                latestFiles.add(new File(dirFiles[i] + "/.empty.jpg"));
            }
        }
        return latestFiles;
    }

    /**
     * A negative argument falls back to the stored "smpdff" value. Mode 0 is newest first, 1
     * oldest first, 2 names A to Z and 3 names Z to A. Any other value behaves like 0.
     */
    private ArrayList<FileItem2> loadFilesBySort(int sortOrder) {
        if (sortOrder < 0) {
            sortOrder = sharedPrefs.getInt("smpdff", 0);
        }

        if (sortOrder == 0) {
            return getSortedPdfs(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        } else if (sortOrder == 1) {
            return getSortedPdfs(LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        } else if (sortOrder == 2) {
            return getSortedPdfs(NameFileComparator.NAME_COMPARATOR);
        } else if (sortOrder == 3) {
            return getSortedPdfs(NameFileComparator.NAME_REVERSE);
        } else {
            return getSortedPdfs(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        }
    }

    /**
     * Swaps between grid and list. It installs a new adapter, carrying over the current items in
     * the other mode, together with a matching layout manager, and stores the new mode.
     */
    public void toggleLayoutMode() {
        // optionsMenu must already be set by onCreateOptionsMenu, or this call throws.
        MenuItem item = optionsMenu.findItem(R.id.action_grid_list);
        if (sharedPrefs.getInt("uimpdff", 0) == 0) {
            if (item != null) {
                item.setTitle(R.string.grd_vue);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new PdfFileListAdapter(getContext(), adapter.getItems(), 1, this);
            recyclerView.setAdapter(adapter);
            prefsEditor.putInt("uimpdff", 1);
            // commit writes synchronously, so the new mode is stored before this method returns.
            prefsEditor.commit();
        } else {
            if (item != null) {
                item.setTitle(R.string.lst_vue);
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), PdfUtils.getGridColumns(getContext())));
            adapter = new PdfFileListAdapter(getContext(), adapter.getItems(), 0, this);
            recyclerView.setAdapter(adapter);
            prefsEditor.putInt("uimpdff", 0);
            prefsEditor.commit();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The grid/list item is titled with the mode it will switch to: list while in grid, grid while
     * in list.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        inflater.inflate(R.menu.menu_pdf_folder_fragment, menu);
        optionsMenu = menu;
        MenuItem item = optionsMenu.findItem(R.id.action_grid_list);
        if (sharedPrefs.getInt("uimpdff", 0) == 0) {
            if (item != null) {
                item.setTitle(R.string.lst_vue);
            }
        } else if (item != null) {
            item.setTitle(R.string.grd_vue);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns true for every item, handled or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_grid_list:
                toggleLayoutMode();
                break;
            case R.id.action_sort:
                showSortDialog();
                break;
        }
        return true;
    }

    /**
     * Opens a title-less dialog of four radio buttons with the stored sort mode pre-checked.
     * Picking one stores its value, closes the dialog and reloads the list.
     */
    public void showSortDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sort_selection);
        RadioButton radioAZ = dialog.findViewById(R.id.radio_az);
        RadioButton radioZA = dialog.findViewById(R.id.radio_za);
        RadioButton radioDateAZ = dialog.findViewById(R.id.radio_date_az);
        RadioButton radioDateZA = dialog.findViewById(R.id.radio_date_za);
        if (sharedPrefs.getInt("smpdff", 0) == 0) {
            radioDateAZ.setChecked(true);
        } else if (sharedPrefs.getInt("smpdff", 0) == 1) {
            radioDateZA.setChecked(true);
        } else if (sharedPrefs.getInt("smpdff", 0) == 2) {
            radioAZ.setChecked(true);
        } else if (sharedPrefs.getInt("smpdff", 0) == 3) {
            radioZA.setChecked(true);
        }
        radioDateAZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("smpdff", 0);
                // apply updates the in-memory preferences at once. A reload that falls back to the
                // stored "smpdff" value therefore sees the new mode, even before it reaches disk.
                prefsEditor.apply();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The argument is not used; reloadAfterSort always just restarts the load task.
                reloadAfterSort(3);
            }
        });
        radioDateZA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("smpdff", 1);
                prefsEditor.apply();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                reloadAfterSort(3);
            }
        });
        radioAZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("smpdff", 2);
                prefsEditor.apply();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reloadAfterSort(3);
            }
        });
        radioZA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("smpdff", 3);
                prefsEditor.apply();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reloadAfterSort(3);
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    private void reloadAfterSort(int reloadType) {
        startLoadTask();
    }

    /**
     * Drives the selection mode. Creating it inflates the action menu, the three actions work on
     * the adapter's selected items, and destroying it clears the selection.
     */
    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode,
                                          Menu menu) {
            mode.getMenuInflater().inflate(R.menu.action_menu_fragment_pdf,
                    menu);
            actionModeMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode,
                                           Menu menu) {
            // Returning false tells the framework the menu was not changed on prepare; the
            // handlers show or hide Move themselves.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode,
                                           MenuItem item) {
            ArrayList<FileItem2> items;
            // Returns true for every item, including ids that match no case.
            switch (item.getItemId()) {
                case R.id.menu_move:
                    items = adapter.getSelectedItems();
                    moveItems(items, mode);
                    break;
                case R.id.menu_delete:
                    items = adapter.getSelectedItems();
                    confirmDelete(items, mode);
                    break;
                case R.id.menu_share:
                    items = adapter.getSelectedItems();
                    shareItems(items, mode);
                    break;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing this lets the next long press start a new mode, and lets back-key presses
            // reach the activity again.
            actionMode = null;
            if (adapter != null) {
                adapter.clearSelection();
            }
        }

        // Hands the selection to PdfMoveToDialogFragment and closes selection mode. An empty
        // selection only shows a toast.
        private void moveItems(ArrayList<FileItem2> items, ActionMode mode) {
            if (items.size() > 0) {
                PdfMoveToDialogFragment moveToDlg = PdfMoveToDialogFragment.newInstance(items, true);
                // getContext() is cast to AppCompatActivity, so the hosting activity must be one.
                FragmentManager fm = ((AppCompatActivity) getContext()).getSupportFragmentManager();
                // commitAllowingStateLoss lets the dialog be added even after the activity's state
                // has been saved, where commit would throw.
                fm.beginTransaction().add(moveToDlg, "moveto").commitAllowingStateLoss();
                mode.finish();
            } else {
                showToast(R.string.noitemslected);
            }
        }

        // Shares every selected PDF in one ACTION_SEND_MULTIPLE intent. A selected directory adds
        // the PDFs directly inside it, found with the same ".pdf" name test.
        private void shareItems(ArrayList<FileItem2> items, ActionMode mode) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, " ");
            shareIntent.setType("application/pdf");
            ArrayList<Uri> uris = new ArrayList<>();
            File file = null;

            // file only keeps the last non-directory item. The zero-length check below looks at
            // that one file alone.
            for (FileItem2 item : items) {
                if (item.isDirectory()) {
                    File[] childFiles = findPdfFiles(new File(item.getPath()));
                    for (File pdf : childFiles) {
                        // FileProvider turns each path into a content Uri under the
                        // "com.myfileprovider" authority. It throws if no provider has that
                        // authority or the file lies outside its configured paths.
                        uris.add(FileProvider.getUriForFile(getContext(), "com.myfileprovider", pdf));
                    }
                } else {
                    file = new File(item.getPath());
                    uris.add(FileProvider.getUriForFile(getContext(), "com.myfileprovider", file));
                }
            }
            // Nothing is shared, and action mode stays open, when no file was collected or the last
            // non-directory item selected is zero bytes long.
            if (uris.size() > 0) {
                if (file == null || file.length() > 0) {
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    startActivity(shareIntent);
                    mode.finish();
                } else {
                    showToast(R.string.noitemslected);
                }
            } else {
                showToast(R.string.noitemslected);
            }
        }
    };

    /**
     * Asks for confirmation before deleting. An empty selection only shows a toast. Yes deletes
     * every item, reloads the list and closes selection mode; No just closes the dialog.
     */
    private void confirmDelete(final ArrayList<FileItem2> items, final ActionMode mode) {

        if (items.size() > 0) {
            AlertDialog.Builder confirmDialog = new AlertDialog.Builder(getContext());
            confirmDialog.setTitle(R.string.confirm);
            confirmDialog.setMessage(getContext().getString(R.string.want_to_del) + " ?");
            confirmDialog.setCancelable(true);
            confirmDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    for (FileItem2 item : items) {
                        if (item.isDirectory()) {
                            try {
                                // Directories are removed recursively. An IOException is logged
                                // and the loop moves on to the next item.
                                FileUtils.deleteDirectory(new File(item.getPath()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            File file = new File(item.getPath());
                            // The result of delete is not checked, so a file that stays on disk
                            // simply shows up again on the reload.
                            file.delete();
                        }
                    }
                    // The reload starts before the mode finishes, so the list is rebuilt from disk
                    // whether or not every delete succeeded.
                    startLoadTask();
                    mode.finish();
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {

                    }
                }
            });
            confirmDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {

                    }
                }
            });
            AlertDialog alert = confirmDialog.create();
            alert.show();
        } else {
            showToast(R.string.noitemslected);
        }
    }

    /**
     * True as soon as any selected item is a directory. The click handler uses it to hide Move.
     */
    private boolean hasDirectoryItem() {
        ArrayList<FileItem2> items = adapter.getSelectedItems();
        for (FileItem2 item : items) {
            if (item.isDirectory()) {
                return true;
            }
        }
        return false;
    }

}
