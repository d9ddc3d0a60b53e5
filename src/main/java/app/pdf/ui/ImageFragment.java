package camerascanner.photoscanner.pdfconverter.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_BatchScanDirectory;
import camerascanner.photoscanner.pdfconverter.activity.Activity_pager_Preview_Images;
import camerascanner.photoscanner.pdfconverter.activity.CameraPermissionFragment;
import camerascanner.photoscanner.pdfconverter.adapter.FileListAdapter;
import camerascanner.photoscanner.pdfconverter.model.FileItem;
import camerascanner.photoscanner.pdfconverter.easypermission.PermissionRequest;
import camerascanner.photoscanner.pdfconverter.extras.RecyclerClickSupport;
import camerascanner.photoscanner.pdfconverter.fragments.moveto.MoveToDialogFragment;
import camerascanner.photoscanner.pdfconverter.utils.BitmapSaver;
import camerascanner.photoscanner.pdfconverter.utils.PdfUtils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.scanlibrary.ScanActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanListFragment extends CameraPermissionFragment implements FileListAdapter.DataChangeListener {

    private FileListAdapter adapter;
    private RecyclerView recyclerView;
    private ActionMode actionMode;
    private FloatingActionMenu fabMenu;
    private final int captureRequestCode = 99;
    private static LinearLayoutManager linearLayoutManager;
    private static GridLayoutManager gridLayoutManager;
    private String capturedImagePath;
    private Snackbar progressSnackbar;
    private static SharedPreferences prefs;
    private int sortMode;
    private static SharedPreferences.Editor prefsEditor;
    private InterstitialAd interstitialAd;
    private Menu actionMenu;
    private Menu optionsMenu;
    private ArrayList<Integer> selectedPositions;
    private LoadItemsTask loadTask;

    public ScanListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance, including adapter and loadTask, is kept across configuration
        // changes. onViewCreated therefore skips reloading when state is restored.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        selectedPositions = new ArrayList<>();
        // prefs and prefsEditor are static, so all instances share them. "uimode_imgs" is 0 for
        // grid and 1 for list, and the adapter's view type is fixed at construction from it.
        prefs = getContext().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        if (prefs.getInt("uimode_imgs", 0) == 0)
            adapter = new FileListAdapter(getActivity(), null, 0, this);
        else
            adapter = new FileListAdapter(getActivity(), null, 1, this);
    }

    @PermissionRequest(value = 128)
    private void takePhotoWithPermission() {
        // Runs again after a grant because it carries the request code 128 annotation.
        if (hasPermissions()) launchCamera();
        else askPermissions();
    }

    private void launchCamera() {
        startCamera(619);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        sortMode = prefs.getInt("0", 0);

        fabMenu = (FloatingActionMenu) view.findViewById(R.id.main_menu_fab_scan);
        fabMenu.setClosedOnTouchOutside(true);
        FloatingActionButton fabCamera = (FloatingActionButton) view.findViewById(R.id.fab_camera);
        FloatingActionButton fabGallery = (FloatingActionButton) view.findViewById(R.id.fab_gallery);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);

        if (prefs.getInt("uimode_imgs", 0) == 0) {
            gridLayoutManager = new GridLayoutManager(getActivity(),PdfUtils.getGridColumns(getContext()));
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        else {
            linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0)
                    fabMenu.e(true);
                else
                    fabMenu.d(true);
            }
        });
        if (!PdfUtils.isChecked)
            loadInterstitialAd();

        // LENGTH_INDEFINITE bars stay up until dismissed in code. A touch on the list dismisses
        // the "created" bar.
        progressSnackbar = Snackbar.make(container, getString(R.string.creating) + " PDF", Snackbar.LENGTH_INDEFINITE);
        int snackbarTextId = R.id.snackbar_text;
        TextView textView = (TextView) progressSnackbar.getView().findViewById(snackbarTextId);
        ViewGroup contentLayout = (ViewGroup) textView.getParent();

        ProgressBar progressBar = new ProgressBar(getContext());
        textView = (TextView) progressSnackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        // The spinner is appended next to the message inside the snackbar's own content layout.
        contentLayout.addView(progressBar);

        createdSnackbar = Snackbar.make(container, "PDF " + getString(R.string.created), Snackbar.LENGTH_INDEFINITE);
        TextView txt = (TextView) createdSnackbar.getView().findViewById(R.id.snackbar_text);
        txt.setTextColor(getResources().getColor(R.color.colorPrimary));

        fabCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasPermissions()) startCamera(619);
                else takePhotoWithPermission();
                fabMenu.c(true);

            }
        });
        fabGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 19 a plain GET_CONTENT chooser returns under request code 9. Newer
                // versions use the file chooser, which returns under code 91.
                if (Build.VERSION.SDK_INT < 19) {
                    Intent i = new Intent();
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(i, "Select Picture"), 9);
                } else
                    openFileChooser();
                fabMenu.c(true);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (createdSnackbar != null) {
                    try {
                        createdSnackbar.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        RecyclerClickSupport.addTo(recyclerView)
                .setOnItemClickListener(new RecyclerClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, int position, View view) {
                        ArrayList<FileItem> list = adapter.getItems();
                        if (actionMode != null) {
                            if (adapter != null) {
                                adapter.toggleSelection(position);
                                // The move action is hidden as soon as any selected item is a
                                // folder. It is shown again only once every selected item is a
                                // plain image.
                                if (containsDirectory())
                                    actionMenu.findItem(R.id.menu_move).setVisible(false);
                                else
                                    actionMenu.findItem(R.id.menu_move).setVisible(true);
                            }
                            return;
                        }

                        if (list.get(position).isDirectory())
                            startActivity(new Intent(getContext(), Activity_BatchScanDirectory.class).putExtra("url", list.get(position).getPath()));

                        else {
                            try {
                                    ArrayList<String> paths = new ArrayList<String>();
                                    // Builds the pager list from non-directory items only, keeping
                                    // display order. Folders are always listed first, so idx is
                                    // the position among images. Example: 2 folders followed by
                                    // images; tapping position 3 gives idx 1.
                                    for (int i = 0; i < adapter.getItems().size(); i++) {
                                        if (!list.get(i).isDirectory()) {
                                            paths.add(list.get(i).getPath());
                                        }
                                    }
                                    // Stays -1 only if the tapped path is missing from paths. That
                                    // can happen only when the tapped item is a directory, and
                                    // directories take the branch above.
                                    int idx = -1;
                                    for (int i = 0; i < paths.size(); i++) {
                                        if (paths.get(i).equals(list.get(position).getPath())) {
                                            idx = i;
                                            break;
                                        }
                                    }
                                    startActivity(new Intent(getContext(), Activity_pager_Preview_Images.class)
                                            .putExtra("data", paths)
                                            .putExtra("index", idx)
                                            .putExtra("sender", 0));
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                    }
                    }
                });
        RecyclerClickSupport.addTo(recyclerView)
                .setOnItemLongClickListener(new RecyclerClickSupport.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(RecyclerView recyclerView, int position, View view) {
                        // Returning false while a mode is already active lets the normal click
                        // path handle the press, which toggles selection.
                        if (actionMode != null) return false;
                        // startSupportActionMode runs onCreateActionMode before returning, and
                        // that is what assigns actionMenu. The findItem calls below depend on this
                        // order. A failure in them is caught so the selection still toggles.
                        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);

                        if (((FileItem)adapter.getItems().get(position)).isDirectory()) {
                            try {
                                actionMenu.findItem(R.id.menu_export_pdf).setVisible(true);
                                actionMenu.findItem(R.id.menu_move).setVisible(false);
                                actionMenu.findItem(R.id.menu_delete).setVisible(true);
                                actionMenu.findItem(R.id.menu_share).setVisible(true);
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        if (adapter != null) adapter.toggleSelection(position);
                        PdfUtils.applyThemeColors(getActivity());
                        return true;
                    }
                });
        getItemsForSortMode(PdfUtils.defaultIndex);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The back key is consumed only while the contextual action bar is open. Otherwise
                // it passes on to the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return isActionModeActive();
                }
                return false;
            }
        });

        return view;
    }


    private boolean isActionModeActive() {
        return actionMode != null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A retained instance already holds its items after a restore. Only a fresh creation
        // starts a load.
        if (savedInstanceState == null) {
            loadItems();
        }

        // Reopens the contextual bar if it was active when state was saved. The selection itself
        // is kept by the retained adapter.
        if (savedInstanceState != null && savedInstanceState.getBoolean("actnmode", false)) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
            PdfUtils.applyThemeColors(getActivity());
        }
    }


    private void showToast(int msg) {
        Toast t = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        t.show();
    }

    @Override
    public void onDestroyView() {
        // Cancels the load so its result is not applied after the view is gone.
        cancelLoadTask();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        cancelLoadTask();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Read back in onViewCreated to restore the action mode.
        savedInstanceState.putBoolean("actnmode", actionMode != null);
        super.onSaveInstanceState(savedInstanceState);
    }


    private void cancelLoadTask() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void loadItems() {
        // A still-running load is cancelled so only the latest result reaches the adapter. A
        // cancelled AsyncTask gets onCancelled instead of onPostExecute.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new LoadItemsTask();
        loadTask.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final String message) {

        if (message != null) {

            // Events that arrive while a load is still running are dropped, not queued.
            if (!PdfUtils.isTaskFinished(loadTask))
                return;

            if (message.equals("filedlted")) {
                loadItems();
            }

            else if (message.equals(PdfUtils.preExecuteEvent)) {
                progressSnackbar.show();
            }

            else if (message.contains(PdfUtils.postExecuteEvent)) {
                // The event can arrive after the fragment is detached. getResources() and
                // startActivity would fail then.
                if (getActivity() == null || !isAdded())
                    return;

                if (progressSnackbar != null && createdSnackbar.isShown()) {
                    try {
                        progressSnackbar.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                createdSnackbar.setAction(getResources().getString(R.string.view), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = message.replace(PdfUtils.postExecuteEvent, "");
                        try {
                            final File outputFile = new File(PdfUtils.pdfDirectory + File.separator + name + ".pdf");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(outputFile), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), R.string.nopdfviewer, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                if (createdSnackbar != null)
                    createdSnackbar.show();
            } else if (message.equals("intestad")) {
                // The ad is shown at most once per ready flag. Clearing the flag stops the next
                // event from showing it again.
                if (PdfUtils.isReady) {
                    showInterstitialAd();
                    PdfUtils.isReady = false;
                }
                loadItems();
            }
        }
    }

    @Override
    public void onDataChanged() {
        loadItems();
    }

    private class LoadItemsTask extends AsyncTask<Void, Void, ArrayList<FileItem>> {

        @Override
        protected ArrayList<FileItem> doInBackground(Void... voids) {
            return loadItemsInBackground();
        }

        @Override
        protected void onPostExecute(ArrayList<FileItem> items) {
            showLoadedItems(items);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected ArrayList<FileItem> loadItemsInBackground(Void... params) {
            return getItemsForSortMode(PdfUtils.defaultIndex);
        }

        protected void showLoadedItems(ArrayList<FileItem> items) {
            super.onPostExecute(items);
            // A second guard, for a cancel that lands after the background work has finished.
            if (isCancelled()) {
                return;
            }
            try {
                if (adapter != null)
                    adapter.setItems(items);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<FileItem> listSortedItems(Comparator<File> sortOrder) {

        File[] jpgFiles = listJpegFiles(new File(PdfUtils.imagesDirectory));
        File[] folders = listFolders();
        ArrayList<FileItem> listItems = new ArrayList<>();

        // Folders are always placed before images, whatever the sort mode. The pager index in
        // onItemClick depends on this.
        sortAndAddFolderFiles(sortOrder, listItems, folders);

        // Add file items
        sortAndAddFiles(sortOrder, listItems, jpgFiles);

        return listItems;
    }

    private void sortAndAddFiles(final Comparator<File> sortOrder, ArrayList<FileItem> listItems, File[] jpgFiles) {
        if (jpgFiles != null && jpgFiles.length > 0) {
            if (sortOrder.equals(NameFileComparator.NAME_COMPARATOR) || sortOrder.equals(NameFileComparator.NAME_REVERSE)) {
                Arrays.sort(jpgFiles, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareFiles((File) o1, (File) o2);
                    }

                    public int compareFiles(File f1, File f2) {
                        if (sortOrder.equals(NameFileComparator.NAME_COMPARATOR)) {
                            // Names are compared after lower-casing in the default locale, so
                            // "b.jpg" sorts after "A.jpg". The resulting order can vary with the
                            // device locale.
                            return f1.getName().toLowerCase(Locale.getDefault()).compareTo(f2.getName().toLowerCase(Locale.getDefault()));
                        } else {
                            return f2.getName().toLowerCase(Locale.getDefault()).compareTo(f1.getName().toLowerCase(Locale.getDefault()));
                        }
                    }
                });
            } else {
                Arrays.sort(jpgFiles, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareFiles((File) o1, (File) o2);
                    }

                    public int compareFiles(File f1, File f2) {
                        // The meaning here is inverted relative to the comparator's name.
                        // LASTMODIFIED_REVERSE sorts ascending (oldest first), and anything else,
                        // including mode 0's LASTMODIFIED_COMPARATOR, sorts newest first.
                        if (sortOrder.equals(LastModifiedFileComparator.LASTMODIFIED_REVERSE)) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
                            } else {
                                return Long.compare(f1.lastModified(), f2.lastModified());
                            }
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
                            } else {
                                return Long.compare(f2.lastModified(), f1.lastModified());
                            }
                        }
                    }
                });
            }
            addListItems(listItems, jpgFiles);
        }
    }

    private void sortAndAddFolderFiles(final Comparator<File> sortOrder, ArrayList<FileItem> listItems, File[] folders) {
        if (folders != null && folders.length > 0) {
            if (sortOrder.equals(NameFileComparator.NAME_COMPARATOR) || sortOrder.equals(NameFileComparator.NAME_REVERSE)) {
                Arrays.sort(folders, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareFiles((File) o1, (File) o2);
                    }

                    public int compareFiles(File f1, File f2) {
                        if (sortOrder.equals(NameFileComparator.NAME_COMPARATOR)) {
                            return f1.getName().toLowerCase(Locale.getDefault()).compareTo(f2.getName().toLowerCase(Locale.getDefault()));
                        } else {
                            return f2.getName().toLowerCase(Locale.getDefault()).compareTo(f1.getName().toLowerCase(Locale.getDefault()));
                        }
                    }
                });
            } else {
                folders = sortDirectoryPaths(folders, sortOrder);
            }
            addListItems(listItems, folders);
        }
    }

    private void addListItems(ArrayList<FileItem> listItems, File[] files) {
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                // The displayed date is day/month/year. For folders it uses the folder's own
                // timestamp, not the newest image inside it.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                listItems.add(new FileItem(
                        getThumbnailPath(files[i]),
                        sdf.format(files[i].lastModified()),
                        files[i].getName(),
                        files[i].isDirectory()));
            }
        }
    }

    //Get path from file object for showing thumbnail in adapter
    public String getThumbnailPath(File f) {
        // A directory's thumbnail is the newest file inside it, or a non-existent ".empty.jpg"
        // placeholder when it is empty. Later code relies on this path being inside the folder.
        return f.isDirectory() ? getLatestImagePath(f) : f.toString();
    }

    private String getLatestImagePath(File folder) {
        File[] files = folder.listFiles();
        // Sorted ascending by last-modified time, so the last element is the newest file.
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        if (files.length > 0) {
            return files[files.length - 1].toString();
        } else {
            return folder + "/.empty.jpg";
        }
    }

    //list images
    private File[] listJpegFiles(File dir) {
        return dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // The match is case-sensitive and anywhere in the name. "a.jpg" and "a.jpg.tmp"
                // are listed; "A.JPG" and "a.jpeg" are not.
                return filename.contains(".jpg");
            }
        });
    }

    //list folders
    private File[] listFolders() {
        return new File(PdfUtils.imagesDirectory).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (new File(dir, name).isDirectory()) {
                    return true;
                } else return false;
            }
        });
    }

    //Supports sorting of folders
    private File[] sortDirectoryPaths(File[] files, Comparator<File> sortOrder) {
        // Folders are ranked by the newest file inside each one, not by the folder's own
        // timestamp. Afterwards each entry is mapped back to its parent directory. Example: folder
        // A's newest image is from yesterday and folder B's is from today; in mode 0, B comes
        // before A.
        ArrayList<File> latestFiles = getLatestFilePerDirectory(files);

        File[] tempFiles = latestFiles.toArray(new File[latestFiles.size()]);
        // Mode 0 passes LASTMODIFIED_COMPARATOR but sorts with the reverse comparator, so folders
        // run newest first. Every other date mode runs oldest first. This matches the order
        // sortAndAddFiles gives plain images.
        if (sortOrder.equals(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR)) {
            Arrays.sort(tempFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        } else {
            Arrays.sort(tempFiles, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        }

        for (int i = 0; i < tempFiles.length; i++) {
            tempFiles[i] = new File(tempFiles[i].getAbsoluteFile().getParent());
        }

        return tempFiles;
    }

    @NonNull
    private ArrayList getLatestFilePerDirectory(File[] files) {
        ArrayList<File> latestFiles = new ArrayList<>(files.length);

        for (int i = 0; i < files.length; i++) {
            File[] dirFiles = files[i].listFiles();
            if (dirFiles.length > 0) {
                Arrays.sort(dirFiles, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareFiles((File) o1, (File) o2);
                    }

                    public int compareFiles(File f1, File f2) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
                        } else {
                            return Long.compare(f1.lastModified(), f2.lastModified());
                        }
                    }
                });
                latestFiles.add(dirFiles[dirFiles.length - 1]);
            } else {
                latestFiles.add(new File(files[i] + "/.empty.jpg"));
            }
        }
        return latestFiles;
    }

    private ArrayList<FileItem> getItemsForSortMode(int sort) {
        // A negative value means "use the saved preference" stored under the key "0". Values 0 to
        // 3 select date-desc, date-asc, name A–Z and name Z–A. Anything else falls back to mode 0.
        if (sort < 0)
            sort = prefs.getInt("0", 0);

        if (sort == 0)
            return listSortedItems(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        else if (sort == 1)
            return listSortedItems(LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        else if (sort == 2)
            return listSortedItems(NameFileComparator.NAME_COMPARATOR);
        else if (sort == 3)
            return listSortedItems(NameFileComparator.NAME_REVERSE);
        else
            return listSortedItems(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
    }

    //UI Mode changer
    public void toggleViewMode() {
        MenuItem menuItem = optionsMenu.findItem(R.id.action_grid_list);
        if (prefs.getInt("uimode_imgs", 0) == 0) {
            // The menu title names the mode the user would switch to. In list mode it offers the
            // grid view, and the reverse.
            if (menuItem != null)
                menuItem.setTitle(R.string.grd_vue);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            // A new adapter is built because the view type is a constructor argument; the current
            // items are carried over. commit() writes synchronously, so onCreate sees the new mode
            // if it runs next.
            adapter = new FileListAdapter(getContext(), adapter.getItems(), 1, this);
            recyclerView.setAdapter(adapter);
            prefsEditor.putInt("uimode_imgs", 1);
            prefsEditor.commit();
        } else {
            if (menuItem != null)
                menuItem.setTitle(R.string.lst_vue);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), PdfUtils.getGridColumns(getContext())));

            adapter = new FileListAdapter(getContext(), adapter.getItems(), 0, this);
            recyclerView.setAdapter(adapter);
            prefsEditor.putInt("uimode_imgs", 0);
            prefsEditor.commit();
        }
        adapter.notifyDataSetChanged();
    }

    //OptionsMenu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_image_fragment, menu);
        optionsMenu = menu;

        MenuItem menuItem = optionsMenu.findItem(R.id.action_grid_list);
        if (prefs.getInt("uimode_imgs", 0) == 0) {
            if (menuItem != null)
                menuItem.setTitle(R.string.lst_vue);
        } else {
            if (menuItem != null)
                menuItem.setTitle(R.string.grd_vue);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_newfolder:
                showNewFolderDialog();
                break;
            case R.id.action_sort:
                showSortDialog();
                break;
            case R.id.action_grid_list:
                toggleViewMode();
                break;
        }
        return true;
    }

    //Create new folder dialog
    private void showNewFolderDialog() {
        final EditText input = new EditText(getContext());
        input.setPadding((int) getResources().getDimension(R.dimen.tendp), (int) getResources().getDimension(R.dimen.tendp) * 2,
                (int) getResources().getDimension(R.dimen.tendp), (int) getResources().getDimension(R.dimen.tendp));
        input.setText(generateNewFolderName(getContext()));
        input.setHint(R.string.enterdirname);
        final android.support.v7.app.AlertDialog dialog =
                new android.support.v7.app.AlertDialog.Builder(getContext())
                        .setTitle(R.string.dirname)
                        .setView(input)
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();

        // Click handlers are attached after show so they replace the builder's null listeners. The
        // dialog then stays open when validation fails. Only a successful mkdir path dismisses it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });

                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String inputName = input.getText().toString();
                        // If user entered a folder name
                        if (inputName != null) {
                            if (inputName.length() > 0) {
                                // Create the directory unless it already exists
                                if (!new File(PdfUtils.imagesDirectory + inputName).exists()) {
                                    new File(PdfUtils.imagesDirectory + inputName).mkdir();

                                    loadItems();
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {

                                    }
                                } else {
                                    input.setError(getString(R.string.diralredyexist));
                                }
                            } else {
                                input.setError(getString(R.string.enterdirname));
                            }
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    public void showSortDialog() {

        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sort_selection);
        final RadioButton radioAZ = (RadioButton) dialog.findViewById(R.id.radio_az);
        final RadioButton radioZA = (RadioButton) dialog.findViewById(R.id.radio_za);
        final RadioButton radioDateAZ = (RadioButton) dialog.findViewById(R.id.radio_date_az);
        final RadioButton radioDateZA = (RadioButton) dialog.findViewById(R.id.radio_date_za);

        // A value outside 0–3 leaves no radio button checked.
        if (prefs.getInt("0", 0) == 0) {
            radioDateAZ.setChecked(true);
        } else if (prefs.getInt("0", 0) == 1) {
            radioDateZA.setChecked(true);
        } else if (prefs.getInt("0", 0) == 2) {
            radioAZ.setChecked(true);
        } else if (prefs.getInt("0", 0) == 3) {
            radioZA.setChecked(true);
        }
        radioDateAZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("0", 0);
                // apply() updates the in-memory preferences at once. The reload that follows
                // already sees the new sort mode.
                prefsEditor.apply();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reloadAfterSort(3);
            }
        });

        radioDateZA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("0", 1);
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
            public void onClick(View v) {
                prefsEditor.putInt("0", 2);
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
            public void onClick(View v) {
                prefsEditor.putInt("0", 3);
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

    private void reloadAfterSort(int sortType){
        loadItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK && requestCode == 619) {
            try {

                // Scanning the saved file yields a content Uri for the scanner. The progress
                // dialog is dismissed only after the scanner is launched.
                File f = new File(capturedImagePath);
                final ProgressDialog p = new ProgressDialog(getContext());
                p.setMessage(getActivity().getString(R.string.loading));
                p.show();
                MediaScannerConnection.scanFile(getContext(),
                        new String[]{f.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                openScanner(uri, 0);
                                try {
                                    p.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 9 && intent != null) {
            Uri uri = intent.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
                scanBitmap(bitmap);
                bitmap.recycle();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 91) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    Uri uri = intent.getData();
                    try {
                        String path = com.ipaulpro.afilechooser.utils.FileUtils.getPath(getContext(), uri);
                        File f = new File(path);
                        // Only .jpg and .jpeg (any case) are passed on; other files get a toast.
                        // Failures while resolving the path are caught and ignored.
                        if (FilenameUtils.getExtension(path).equalsIgnoreCase("jpg")|| FilenameUtils.getExtension(path).equalsIgnoreCase("jpeg"))
                            MediaScannerConnection.scanFile(
                                    getContext(),
                                    new String[]{f.getAbsolutePath()},
                                    null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            openScanner(uri, 1);
                                        }
                                    });
                        else
                            Toast.makeText(getContext(), R.string.filenosupport, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }
            }
        }

        // The "result" extra must hold a file path. A missing extra makes new File(null) throw,
        // and that is caught below.
        if (911 == requestCode && resultCode == Activity.RESULT_OK && intent != null) {
            try {
                File f = new File(intent.getStringExtra("result"));
                final ProgressDialog p = new ProgressDialog(getContext());
                p.setMessage(getActivity().getString(R.string.loading));
                p.show();
                MediaScannerConnection.scanFile(getContext(),
                        new String[]{f.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                openScanner(uri, 0);
                                try {
                                    p.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    protected void openScanner(Uri uri, int senderCode) {
        try {
            // The "flag" extra is 0 for camera and returned-path images and 1 for file-chooser
            // images. "sender" is always 0 from this fragment.
            startActivity(new Intent(getContext(), ScanActivity.class)
                    .putExtra("uri", uri)
                    .putExtra("flag", senderCode)
                    .putExtra("sender", 0));
        } catch (Exception e) {

        }
    }

    protected void scanBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                Uri uri = BitmapSaver.saveBitmap(getContext(), bitmap);
                bitmap.recycle();
                startActivity(new Intent(getContext(), ScanActivity.class)
                        .putExtra("uri", uri)
                        .putExtra("sender", 0));
            } catch (Exception e) {

            }
        }
    }

    private void startCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (requestCode == 619) {
            try {
                File img = createImageFile();
                capturedImagePath = img.getAbsolutePath();
                Uri uri = Uri.fromFile(img);
                // With EXTRA_OUTPUT set, the camera writes the full image to this file and may
                // return a null intent. That is why the 619 result branch uses capturedImagePath
                // instead of the intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            } catch (IOException e) {
                e.printStackTrace();
                // On failure the camera still launches without an output file. In
                // onActivityResult, new File(null) then throws NullPointerException, which is
                // caught there and shown as an error toast.
                capturedImagePath = null;
            }
        }
        startActivityForResult(intent, requestCode);
    }


    private File createImageFile() throws IOException {
        File image = createTimestampFile();
        capturedImagePath = image.getAbsolutePath();
        return image;
    }


    private File createTimestampFile() {
        // This only builds a path. The file itself is written by the camera app through
        // EXTRA_OUTPUT.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names have second resolution, e.g. IMG_<8-digit date>_<6-digit time>.jpg. Two captures
        // within the same second get the same name.
        File image = new File(PdfUtils.imagesDirectory, "IMG_" + timeStamp + ".jpg");
        return image;
    }

    private void openFileChooser() {
        Intent target = com.ipaulpro.afilechooser.utils.FileUtils.createGetContentIntent();
        Intent intent = Intent.createChooser(target, getString(R.string.select_image));
        try {
            startActivityForResult(intent, 91);
        } catch (ActivityNotFoundException e) {
        }
    }

    // The request is built but never passed to loadAd
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(PdfUtils.signatureQ);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
    }

    private void showInterstitialAd() {
        // Nothing is shown unless an ad has loaded and PdfUtils.isChecked is false.
        if (interstitialAd != null && interstitialAd.isLoaded() && !PdfUtils.isChecked)
            interstitialAd.show();
    }

    //Utils

    private static String generateNewFolderName(Context context) {

        String foldrName = context.getString(R.string.newfoldr);
        // Names are appended straight onto imagesDirectory, so that path must end with a separator
        // for the folder to land inside it. With base name N, this tries N, then N1, N2 and so on,
        // returning the first that does not exist.
        File f = new File(PdfUtils.imagesDirectory + foldrName);

        String fname = "";
        int i = 1;
        while (f.exists()) {
            fname = foldrName + i;
            f = new File(PdfUtils.imagesDirectory + fname);
            i++;
        }
        return f.getName();
    }

    private Comparator<File> getSortComparator() {
        SharedPreferences prefs = getContext().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        // This reads the key "smif", not the "0" key used by the sort dialog. Its mapping also
        // differs: 0 gives LASTMODIFIED_REVERSE, which addFilePaths passes straight to
        // Arrays.sort, so pages come out newest first.
        int s = prefs.getInt("smif", 0);
        if (s < 0)
            s = prefs.getInt("smif", 0);

        if (s == 0)
            return LastModifiedFileComparator.LASTMODIFIED_REVERSE;
        else if (s == 1)
            return LastModifiedFileComparator.LASTMODIFIED_COMPARATOR;
        else if (s == 2)
            return NameFileComparator.NAME_COMPARATOR;
        else if (s == 3)
            return NameFileComparator.NAME_REVERSE;
        else
            return LastModifiedFileComparator.LASTMODIFIED_COMPARATOR;
    }

    private void addFilePaths(final Comparator<File> sortOrder, ArrayList<String> paths, FileItem file) {
        File[] tempFiles;
        // For a directory item, getPath() holds a file inside the folder: its newest image or the
        // placeholder. The parent is therefore the folder itself. Every entry in it is added, not
        // only JPEGs.
        tempFiles = new File(file.getPath()).getParentFile().listFiles();
        if (tempFiles != null && tempFiles.length > 0) {
            if (sortOrder.equals(NameFileComparator.NAME_COMPARATOR) || sortOrder.equals(NameFileComparator.NAME_REVERSE)) {
                Arrays.sort(tempFiles, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareFiles((File) o1, (File) o2);
                    }

                    public int compareFiles(File f1, File f2) {
                        if (sortOrder.equals(NameFileComparator.NAME_COMPARATOR)) {
                            return f1.getName().toLowerCase(Locale.getDefault()).compareTo(f2.getName().toLowerCase(Locale.getDefault()));
                        } else {
                            return f2.getName().toLowerCase(Locale.getDefault()).compareTo(f1.getName().toLowerCase(Locale.getDefault()));
                        }
                    }
                });
            } else {
                Arrays.sort(tempFiles,sortOrder);
            }

            for (File f : tempFiles) {
                paths.add(f.getAbsolutePath());
            }

        } else
            return;

    }

    private boolean containsDirectory(){
        ArrayList<FileItem> list = adapter.getSelectedItems();
        for (FileItem f:list){
            if (f.isDirectory())
                return true;
        }
        return false;
    }
    //Action mode
    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.action_menu_fragment_img, menu);
            actionMenu = menu;
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case (R.id.menu_move):
                    moveItems(adapter.getSelectedItems(), mode);
                    break;
                case R.id.menu_delete:
                    confirmDelete(adapter.getSelectedItems(), mode);
                    break;
                case R.id.menu_share:
                    shareItems(adapter.getSelectedItems(), mode);
                    break;
                case R.id.menu_export_pdf:
                    exportToPdf(adapter.getSelectedItems(), mode);
                    mode.finish();
                    break;
                default:
                    break;
            }

            return true;

        }

        private void exportToPdf(ArrayList<FileItem> selectedItems,
                                 final ActionMode mode) {

            ArrayList<String> paths = new ArrayList<>();
            // Folders expand to all of their entries in the "smif" order. Plain images are added
            // as they are.
            for (final FileItem file : selectedItems) {
                if (file.isDirectory())

                    addFilePaths(getSortComparator(), paths, file);
                else
                    paths.add(file.getPath());
            }

            if (paths != null && paths.size() > 0) {
                // A single page is offered its own file name as the default PDF name. Several
                // pages get no default name.
                if (paths.size() == 1) {
                    PdfUtils.showCreatePdfDialog(paths, getContext(), new File(paths.get(0)).getName());
                } else {
                    PdfUtils.showCreatePdfDialog(paths, getContext(), null);
                }
            } else {
                showToast(R.string.noitemslected);
            }

        }

        private void moveItems(ArrayList<FileItem> selectedItems, final ActionMode mode) {
            if (selectedItems.size() > 0) {
                // The action mode is finished first so the selection is cleared before the dialog
                // appears. commitAllowingStateLoss avoids an exception if state has already been
                // saved.
                mode.finish();
                MoveToDialogFragment moveToDialogFragment = MoveToDialogFragment.newInstance(selectedItems, false);
                ((AppCompatActivity) getContext()).getSupportFragmentManager().beginTransaction()
                        .add(moveToDialogFragment, "moveto")
                        .commitAllowingStateLoss();
            } else {
                showToast(R.string.noitemslected);
            }
        }

        private void shareItems(ArrayList<FileItem> selectedItems,
                                final ActionMode mode) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, " ");
            shareIntent.setType("image/jpeg");
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (FileItem file : selectedItems) {
                File filein;
                if (file.isDirectory()) {
                    // A directory item's path is a file inside the folder. Sharing therefore
                    // expands to the ".jpg" files that sit directly in its parent, the folder.
                    // Subfolders are not searched.
                    filein = new File(file.getPath());
                    File[] files = listJpegFiles(filein.getParentFile());
                    for (File f : files)
                        uris.add(FileProvider.getUriForFile(getContext(), "com.myfileprovider", f));
                } else {
                    filein = new File(file.getPath());
                    uris.add(FileProvider.getUriForFile(getContext(), "com.myfileprovider", filein));
                }
            }

            // The action mode stays open when nothing could be shared, so the user can change the
            // selection.
            if (uris.size() > 0) {
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(shareIntent);
                mode.finish();
            } else {
                showToast(R.string.noitemslected);
            }

        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing this marks selection mode as off. Taps then open items instead of toggling
            // them.
            actionMode = null;
            if (adapter != null) {
                adapter.clearSelection();
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed here. Visibility is
            // adjusted directly through actionMenu.
            return false;
        }
    };

    private void confirmDelete(final ArrayList<FileItem> selectedItems, final ActionMode actionMode) {
        if (selectedItems.size() > 0) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
            builder.setTitle(R.string.confirm);
            builder.setMessage(getContext().getString(R.string.want_to_del) + " ?");
            builder.setCancelable(true);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (FileItem file : selectedItems) {
                        if (file.isDirectory()) {
                            try {
                                // As in addFilePaths, a directory item's path points inside the
                                // folder, so the parent is the folder that gets removed. The media
                                // refresh is requested before deletion, while the folder still
                                // exists.
                                PdfUtils.refreshFolder(new File(file.getPath()).getParentFile().getAbsolutePath());
                                FileUtils.deleteDirectory(new File(file.getPath()).getParentFile());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            PdfUtils.refreshImage(file.getPath());
                            new File(file.getPath()).delete();
                        }
                    }
                    // Reload first, then finish the action mode. onDestroyActionMode clears the
                    // adapter's selection.
                    loadItems();
                    actionMode.finish();
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else {
            showToast(R.string.noitemslected);
        }
    }
}
