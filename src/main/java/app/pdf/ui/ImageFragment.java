/*
 * Lists the JPG images and subfolders of linsUtils.imagesDirectory in a RecyclerView, laid out as
 * a grid or a list and ordered by a stored sort preference. LoadItemsTask builds FileItem rows off
 * the main thread and hands them to the ImageAdapter. Adapter change callbacks, EventBus string
 * messages, the sort dialog and the refresh helpers all restart that load. The "pref_name"
 * preferences hold the view mode under "uimode_imgs" and the sort mode under "0". Selection runs
 * through a support ActionMode whose callback, mode and menu live here and are reached by the
 * separate listener classes through getters.
 */
package app.pdf.ui;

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
import app.main.billing.CameraPermissionFragment;
import app.browser.ImageAdapter;
import app.model.FileItem;
import app.ads.ItemClickSupport;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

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

/**
 * Implementing ImageAdapter.OnChangeListener lets the adapter call onChanged, which reloads the
 * whole listing.
 */
public class ImageFragment extends CameraPermissionFragment implements ImageAdapter.OnChangeListener {

    private ImageAdapter adapter;
    private RecyclerView recyclerView;
    private ActionMode actionMode;
    private FloatingActionMenu fabMenu;
    private final int captureRequestCode = 99;
    /**
     * Static, so one value is shared by every instance of this fragment; onCreateView assigns
     * whichever of the two managers the stored view mode selects.
     */
    private static LinearLayoutManager linearLayoutManager;
    private static GridLayoutManager gridLayoutManager;
    private File tempFile;
    private Snackbar progressSnackbar;
    /**
     * Static like the editor below; each onCreate reassigns both, and getPrefsEditor hands the
     * editor out.
     */
    private static SharedPreferences prefs;
    /**
     * Read from key "0" in onCreateView, the same key the sort dialog marks its radio button from.
     */
    private int sortMode;
    private static SharedPreferences.Editor prefsEditor;
    private InterstitialAd interstitialAd;
    private Menu actionMenu;
    private Menu optionsMenu;
    private ArrayList<Integer> selectedPositions;
    /**
     * The current load. It stays non-null after finishing, and cancelLoadTask nulls it only when
     * it cancels an unfinished task, so onViewCreated can treat null as "items were never loaded
     * or the load was cut off".
     */
    private LoadItemsTask loadTask;

    public ImageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance, including adapter and loadTask, is kept across configuration
        // changes. onViewCreated therefore skips reloading when state is restored and its load
        // was not cancelled.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        selectedPositions = new ArrayList<>();
        // getContext is non-null here because onCreate runs after the fragment is attached.
        prefs = getContext().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Exposed through getTempFile for the listener classes.
        tempFile = new File(linsUtils.tempFilePath);
        // View mode 0 builds a grid adapter (mode 0) and any other stored value builds a list
        // adapter (mode 1). Items start as null and arrive when the first load finishes.
        if (prefs.getInt("uimode_imgs", 0) == 0)
            adapter = new ImageAdapter(getActivity(), null, 0, this);
        else
            adapter = new ImageAdapter(getActivity(), null, 1, this);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        sortMode = prefs.getInt("0", 0);

        fabMenu = view.findViewById(R.id.main_menu_fab_scan);
        fabMenu.setClosedOnTouchOutside(true);
        FloatingActionButton fabCamera = view.findViewById(R.id.fab_camera);
        FloatingActionButton fabGallery = view.findViewById(R.id.fab_gallery);
        recyclerView = view.findViewById(R.id.recycleView);

        // Same mapping as in onCreate: 0 selects a grid whose column count comes from
        // linsUtils.getGridColumns, anything else selects a list.
        if (prefs.getInt("uimode_imgs", 0) == 0) {
            gridLayoutManager = new GridLayoutManager(getActivity(),linsUtils.getGridColumns(getContext()));
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        else {
            linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        recyclerView.addOnScrollListener(new PreviewScrollListener(this));
        // When ads are removed interstitialAd stays null, so showInterstitialAd later does
        // nothing.
        if (!linsUtils.adsRemoved)
            loadInterstitialAd();

        // LENGTH_INDEFINITE keeps the progress snackbar up until onMessageEvent dismisses it on
        // the post-execute message.
        progressSnackbar = Snackbar.make(container, getString(R.string.creating) + " PDF", Snackbar.LENGTH_INDEFINITE);
        TextView textView = progressSnackbar.getView().findViewById(R.id.snackbar_text);
        // The text view's parent is the snackbar's content row, so adding the ProgressBar there
        // puts a spinner beside the text.
        ViewGroup contentLayout = (ViewGroup) textView.getParent();

        ProgressBar progressBar = new ProgressBar(getContext());
        textView = progressSnackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        contentLayout.addView(progressBar);

        // Completion snackbar; its View action is replaced by onMessageEvent with each
        // post-execute message.
        snackbar = Snackbar.make(container, "PDF " + getString(R.string.created), Snackbar.LENGTH_INDEFINITE);
        TextView txt = snackbar.getView().findViewById(R.id.snackbar_text);
        txt.setTextColor(getResources().getColor(R.color.colorPrimary));

        fabCamera.setOnClickListener(new CameraClickListener(this));
        fabGallery.setOnClickListener(new GalleryCropClickListener(this));

        // The adapter survives configuration changes with the retained instance, so reattaching it
        // here shows the items already loaded.
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new PreviewSnackbarTouchListener(this));

        ItemClickSupport.from(recyclerView).setOnItemClickListener(new ItemClickListener(this));
        ItemClickSupport.from(recyclerView).setOnItemLongClickListener(new ItemLongClickListener(this));
        // Runs a full directory listing on the main thread; the returned list is not given to the
        // adapter, whose items come only from LoadItemsTask.
        getItemsForSortMode(linsUtils.savedSortMode);
        // The root view must be focusable and focused to receive key events, which BackKeyListener
        // handles.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyListener(this));

        return view;
    }


    /**
     * Non-null from startSupportActionMode until something calls setActionMode with null.
     */
    public boolean isActionModeActive() {
        return actionMode != null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A retained instance already holds its items after a restore. A fresh creation, a load
        // that onDestroyView cancelled, or an instance rebuilt after the process was killed
        // (loadTask null) starts a load.
        if (savedInstanceState == null || loadTask == null) {
            loadItems();
        }

        // Only the "actnmode" flag written by onSaveInstanceState is restored; the selection
        // itself is not put in the bundle here.
        if (savedInstanceState != null && savedInstanceState.getBoolean("actnmode", false)) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
            linsUtils.setBarColors(getActivity());
        }
    }


    public void showToast(int msg) {
        Toast t = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        // Places the toast at the top centre of the screen instead of the default bottom position.
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        t.show();
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super leaves loadTask null when the load was unfinished, so the next
        // onViewCreated reloads.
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
        // The flag makes onViewCreated restart the action mode after the view is rebuilt.
        savedInstanceState.putBoolean("actnmode", actionMode != null);
        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * A finished task is kept, not nulled, so its non-null reference still tells onViewCreated
     * that items exist.
     */
    private void cancelLoadTask() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void loadItems() {
        // AsyncTask delivers onCancelled instead of onPostExecute to a cancelled task, so an older
        // load cannot overwrite the newer one's result.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new LoadItemsTask();
        loadTask.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final String message) {

        if (message != null) {

            // Every message is ignored when linsUtils.canExecuteTask rejects the current load
            // task.
            if (!linsUtils.canExecuteTask(loadTask))
                return;

            // A deletion message reloads the listing from disk.
            if (message.equals("filedlted")) {
                loadItems();
            }

            else if (message.equals(linsUtils.onPreExecuteEvent)) {
                // The pre-execute event shows the indefinite "creating PDF" snackbar.
                progressSnackbar.show();
            }

            else if (message.contains(linsUtils.onPostExecuteEvent)) {
                // Matched with contains rather than equals, and the whole message goes to
                // OpenPdfClickListener, so it can carry more than the marker. getResources needs
                // an attached fragment, hence the early return.
                if (getActivity() == null || !isAdded())
                    return;

                if (progressSnackbar != null && progressSnackbar.isShown()) {
                    try {
                        // Any exception from dismissing is printed and swallowed so the completion
                        // snackbar is still shown.
                        progressSnackbar.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Setting the action each time makes View act on the latest message only.
                snackbar.setAction(getResources().getString(R.string.view), new OpenPdfClickListener(this, message));
                if (snackbar != null)
                    snackbar.show();
            } else if (message.equals("intestad")) {
                // The interstitial is attempted once per raised linsUtils.dialogShown flag, which
                // is then cleared; the listing reloads either way.
                if (linsUtils.dialogShown) {
                    showInterstitialAd();
                    linsUtils.dialogShown = false;
                }
                loadItems();
            }
        }
    }

    @Override
    public void onChanged() {
        // Called by the adapter; reloads everything rather than patching single items.
        loadItems();
    }

    /**
     * Non-static inner task, so it reads the fragment's adapter field when it finishes. If
     * toggleViewMode swapped adapters meanwhile, the result still reaches the current one.
     */
    private class LoadItemsTask extends AsyncTask<Void, Void, ArrayList<FileItem>> {

        @Override
        protected ArrayList<FileItem> doInBackground(Void... voids) {
            // Runs on a background thread and does all the disk listing and sorting.
            return loadItemsInBackground();
        }

        @Override
        protected void onPostExecute(ArrayList<FileItem> items) {
            // Runs on the main thread, the only place adapter items are set by a load.
            showLoadedItems(items);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected ArrayList<FileItem> loadItemsInBackground(Void... params) {
            // Passes linsUtils.savedSortMode; a negative value makes getItemsForSortMode fall back
            // to preference key "0".
            return getItemsForSortMode(linsUtils.savedSortMode);
        }

        protected void showLoadedItems(ArrayList<FileItem> items) {
            super.onPostExecute(items);
            // Guards against applying a result from a task cancelled after its work finished.
            if (isCancelled()) {
                return;
            }
            try {
                // Exceptions from setItems are printed and swallowed, leaving the previous items
                // on screen.
                if (adapter != null)
                    adapter.setItems(items);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Folders always come before images, and each group is sorted on its own. For a name sort with
     * folders "b" and "A" and the image "c.jpg", the result is A, b, c.jpg.
     */
    public ArrayList<FileItem> listSortedItems(Comparator<File> sortOrder) {

        // listFiles returns null for a missing or unreadable directory; the helpers skip null
        // arrays.
        File[] jpgFiles = listJpgFilesIn(new File(linsUtils.imagesDirectory));
        File[] folders = listFolders();
        ArrayList<FileItem> listItems = new ArrayList<>();

        sortAndAddFolderFiles(sortOrder, listItems, folders);

        // Add file items
        sortAndAddFiles(sortOrder, listItems, jpgFiles);

        return listItems;
    }

    /**
     * Name sorts use the comparator below instead of NameFileComparator itself. Any other
     * comparator is wrapped in ImageDateComparator together with this fragment.
     */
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
                            // Lower-casing in the default locale makes the order case-insensitive.
                            // "apple.jpg" sorts before "Banana.jpg", whereas plain
                            // String.compareTo would put "Banana.jpg" first because upper-case
                            // letters have lower code points.
                            return f1.getName().toLowerCase(Locale.getDefault()).compareTo(f2.getName().toLowerCase(Locale.getDefault()));
                        } else {
                            // NAME_REVERSE swaps the operands, giving Z to A with the same
                            // case-insensitive rule.
                            return f2.getName().toLowerCase(Locale.getDefault()).compareTo(f1.getName().toLowerCase(Locale.getDefault()));
                        }
                    }
                });
            } else {
                Arrays.sort(jpgFiles, new ImageDateComparator(this, sortOrder));
            }
            addListItems(listItems, jpgFiles);
        }
    }

    /**
     * Name sorts match the image sort above. Date sorts order each folder by a representative file
     * inside it, via sortDirectoryPaths.
     */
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

    /**
     * files must be non-null; both callers check that before calling.
     */
    private void addListItems(ArrayList<FileItem> listItems, File[] files) {
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                // Dates are shown as day/month/year; SimpleDateFormat is not thread-safe, and a
                // new one per row keeps this background code free of sharing.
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
        // A folder's thumbnail is one file inside it; a plain file is its own thumbnail.
        return f.isDirectory() ? getLatestImagePath(f) : f.toString();
    }

    private String getLatestImagePath(File folder) {
        File[] files = folder.listFiles();
        // An unreadable folder lists null and is shown like an empty one.
        if (files == null) files = new File[0];
        // After an ascending sort by modification time the last element is the most recently
        // modified entry. An empty folder yields folder + "/.empty.jpg" as a placeholder path.
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        if (files.length > 0) {
            return files[files.length - 1].toString();
        } else {
            return folder + "/.empty.jpg";
        }
    }

    //list images
    public File[] listJpgFilesIn(File dir) {
        // Returns null, not an empty array, when dir cannot be listed.
        return dir.listFiles(new JpgFilter(this));
    }

    //list folders
    private File[] listFolders() {
        // Only direct subdirectories of imagesDirectory are listed; nested folders are not
        // visited.
        return new File(linsUtils.imagesDirectory).listFiles(new FilenameFilter() {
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
        // Maps each folder to a representative file, sorts those files by modification time, then
        // maps them back to their parent folders.
        ArrayList<File> latestFiles = getLatestFilePerDirectory(files);

        File[] tempFiles = latestFiles.toArray(new File[latestFiles.size()]);
        // The order is inverted relative to the image sort: mode 0 (LASTMODIFIED_COMPARATOR) sorts
        // folders with LASTMODIFIED_REVERSE. Example: X's file changed at t=200 and Y's at t=100
        // gives X, Y in mode 0 and Y, X in mode 1.
        if (sortOrder.equals(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR)) {
            Arrays.sort(tempFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        } else {
            Arrays.sort(tempFiles, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        }

        for (int i = 0; i < tempFiles.length; i++) {
            // getParent recovers the folder, including for the ".empty.jpg" placeholder. A
            // placeholder that does not exist has lastModified 0, so empty folders sort as the
            // oldest.
            tempFiles[i] = new File(tempFiles[i].getAbsoluteFile().getParent());
        }

        return tempFiles;
    }

    @NonNull
    private ArrayList getLatestFilePerDirectory(File[] files) {
        ArrayList<File> latestFiles = new ArrayList<>(files.length);

        for (int i = 0; i < files.length; i++) {
            File[] dirFiles = files[i].listFiles();
            if (dirFiles != null && dirFiles.length > 0) {
                // The last element after sorting with ImageOldestFirstComparator becomes the
                // folder's representative; an empty or unreadable folder gets the placeholder path
                // instead.
                Arrays.sort(dirFiles, new ImageOldestFirstComparator(this));
                latestFiles.add(dirFiles[dirFiles.length - 1]);
            } else {
                latestFiles.add(new File(files[i] + "/.empty.jpg"));
            }
        }
        return latestFiles;
    }

    /**
     * Mapping: 0 date ascending comparator, 1 date reverse, 2 name A to Z, 3 name Z to A, and any
     * other value behaves like 0. Example: savedSortMode -1 with stored "0" = 2 sorts by name A to
     * Z.
     */
    private ArrayList<FileItem> getItemsForSortMode(int sort) {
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
        // optionsMenu must already be set by onCreateOptionsMenu, or this line throws a
        // NullPointerException.
        MenuItem menuItem = optionsMenu.findItem(R.id.action_grid_list);
        // Stored mode 0 (grid) switches to a list and titles the item with the grid label, so the
        // menu always offers the other layout.
        if (prefs.getInt("uimode_imgs", 0) == 0) {
            if (menuItem != null)
                menuItem.setTitle(R.string.grd_vue);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            // A new adapter is built with the current items and the new mode; commit writes the
            // preference synchronously before returning.
            adapter = new ImageAdapter(getContext(), adapter.getItems(), 1, this);
            recyclerView.setAdapter(adapter);
            prefsEditor.putInt("uimode_imgs", 1);
            prefsEditor.commit();
        } else {
            if (menuItem != null)
                menuItem.setTitle(R.string.lst_vue);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), linsUtils.getGridColumns(getContext())));

            adapter = new ImageAdapter(getContext(), adapter.getItems(), 0, this);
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
        // Kept so toggleViewMode can retitle the grid/list item later.
        optionsMenu = menu;

        MenuItem menuItem = optionsMenu.findItem(R.id.action_grid_list);
        // The title names the layout the item switches to, not the current one.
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
        // Returns true for every item, including ids not handled by the switch.
        return true;
    }

    //Create new folder dialog
    private void showNewFolderDialog() {
        final EditText input = new EditText(getContext());
        // Uses the tendp dimension for each side, with the top doubled.
        input.setPadding((int) getResources().getDimension(R.dimen.tendp), (int) getResources().getDimension(R.dimen.tendp) * 2,
                (int) getResources().getDimension(R.dimen.tendp), (int) getResources().getDimension(R.dimen.tendp));
        input.setText(generateNewFolderName(getContext()));
        input.setHint(R.string.enterdirname);
        // OK is built without a listener; DirDialogShowListener receives the dialog and the input
        // field once it is shown.
        final AlertDialog dialog =
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.dirname)
                        .setView(input)
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();

        dialog.setOnShowListener(new DirDialogShowListener(this, dialog, input));
        dialog.show();
    }

    public void showSortDialog() {

        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sort_selection);
        final RadioButton radioAZ = dialog.findViewById(R.id.radio_az);
        final RadioButton radioZA = dialog.findViewById(R.id.radio_za);
        final RadioButton radioDateAZ = dialog.findViewById(R.id.radio_date_az);
        final RadioButton radioDateZA = dialog.findViewById(R.id.radio_date_za);

        // Stored values outside 0 to 3 leave no button checked. Each listener below receives the
        // dialog.
        if (prefs.getInt("0", 0) == 0) {
            radioDateAZ.setChecked(true);
        } else if (prefs.getInt("0", 0) == 1) {
            radioDateZA.setChecked(true);
        } else if (prefs.getInt("0", 0) == 2) {
            radioAZ.setChecked(true);
        } else if (prefs.getInt("0", 0) == 3) {
            radioZA.setChecked(true);
        }
        radioDateAZ.setOnClickListener(new ChoiceZeroClickListener(this, dialog));

        radioDateZA.setOnClickListener(new ChoiceOneClickListener(this, dialog));

        radioAZ.setOnClickListener(new ChoiceTwoClickListener(this, dialog));

        radioZA.setOnClickListener(new ChoiceThreeClickListener(this, dialog));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * sortType is ignored; the reload reads linsUtils.savedSortMode.
     */
    public void reloadFiles(int sortType){
        loadItems();
    }

    // The request is built but never passed to loadAd
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(linsUtils.licenseKeyTwo);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
    }

    private void showInterstitialAd() {
        // Nothing is shown unless an ad has loaded and linsUtils.adsRemoved is false.
        if (interstitialAd != null && interstitialAd.isLoaded() && !linsUtils.adsRemoved)
            interstitialAd.show();
    }

    //Utils

    private static String generateNewFolderName(Context context) {

        // Paths are built by appending names directly to imagesDirectory. If the resource name N
        // and N1 both exist, the loop returns N2; if N is free, N is returned.
        String folderName = context.getString(R.string.newfoldr);
        File f = new File(linsUtils.imagesDirectory + folderName);

        String fname = "";
        int i = 1;
        while (f.exists()) {
            fname = folderName + i;
            f = new File(linsUtils.imagesDirectory + fname);
            i++;
        }
        // Only the last path segment is returned, for use as the dialog's default text.
        return f.getName();
    }

    public Comparator<File> getSortComparator() {
        SharedPreferences prefs = getContext().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        // This reads the key "smif", not the "0" key used by the sort dialog. Its mapping also
        // differs: 0 gives LASTMODIFIED_REVERSE, which collectSiblingPaths passes straight to
        // Arrays.sort, so pages come out newest first.
        int sort = prefs.getInt("smif", 0);
        // A negative stored value reads the same key again, stays negative and falls to the final
        // else, giving LASTMODIFIED_COMPARATOR.
        if (sort < 0)
            sort = prefs.getInt("smif", 0);

        if (sort == 0)
            return LastModifiedFileComparator.LASTMODIFIED_REVERSE;
        else if (sort == 1)
            return LastModifiedFileComparator.LASTMODIFIED_COMPARATOR;
        else if (sort == 2)
            return NameFileComparator.NAME_COMPARATOR;
        else if (sort == 3)
            return NameFileComparator.NAME_REVERSE;
        else
            return LastModifiedFileComparator.LASTMODIFIED_COMPARATOR;
    }

    /**
     * Appends the absolute path of every entry in the item's parent directory, including non-JPG
     * files and subfolders, in the given order. An empty or unreadable directory adds nothing.
     */
    public void collectSiblingPaths(final Comparator<File> sortOrder, ArrayList<String> paths, FileItem file) {
        File[] tempFiles;
        tempFiles = new File(file.getPath()).getParentFile().listFiles();
        if (tempFiles != null && tempFiles.length > 0) {
            // Name sorts are case-insensitive here as well; other comparators are applied
            // directly, unlike the ImageDateComparator wrapping in the main listing.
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

    /**
     * Returns true only when at least one selected item is a folder; a selection of files alone
     * gives false.
     */
    public boolean hasSelectedItems(){
        ArrayList<FileItem> list = adapter.getSelectedItems();
        for (FileItem f:list){
            if (f.isFolder())
                return true;
        }
        return false;
    }
    //Action mode
    private final ActionMode.Callback actionModeCallback = new SelectionActionModeCallback(this);

    public void confirmDelete(final ArrayList<FileItem> selectedItems, final ActionMode actionMode) {
        // An empty selection shows a toast and opens no dialog.
        if (selectedItems.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.confirm);
            builder.setMessage(getContext().getString(R.string.want_to_del) + " ?");
            builder.setCancelable(true);
            // Yes hands the selected items and the action mode to DeletePreviewConfirmListener; No
            // goes to PreviewDialogDismissListener.
            builder.setPositiveButton(android.R.string.yes, new DeletePreviewConfirmListener(this, selectedItems, actionMode));
            builder.setNegativeButton(android.R.string.no, new PreviewDialogDismissListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else {
            showToast(R.string.noitemslected);
        }
    }

    /**
     * Returns the adapter in use now, which toggleViewMode may have replaced.
     */
    public ImageAdapter getAdapter() {
        return adapter;
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    public void setActionMode(ActionMode mode) {
        actionMode = mode;
    }

    public Menu getActionMenu() {
        return actionMenu;
    }

    public void setActionMenu(Menu menu) {
        actionMenu = menu;
    }

    public ActionMode.Callback getActionModeCallback() {
        return actionModeCallback;
    }

    public FloatingActionMenu getScanMenu() {
        return fabMenu;
    }

    public File getTempFile() {
        return tempFile;
    }

    public void refreshFiles() {
        loadItems();
    }

    /**
     * Static wrapper that restarts the load on the given fragment.
     */
    public static void refreshFiles(ImageFragment fragment) {
        fragment.loadItems();
    }

    /**
     * Static wrapper; sortType is passed on but ignored by reloadFiles.
     */
    public static void reloadFiles(ImageFragment fragment, int sortType) {
        fragment.reloadFiles(sortType);
    }

    /**
     * Null until some instance's onCreate has run, and afterwards the editor created by the most
     * recent onCreate.
     */
    public static SharedPreferences.Editor getPrefsEditor() {
        return prefsEditor;
    }
}
