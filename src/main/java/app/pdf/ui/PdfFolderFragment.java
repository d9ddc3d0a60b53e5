/*
 * Lists the folder named by the url intent extra, folders first and then files, in a RecyclerView
 * shown as a grid or a list. The sort mode (key smpdff, 0 to 3) and the layout (key uimpdff, 0
 * grid, 1 list) are kept in shared preferences held in static fields. loadFiles runs
 * LoadFilesTask: its background step goes through getFilesSorted, loadSortedFiles, the folder and
 * file sorters and addFileItems, and its post step hands the list to the adapter. String messages
 * sent to onMessageEvent trigger reloads and the PDF creating and created snackbars. A saved flag
 * restarts selection action mode after the fragment is recreated.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.ItemClickSupport;
import app.dialog.moveto.FolderFilter;
import app.browser.PdfListAdapter;
import app.main.billing.CameraPermissionFragment;
import app.model.FileItem;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;
import org.greenrobot.eventbus.ThreadMode;

public class PdfFolderFragment extends CameraPermissionFragment
        implements PdfListAdapter.ActionListener {

    /**
     * These are static, so the layout managers and preferences below are shared by every instance
     * and overwritten by the latest onCreate or onCreateView.
     */
    public static LinearLayoutManager listLayoutManager;
    public static GridLayoutManager gridLayoutManager;
    /**
     * Copied from smpdff in onCreateView; modes 0 and 1 sort by date, and 2 and 3 by name.
     */
    public int sortMode;
    public final int maxSelection;

    public PdfFolderFragment() {
        maxSelection = 99;
        // Replaced in onCreate by the url intent extra, which every listing reads.
        folderPath = "";
        // The same callback object is reused every time action mode starts, including the restart
        // in onViewCreated.
        actionCallback = new SelectionActionCallback(this);
    }

    /**
     * The static accessors from here on give the listener and callback classes one way to reach
     * this fragment's fields and methods.
     */
    public static PdfListAdapter getAdapter(PdfFolderFragment fragment) {
        return fragment.adapter;
    }

    public static ActionMode getActionMode(PdfFolderFragment fragment) {
        return fragment.actionMode;
    }

    public static ActionMode setActionMode(PdfFolderFragment fragment, ActionMode actionMode) {
        fragment.actionMode = actionMode;
        return actionMode;
    }

    public static Menu getActionMenu(PdfFolderFragment fragment) {
        return fragment.actionMenu;
    }

    public static Menu setActionMenu(PdfFolderFragment fragment, Menu actionMenu) {
        fragment.actionMenu = actionMenu;
        return actionMenu;
    }

    public static ActionMode.Callback getActionCallback(PdfFolderFragment fragment) {
        return fragment.actionCallback;
    }

    public static String getFolderPath(PdfFolderFragment fragment) {
        return fragment.folderPath;
    }

    public static SharedPreferences.Editor getPrefsEditor() {
        return prefsEditor;
    }

    public static void showMessage(PdfFolderFragment fragment, int messageId) {
        fragment.showToast(messageId);
    }

    public static File[] listFilesOf(PdfFolderFragment fragment, File folder) {
        return fragment.listVisibleFiles(folder);
    }

    public static void showDeleteDialog(PdfFolderFragment fragment, ArrayList<FileItem> items, ActionMode mode) {
        fragment.confirmDelete(items, mode);
    }

    public static void notifySortChanged(PdfFolderFragment fragment, int sort) {
        fragment.notifySortChanged(sort);
    }

    /**
     * Any sort change only reloads; the order is worked out again inside getFilesSorted during
     * the load.
     */
    public final void notifySortChanged(int sort) {
        loadFiles();
    }

    public Snackbar snackbarCreating, snackbarCreated;
    public static SharedPreferences.Editor prefsEditor;
    public ArrayList<Integer> selectedPositions;
    public PdfListAdapter adapter;
    public ActionMode actionMode;
    public Menu menu, actionMenu;
    public String folderPath;
    public RecyclerView recyclerView;
    /**
     * At most one task is tracked; loadFiles cancels an unfinished one before starting the next.
     */
    public LoadFilesTask loadTask;
    public final ActionMode.Callback actionCallback;
    public static SharedPreferences prefs;

    @Override
    public void onActionRequested() {
        // Any action requested by the adapter reloads the folder listing.
        loadFiles();
    }

    public final boolean hasActionMode() {
        return actionMode != null;
    }

    /**
     * Both listings read folderPath separately. Folders are added before files, so folders always
     * head the list whatever the sort mode.
     */
    public ArrayList<FileItem> loadSortedFiles(Comparator<File> comparator) {
        File folder = new File(folderPath);
        File pdfFiles[] = listVisibleFiles(folder);
        File folders[] = listDirectories();
        ArrayList<FileItem> items = new ArrayList<FileItem>();
        addSortedFiles(comparator, items, folders);
        sortAndAddFiles(comparator, items, pdfFiles);
        return items;
    }

    public final void addSortedFiles(Comparator<File> comparator, ArrayList<FileItem> items,
            File folders[]) {
        // listFiles returns null for a missing or unreadable directory; null and empty arrays add
        // nothing.
        if (folders != null && folders.length > 0) {
            // Name modes sort the folders directly. Date modes go through sortFolders, which
            // returns a new array, hence the reassignment.
            if (comparator.equals(NameFileComparator.NAME_COMPARATOR)
                    || comparator.equals(NameFileComparator.NAME_REVERSE)) {
                Arrays.sort(folders, new NameOrderComparator(this, comparator));
            } else {
                folders = sortFolders(folders, comparator);
            }
            addFileItems(items, folders);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The retained instance keeps the adapter and its items across configuration changes,
        // which is why onViewCreated reloads with saved state only when its load was cancelled.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        folderPath = getActivity().getIntent().getStringExtra("url");
        selectedPositions = new ArrayList<Integer>();
        prefs = getContext()
                .getSharedPreferences("pref_name", android.content.Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // A uimpdff value of 0 builds the adapter in mode 0, which onCreateView pairs with the
        // grid layout; any other value gives mode 1 with the list layout. The adapter starts with
        // no items, and LoadFilesTask fills it.
        if (prefs.getInt("uimpdff", 0) == 0) {
            adapter = new PdfListAdapter(getActivity(), null, 0, this);
        } else {
            adapter = new PdfListAdapter(getActivity(), null, 1, this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu optionsMenu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_pdf_folder_fragment, optionsMenu);
        menu = optionsMenu;
        MenuItem gridListItem = menu.findItem(R.id.action_grid_list);
        // The title names the layout the item switches to: list view while the grid shows, grid
        // view while the list shows.
        if (prefs.getInt("uimpdff", 0) == 0) {
            if (gridListItem != null) {
                gridListItem.setTitle(R.string.lst_vue);
            }
        } else if (gridListItem != null) {
            gridListItem.setTitle(R.string.grd_vue);
        }
        super.onCreateOptionsMenu(optionsMenu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_pdf, container, false);
        sortMode = prefs.getInt("smpdff", 0);
        recyclerView = view.findViewById(R.id.recycleView);
        if (prefs.getInt("uimpdff", 0) == 0) {
            gridLayoutManager = new GridLayoutManager(getActivity(),
                    linsUtils.getGridColumns(getContext()));
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            listLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(listLayoutManager);
        }
        // Both snackbars are built once per view, on the container passed in; onMessageEvent only
        // shows them, dismisses them or adds an action to them.
        snackbarCreating = Snackbar.make(container, (new StringBuilder(
                String.valueOf(getString(R.string.creating))
        )).append(" PDF").toString(), Snackbar.LENGTH_INDEFINITE);
        // The spinner goes into the layout that holds the snackbar's text view, so it appears
        // beside the text.
        ViewGroup snackbarLayout = (ViewGroup) snackbarCreating.getView()
                .findViewById(R.id.snackbar_text).getParent();
        ProgressBar progressBar = new ProgressBar(getContext());
        ((TextView) snackbarCreating.getView().findViewById(R.id.snackbar_text))
                .setTextColor(getResources().getColor(R.color.colorPrimary));
        snackbarLayout.addView(progressBar);
        snackbarCreated = Snackbar.make(container,
                (new StringBuilder("PDF ")).append(getString(
                        R.string.created)).toString(), Snackbar.LENGTH_INDEFINITE);
        ((TextView) snackbarCreated.getView().findViewById(R.id.snackbar_text))
                .setTextColor(getResources().getColor(R.color.colorPrimary));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new DismissDialogTouchListener(this));
        ItemClickSupport.from(recyclerView).setOnItemClickListener(new PdfFolderItemClickListener(this));
        ItemClickSupport.from(recyclerView)
                .setOnItemLongClickListener(new SelectionLongClickListener(this));
        getFilesSorted(linsUtils.savedSortMode);
        // The view must be focusable in touch mode and hold focus to receive key events, so that
        // PdfFolderBackKeyListener sees the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new PdfFolderBackKeyListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling in both onDestroyView and onDestroy stops a running load from delivering
        // results after its view or fragment is gone. The second call finds loadTask null and does
        // nothing.
        cancelLoading();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        cancelLoading();
        super.onDestroyView();
    }

    /**
     * Delivered with ThreadMode.MAIN, so views and snackbars can be touched directly.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event != null) {
            if (!linsUtils.canExecuteTask(loadTask)) {
                return;
            }
            // The messages filedlted and intestad both rebuild the listing through loadFiles.
            if (event.equals("filedlted")) {
                loadFiles();
            } else if (event.equals(linsUtils.onPreExecuteEvent)) {
                snackbarCreating.show();
            } else if (event.contains(linsUtils.onPostExecuteEvent)) {
                // Skipped when the fragment is detached, because getResources needs an attached
                // host.
                if (getActivity() != null && isAdded()) {
                    // The creating snackbar is dismissed while it is showing. A failed dismiss is
                    // logged, and the created snackbar is still shown.
                    if (snackbarCreating != null && snackbarCreating.isShown()) {
                        try {
                            snackbarCreating.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    snackbarCreated
                            .setAction(getResources().getString(R.string.view),
                                    new PdfFolderOpenPdfListener(this, event));
                    snackbarCreated.show();
                }
            } else if (event.equals("intestad")) {
                loadFiles();
                return;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, known or not, is reported as handled.
        switch (item.getItemId()) {
            default:
                return true;

            case R.id.action_sort:
                showSortDialog();
                break;

            case R.id.action_grid_list:
                toggleGridList();
                break;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Only whether selection mode was active is saved, not which positions were chosen.
        bundle.putBoolean("actnmode", actionMode != null);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A fresh start loads the folder, as does a load that onDestroyView cancelled or an
        // instance rebuilt after the process was killed (loadTask null). Otherwise, with saved
        // state, the retained adapter still holds its items, so no reload starts.
        if (bundle == null || loadTask == null) {
            loadFiles();
        }
        if (bundle != null && bundle.getBoolean("actnmode", false)) {
            // Restarts action mode with the shared callback, then calls linsUtils.setBarColors.
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionCallback);
            linsUtils.setBarColors(getActivity());
        }
    }

    public final ArrayList<FileItem> getFilesSorted(int mode) {
        // A negative mode means the stored smpdff value is used. For example, -1 with smpdff 3
        // sorts by NAME_REVERSE, and an unknown value such as 7 falls back to
        // LASTMODIFIED_COMPARATOR, like 0.
        if (mode < 0) {
            mode = prefs.getInt("smpdff", 0);
        }
        if (mode == 0) {
            return loadSortedFiles(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        }
        if (mode == 1) {
            return loadSortedFiles(LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        if (mode == 2) {
            return loadSortedFiles(NameFileComparator.NAME_COMPARATOR);
        }
        if (mode == 3) {
            return loadSortedFiles(NameFileComparator.NAME_REVERSE);
        } else {
            return loadSortedFiles(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        }

    }

    public void showSortDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sort_selection);
        RadioButton radioAz = dialog.findViewById(R.id.radio_az);
        RadioButton radioZa = dialog.findViewById(R.id.radio_za);
        RadioButton radioDateAz = dialog.findViewById(R.id.radio_date_az);
        RadioButton radioDateZa = dialog.findViewById(R.id.radio_date_za);
        // The stored mode maps to the buttons as 0 date_az, 1 date_za, 2 az and 3 za; any other
        // value leaves every button unchecked.
        if (prefs.getInt("smpdff", 0) == 0) {
            radioDateAz.setChecked(true);
        } else if (prefs.getInt("smpdff", 0) == 1) {
            radioDateZa.setChecked(true);
        } else if (prefs.getInt("smpdff", 0) == 2) {
            radioAz.setChecked(true);
        } else if (prefs.getInt("smpdff", 0) == 3) {
            radioZa.setChecked(true);
        }
        radioDateAz.setOnClickListener(new PdfFolderSortZeroListener(this, dialog));
        radioDateZa.setOnClickListener(new PdfFolderSortOneListener(this, dialog));
        radioAz.setOnClickListener(new PdfFolderSortTwoListener(this, dialog));
        radioZa.setOnClickListener(new PdfFolderSortThreeListener(this, dialog));
        // The dialog is cancelable, so back closes it and the stored mode stays as it was.
        dialog.setCancelable(true);
        dialog.show();
    }

    public final void cancelLoading() {
        // Unlike loadFiles, this also sets loadTask to null after cancelling, instead of replacing
        // it with a new task.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    public final File[] listDirectories() {
        File file = new File(folderPath);

        // Returns the entries accepted by FolderFilter, or null when folderPath cannot be
        // listed.
        return file.listFiles(new FolderFilter(this));
    }

    public final void sortAndAddFiles(Comparator<File> comparator, ArrayList<FileItem> items,
            File files[]) {
        if (files != null && files.length > 0) {
            // Name modes use NameOrderComparator. Both date modes use PdfFolderDateComparator, which
            // reads the same commons-io comparator to choose the direction.
            if (comparator.equals(NameFileComparator.NAME_COMPARATOR)
                    || comparator.equals(NameFileComparator.NAME_REVERSE)) {
                Arrays.sort(files, new NameOrderComparator(this, comparator));
            } else {
                Arrays.sort(files, new PdfFolderDateComparator(this, comparator));
            }
            addFileItems(items, files);
        }
    }

    public final boolean hasCheckedItems() {
        // Returns true as soon as any item from adapter.getSelectedItems is a folder; an empty
        // selection gives false.
        for (FileItem item : adapter.getSelectedItems()) {
            if (item.isFolder()) {
                return true;
            }
        }

        return false;
    }

    public void toggleGridList() {
        // Relies on menu having been set by onCreateOptionsMenu.
        MenuItem gridListItem = menu.findItem(R.id.action_grid_list);
        // Switches layouts and rebuilds the adapter in the other mode from the old adapter's
        // items, so nothing is read from disk again. The new uimpdff value is written with commit,
        // which saves synchronously.
        if (prefs.getInt("uimpdff", 0) == 0) {
            if (gridListItem != null) {
                gridListItem.setTitle(R.string.grd_vue);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new PdfListAdapter(getContext(), adapter.getItems(), 1, this);
            recyclerView.setAdapter(adapter);
            prefsEditor.putInt("uimpdff", 1);
            prefsEditor.commit();
        } else {
            if (gridListItem != null) {
                gridListItem.setTitle(R.string.lst_vue);
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),
                    linsUtils.getGridColumns(getContext())));
            adapter = new PdfListAdapter(getContext(), adapter.getItems(), 0, this);
            recyclerView.setAdapter(adapter);
            prefsEditor.putInt("uimpdff", 0);
            prefsEditor.commit();
        }
        adapter.notifyDataSetChanged();
    }

    public final File[] listVisibleFiles(File folder) {
        // Returns the entries accepted by PdfFileFilter, or null when the folder cannot be listed.
        return folder.listFiles(new PdfFileFilter(this));
    }

    // Orders folders by the modification date of their newest file
    public final File[] sortFolders(File folders[],
            Comparator<File> comparator) {
        // Each folder is represented by one file inside it; these files are sorted by time and
        // then mapped back to their parent folders.
        ArrayList latestFiles = getLatestFiles(folders);
        File latestFilesArr[] = (File[]) latestFiles.toArray(new File[latestFiles.size()]);
        // The direction is inverted relative to the mode: mode 0 (LASTMODIFIED_COMPARATOR) sorts
        // these files with LASTMODIFIED_REVERSE, and mode 1 sorts them with
        // LASTMODIFIED_COMPARATOR.
        if (comparator.equals(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR)) {
            Arrays.sort(latestFilesArr, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        } else {
            Arrays.sort(latestFilesArr, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        }
        for (int i = 0; i < latestFilesArr.length; i++) {
            // Each entry becomes its parent directory. For the placeholder of an empty folder that
            // parent is the folder itself, so the count and order are kept.
            latestFilesArr[i] = new File(latestFilesArr[i].getAbsoluteFile().getParent());
        }

        return latestFilesArr;
    }

    public final void addFileItems(ArrayList<FileItem> items, File files[]) {
        // Dates are formatted as day/month/four-digit year, with a new SimpleDateFormat per entry
        // in the default time zone; the directory flag tells folders from files.
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                items.add(new FileItem(files[i].getAbsolutePath(),
                        (new SimpleDateFormat("dd/MM/yyyy"))
                                .format(Long.valueOf(files[i].lastModified())), files[i].getName(),
                        files[i].isDirectory()));
            }
        }

    }

    public final void showToast(int messageId) {
        Toast toast = Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    // Picks the newest file of each folder, or a placeholder path for an empty folder
    @NonNull
    public final ArrayList getLatestFiles(File folders[]) {
        // The result has one entry per folder, in the same order as the input.
        ArrayList latestFiles = new ArrayList(folders.length);
        for (int i = 0; i < folders.length; i++) {
            File folderFiles[] = folders[i].listFiles();
            if (folderFiles != null && folderFiles.length > 0) {
                // The entry kept is the last element after sorting with OldestFirstComparator.
                Arrays.sort(folderFiles, new OldestFirstComparator(this));
                latestFiles.add(folderFiles[folderFiles.length - 1]);
            } else {
                // For an empty or unreadable folder the placeholder is folder/.empty.jpg. The
                // folder listed no entries, so this file does not exist, File.lastModified returns
                // 0, and the folder sorts as the oldest.
                latestFiles.add(new File((new StringBuilder(String.valueOf(folders[i])))
                        .append("/.empty.jpg").toString()));
            }
        }

        return latestFiles;
    }

    public final void confirmDelete(ArrayList<FileItem> items, ActionMode mode) {
        // An empty selection shows a toast instead of a dialog.
        if (items.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getContext());
            builder.setTitle(R.string.confirm);
            builder.setMessage((new StringBuilder(
                    String.valueOf(getContext().getString(
                            R.string.want_to_del))))
                    .append(" ?").toString());
            builder.setCancelable(true);
            // The positive button's listener is given the items and the action mode; the negative
            // button's listener is given only the fragment.
            builder.setPositiveButton(android.R.string.yes, new PdfFolderDeleteConfirmListener(this, items,
                    mode));
            builder.setNegativeButton(android.R.string.no, new PdfFolderDialogDismissListener(this));
            builder.create().show();
        } else {
            showToast(R.string.noitemslected);
            return;
        }
    }

    public final void loadFiles() {
        // An unfinished previous task is cancelled, so Android skips its onPostExecute and it
        // cannot overwrite newer results. An AsyncTask instance can run only once, so a new one is
        // created every time.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new LoadFilesTask();
        loadTask.execute(new Void[0]);
    }

    private class LoadFilesTask extends AsyncTask<Void, Void, ArrayList<FileItem>> {

        @Override
        public ArrayList<FileItem> doInBackground(Void params[]) {
            // Runs the whole listing and sort off the main thread, passing linsUtils.savedSortMode as
            // the mode argument.
            return getFilesSorted(linsUtils.savedSortMode);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(ArrayList<FileItem> items) {
            super.onPostExecute(items);
            // Results from a cancelled task are dropped.
            if (isCancelled()) {
                return;
            }
            try {
                if (adapter != null) {
                    // Exceptions from setItems are logged rather than thrown.
                    adapter.setItems(items);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }
}
