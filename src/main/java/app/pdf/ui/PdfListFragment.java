/*
 * Shows the contents of the app's PDF directory as a grid or a list, and lets the user sort it,
 * create folders, delete selections and open freshly created PDFs from a snackbar. Listing and
 * sorting happen in getSortedItems and getFileItems, run off the main thread by LoadFilesTask and
 * pushed into the adapter in onPostExecute. loadFiles is the single entry point that cancels the
 * previous task before starting a new one. Layout mode (linsUtils.uiModePreferenceKey: 0 grid, 1
 * list) and sort mode (key "1", values 0 to 3) live in static SharedPreferences shared by all
 * instances. Static accessor methods let the separate listener and callback classes reach this
 * fragment's state.
 */
package app.pdf.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.moveto.FolderFilter;
import app.browser.PdfListAdapter;
import app.main.billing.CameraPermissionFragment;
import app.model.FileItem;
import app.ads.ItemClickSupport;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PdfListFragment extends CameraPermissionFragment implements PdfListAdapter.ActionListener {

    /**
     * Opened in onCreate; static, so every instance and every helper class shares the same
     * preferences and the same editor.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Set in onCreateView for the stored mode; toggleGridList builds fresh managers instead of
     * reusing these.
     */
    public static GridLayoutManager gridLayoutManager;
    public static LinearLayoutManager linearLayoutManager;
    public final int requestCode = 99;
    /**
     * Created in onCreate with no items; toggleGridList swaps in a new instance carrying the
     * current items.
     */
    public PdfListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Menu of the contextual action mode, stored through setActionMenu.
     */
    public Menu actionMenu;
    public Snackbar progressSnackbar;
    /**
     * Current background load; null until loadFiles runs and again after cancelLoadTask drops an
     * unfinished one.
     */
    public LoadFilesTask loadTask;
    public Menu optionsMenu;
    /**
     * Sort index read from key "1" in onCreateView.
     */
    public int sortMode;
    /**
     * Non-null while the selection action mode is open; set through setActionMode and tested by
     * isActionModeActive and onSaveInstanceState.
     */
    public ActionMode actionMode;
    public ArrayList<Integer> selectedItems;
    public InterstitialAd interstitialAd;

    public PdfListFragment() {
        // empty constructor
    }

    /**
     * The static accessors from here on give the listener and callback classes one way to reach
     * this fragment's fields and methods.
     */
    public static PdfListAdapter getAdapter(PdfListFragment fragment) {
        return fragment.adapter;
    }

    public static ActionMode getActionMode(PdfListFragment fragment) {
        return fragment.actionMode;
    }

    public static void loadFilesOf(PdfListFragment fragment) {
        fragment.loadFiles();
    }

    public static boolean hasDirectorySelectedIn(PdfListFragment fragment) {
        return fragment.hasDirectorySelected();
    }

    public static Menu getActionMenu(PdfListFragment fragment) {
        return fragment.actionMenu;
    }

    public static ActionMode.Callback getActionModeCallback(PdfListFragment fragment) {
        return fragment.actionModeCallback;
    }

    public static SharedPreferences.Editor getPrefsEditor() {
        return prefsEditor;
    }

    /**
     * A negative loadMode makes the sort come from preferences; see getSortedItems.
     */
    public static ArrayList getSortedItemsOf(PdfListFragment fragment, int loadMode) {
        return fragment.getSortedItems(loadMode);
    }

    public static void changeSortOf(PdfListFragment fragment, int sort) {
        fragment.onSortChanged(sort);
    }

    public static void showToast(PdfListFragment fragment, int messageId) {
        fragment.showToastOf(messageId);
    }

    public static boolean isActionModeActiveIn(PdfListFragment fragment) {
        return fragment.isActionModeActive();
    }

    /**
     * Returns the value passed in so a caller can assign and use it in one expression.
     */
    public static ActionMode setActionMode(PdfListFragment fragment, ActionMode actionMode) {
        fragment.actionMode = actionMode;
        return actionMode;
    }

    public static Menu setActionMenu(PdfListFragment fragment, Menu actionMenu) {
        fragment.actionMenu = actionMenu;
        return actionMenu;
    }

    public static void showDeleteDialog(PdfListFragment fragment, ArrayList selectedItems, ActionMode mode) {
        fragment.confirmDelete(selectedItems, mode);
    }

    public static File[] listPdfFilesOf(PdfListFragment fragment, File folder) {
        return fragment.listPdfFiles(folder);
    }

    /**
     * Built when the fragment is constructed and reused each time selection mode starts, including
     * the restart in onViewCreated.
     */
    public final ActionMode.Callback actionModeCallback = new PdfListActionModeCallback(this);

    /**
     * Cancels the load files task, if any
     */
    public final void cancelLoadTask() {
        // A finished task is left alone; an unfinished one is cancelled with interruption and
        // dropped, so later checks see no task.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Shows a dialog to fill a directory name
     */
    public final void showNewFolderDialog() {
        // input text field
        EditText editText = new EditText(getContext());
        // Top padding is twice the tendp dimension and the other sides once.
        int padding= (int) getResources().getDimension(R.dimen.tendp);
        editText.setPadding(padding,padding*2,padding,padding);
        // predefined name for new folder
        editText.setText(newFolderName(getContext()));
        editText.setHint(R.string.enterdirname);

        // The dialog builder
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.dirname)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Both buttons get null listeners above; DialogShowListener, attached before show,
        // receives the dialog and the text field so it can act on the input once the dialog is
        // displayed.
        dialog.setOnShowListener(new DialogShowListener(this, dialog, editText));

        dialog.show();
    }

    public final File[] listFolders() {
        File directory = new File(linsUtils.pdfDirectory);
        // The filter decides which entries of linsUtils.pdfDirectory form the first group in
        // getFileItems; listFiles gives null when the directory cannot be listed.
        return directory.listFiles(new FolderFilter(this));
    }

    public final boolean hasDirectorySelected() {
        // Returns true at the first directory found; an empty selection gives false.
        for (FileItem item : adapter.getSelectedItems()) {
            if (item.isFolder() == true) return true;
        }
        return false;
    }

    public final boolean isActionModeActive() {
        return actionMode != null;
    }

    public final void loadFiles() {
        // An AsyncTask instance runs only once, so each reload cancels any unfinished task and
        // starts a new one; a cancelled task gets onCancelled instead of onPostExecute, so only
        // the newest result reaches the adapter.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true); // cancel previous task
        }
        loadTask = new LoadFilesTask();
        loadTask.execute();
    }

    public void toggleGridList() {

        // optionsMenu must already be set, which onCreateOptionsMenu does before this can run from
        // onOptionsItemSelected.
        MenuItem iconToChange = optionsMenu.findItem(R.id.action_grid_list);

        // From grid (0) it switches to a vertical list, stores 1 and retitles the item to offer
        // the grid; the else branch does the reverse and stores 0.
        if (prefs.getInt(linsUtils.uiModePreferenceKey, 0) == 0) {
            if (iconToChange != null) {
                iconToChange.setTitle(R.string.grd_vue);
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The layout flag is passed to the adapter's constructor, so switching builds a new
            // adapter that keeps the current items.
            adapter = new PdfListAdapter(getContext(), adapter.getItems(), 1,
                    this);
            recyclerView.setAdapter(adapter);
            prefsEditor.putInt(linsUtils.uiModePreferenceKey, 1);
            // commit writes synchronously, so the new mode is stored before the next toggle reads
            // it.
            prefsEditor.commit();

        } else {
            if (iconToChange != null) {
                iconToChange.setTitle(R.string.lst_vue);
            }

            // The column count comes from linsUtils.getGridColumns for this context.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),
                    linsUtils.getGridColumns(getContext())));
            adapter = new PdfListAdapter(getContext(), adapter.getItems(), 0,
                    this);
            recyclerView.setAdapter(adapter);
            prefsEditor.putInt(linsUtils.uiModePreferenceKey, 0);
            prefsEditor.commit();

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);
        setHasOptionsMenu(true);
        selectedItems = new ArrayList<>();
        // Preferences live in the private file "pref_name"; the editor is kept for later puts from
        // this class and its helpers.
        prefs = getContext().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The adapter starts with no items and the layout flag matching the stored mode; as a
        // retained fragment, onCreate is not called again on configuration changes, so this
        // adapter and its items survive them.
        if (prefs.getInt(linsUtils.uiModePreferenceKey, 0) == 0) {
            adapter = new PdfListAdapter(getActivity(), null, 0,
                    this);
        } else {
            adapter = new PdfListAdapter(getActivity(), null, 1,
                    this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_image_fragment, menu);
        optionsMenu = menu;
        MenuItem iconToChange = optionsMenu.findItem(R.id.action_grid_list);
        // The menu title names the mode a tap switches to: lst_vue while the grid shows, grd_vue
        // while the list shows.
        if (prefs.getInt(linsUtils.uiModePreferenceKey, 0) == 0) {
            if (iconToChange != null) {
                iconToChange.setTitle(R.string.lst_vue);
            }
        } else {
            if (iconToChange != null) {
                iconToChange.setTitle(R.string.grd_vue);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.fragment_pdf, container, false);

        sortMode = prefs.getInt("1", 0);

        recyclerView = viewLayout.findViewById(R.id.recycleView);
        // The layout manager follows the same stored mode that onCreate used for the adapter, so
        // both agree on grid or list.
        if (prefs.getInt(linsUtils.uiModePreferenceKey, 0) == 0) {
            gridLayoutManager = new GridLayoutManager(getActivity(), linsUtils.getGridColumns(getContext()));
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        if (!linsUtils.adsRemoved) {
            loadInterstitialAd();
        }

        // Shown while a PDF is being created; LENGTH_INDEFINITE keeps it up until it is dismissed.
        progressSnackbar = Snackbar.make(container, getString(R.string.creating) + " PDF", Snackbar.LENGTH_INDEFINITE);

        // add a progress bar to the snack
        ViewGroup snackbarView = (ViewGroup) progressSnackbar.getView().findViewById(R.id.snackbar_text).getParent();

        ProgressBar progressBar = new ProgressBar(getContext());

        TextView snackbarTextView = progressSnackbar.getView().findViewById(R.id.snackbar_text);
        snackbarTextView.setTextColor(getResources().getColor(R.color.colorPrimary));

        // The spinner is appended to the parent layout of the snackbar's text so it appears beside
        // the message.
        snackbarView.addView(progressBar);

        // Snackbar to present when PDF creation is finished
        snackbar = Snackbar.make(container, "PDF " + getString(R.string.created), Snackbar.LENGTH_INDEFINITE);

        TextView snackbarTextView2 = snackbar.getView().findViewById(R.id.snackbar_text);
        snackbarTextView2.setTextColor(getResources().getColor(R.color.colorPrimary));

        // The adapter from onCreate is attached to each newly created view.
        recyclerView.setAdapter(adapter);

        // Touching the list dismisses the snackbar through DismissSnackbarTouchListener.
        recyclerView.setOnTouchListener(new DismissSnackbarTouchListener(this));

        // Tap and long-press handlers are attached through ItemClickSupport on the RecyclerView,
        // not on the adapter.
        ItemClickSupport.from(recyclerView).setOnItemClickListener(new
                PdfListItemClickListener(this));

        ItemClickSupport.from(recyclerView).setOnItemLongClickListener(new
                PdfListItemLongClickListener(this));

        getSortedItems(linsUtils.savedSortMode);

        // prevent list from having focus
        viewLayout.setFocusableInTouchMode(true);
        // Taking focus on the root lets the key listener set below receive key events, which a
        // view only gets while focused.
        viewLayout.requestFocus();

        viewLayout.setOnKeyListener(new ExitSelectionKeyListener(this));

        return viewLayout;
    }
    @Override
    public void onDestroy() {
        // Cancelling here and in onDestroyView stops a running load from delivering items after
        // the view or fragment is gone; for a retained fragment onDestroyView also runs on each
        // configuration change.
        cancelLoadTask();
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        cancelLoadTask();
        super.onDestroyView();
    }
    /**
     * EventBus delivers on the main thread, so the adapter and snackbars can be touched directly
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // An event containing linsUtils.onPostExecuteEvent marks a finished PDF and also carries
        // its name; such an event always triggers a reload first.
        if (event!=null && event.contains(linsUtils.onPostExecuteEvent)) {
            // load files asynchronously
            loadFiles();
        }

        // The check runs against the loadTask just started above when there was one; if
        // linsUtils.canExecuteTask rejects it, nothing further happens.
        if (!linsUtils.canExecuteTask(loadTask)) {
            return;
        }

        // update files and show snack bar with action
        if (event.equals("filedlted")) loadFiles();
        else if (event.contains(linsUtils.onPostExecuteEvent) && getActivity() != null)
            if (isAdded()) {
                if (progressSnackbar != null && progressSnackbar.isShown())
                    try {
                        progressSnackbar.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                // The View action receives the whole event string, which names the PDF to open.
                snackbar.setAction(getResources().getString(R.string.view), new PdfListOpenPdfListener(this,
                        event));

                if (snackbar != null) {
                    snackbar.show();
                }
            }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_grid_list:
                toggleGridList();
                return true;
            case R.id.action_newfolder:
                showNewFolderDialog();
                return true;
            case R.id.action_sort:
                // show order dialog
                showSortDialog();
                return true;
            default:
                break;
        }
        // Unmatched items are also reported as handled.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only whether selection mode was open is saved; onViewCreated reopens the mode from this
        // flag.
        outState.putBoolean("actnmode", actionMode != null);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // load files asynchronously when fragment has been created
        if (savedInstanceState == null || loadTask == null) loadFiles();
        // On a fresh start files load above, as they do when onDestroyView cancelled the load or
        // the process was killed (loadTask null); otherwise after recreation the retained adapter
        // still holds its items. Selection mode is restarted only if it was open, with the bar
        // colors reset through linsUtils.setBarColors.
        if (savedInstanceState != null && savedInstanceState.getBoolean("actnmode", false)) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
            linsUtils.setBarColors(getActivity());
        }
    }

    @Override
    public void onActionRequested() {
        // The adapter asks for a reload through the ActionListener interface.
        loadFiles();
    }

    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getContext());
        // Called from onCreateView only while linsUtils.adsRemoved is false; the ad unit id comes
        // from linsUtils.licenseKeyTwo and loading starts at once.
        interstitialAd.setAdUnitId(linsUtils.licenseKeyTwo);
        // create ad request
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("18C88ED7A998461AAE0B7AFD25D524E6").build();
        // start loading ad
        interstitialAd.loadAd(adRequest);
    }
    public void showSortDialog() {

        final Dialog dialog = new Dialog(getContext());
        // A plain Dialog without a title bar holds the sort layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sort_selection);

        RadioButton radioAz = dialog.findViewById(R.id.radio_az);
        RadioButton radioZa = dialog.findViewById(R.id.radio_za);

        RadioButton radioDateAz = dialog.findViewById(R.id.radio_date_az);
        RadioButton radioDateZa = dialog.findViewById(R.id.radio_date_za);

        // Pre-checks the radio for the stored sort: 0 radio_date_az, 1 radio_date_za, 2 radio_az,
        // 3 radio_za; any other value leaves all of them unchecked.
        if (prefs.getInt("1", 0) == 0) {
            radioDateAz.setChecked(true);
        } else if (prefs.getInt("1", 0) == 1) {
            radioDateZa.setChecked(true);
        } else if (prefs.getInt("1", 0) == 2) {
            radioAz.setChecked(true);
        } else if (prefs.getInt("1", 0) == 3) {
            radioZa.setChecked(true);
        }

        // Each radio gets the listener named for its sort index, together with this fragment and
        // the dialog.
        radioDateAz.setOnClickListener(new SortOptionZeroListener(this, dialog));
        radioDateZa.setOnClickListener(new SortOptionOneListener(this, dialog));
        radioAz.setOnClickListener(new SortOptionTwoListener(this,dialog));
        radioZa.setOnClickListener(new SortOptionThreeListener(this,dialog));

        dialog.setCancelable(true);
        dialog.show();
    }

    public final void sortAndAddFiles(Comparator<File> comparator, ArrayList<FileItem> items,
                                 File[] files) {
        // A null or empty array adds nothing.
        if (files != null && files.length > 0) {
            // The two name constants chosen in getSortedItems get wrapped in NameOrderComparator;
            // every other comparator goes into FileOrderComparator.
            if (comparator.equals(NameFileComparator.NAME_COMPARATOR)
                    || comparator.equals(NameFileComparator.NAME_REVERSE)) {
                Arrays.sort(files, new NameOrderComparator(this,comparator));
            } else {
                Arrays.sort(files, new FileOrderComparator(this,comparator));
            }
            addFileItems(items, files);
        }
    }

    /**
     * Any sort change only reloads; the order is worked out again inside getSortedItems during the
     * load.
     */
    public final void onSortChanged(int sort) {
        // update files
        loadFiles();
    }

    public final void confirmDelete(final ArrayList<FileItem> items, final ActionMode mode) {
        // An empty selection gets a toast instead of the dialog.
        if (items.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.confirm);
            String text = getContext().getString(R.string.want_to_del) + " ";
            builder.setMessage(text + "?");
            builder.setCancelable(true);

            // Deletion happens only through DeleteConfirmListener on the yes button, which
            // receives the items and the action mode.
            builder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this,items,mode));

            builder.setNegativeButton(android.R.string.no, new DialogDismissListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            showToastOf(R.string.noitemslected);
        }
    }

    /**
     * Generate a new directory name.
     *
     * @param context The current context
     * @return a string containing a directory name
     */
    public static String newFolderName(Context context) {
        String folderName = context.getString(R.string.newfoldr);
        File newFolder = new File(linsUtils.pdfDirectory + folderName);
        // Numbering starts at 1 and rises until a free name is found: if the base name and base1
        // both exist, base2 is returned. Only the name is returned, not the full path.
        if (newFolder.exists()) {
            int count = 1;
            do {
                newFolder = new File(linsUtils.pdfDirectory + folderName + count++);
            } while (newFolder.exists());
        }
        return newFolder.getName();
    }

    private class LoadFilesTask extends AsyncTask<Void, Void, ArrayList<FileItem>> {
        @Override
        public ArrayList<FileItem> doInBackground(Void... params) {
            // Runs off the main thread and takes its sort through getSortedItems with
            // linsUtils.savedSortMode.
            return getSortedItems(linsUtils.savedSortMode);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(ArrayList<FileItem> items) {
            super.onPostExecute(items);
            if (isCancelled()) return;
            try {
                // Runs on the main thread; a null adapter is skipped and any exception is printed
                // rather than allowed to crash.
                if(adapter!=null) {
                    adapter.setItems(items);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return file items in the PDF directory
     */
    public ArrayList<FileItem> getFileItems(Comparator<File> comparator) {
        File parentFolder = new File(linsUtils.pdfDirectory);// parent folder
        File[] pdfFiles = listPdfFiles(parentFolder);
        File[] folders = listFolders();
        ArrayList<FileItem> items = new ArrayList<>();
        // Entries from listFolders are added first and those from listPdfFiles after, each
        // group sorted on its own, so the two groups never interleave.
        addSortedFiles(comparator, items, folders);
        sortAndAddFiles(comparator, items, pdfFiles);
        return items;
    }
    public final void addSortedFiles(Comparator<File> comparator, ArrayList<FileItem> items,
                                File[] files) {
        if (files != null && files.length > 0) {
            // Name sorts use NameOrderComparator; date sorts go through sortFolderFiles, which
            // orders each entry by the newest file inside it.
            if (comparator.equals(NameFileComparator.NAME_COMPARATOR)
                    || comparator.equals(NameFileComparator.NAME_REVERSE)) {
                Arrays.sort(files, new NameOrderComparator(this,comparator));
            } else {
                files = sortFolderFiles(files, comparator);
            }
            addFileItems(items, files);
        }
    }
    public final void addFileItems(ArrayList<FileItem> items, File[] files) {
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {

                // Each entry's modification time is formatted as day/month/year with two-digit day
                // and month, using a new formatter per entry.
                Date lastModDate = new Date(files[i].lastModified());

                @SuppressLint("SimpleDateFormat") DateFormat formatter =
                        new SimpleDateFormat("dd/MM/yyyy");
                String dateText = formatter.format(lastModDate);

                // Each item gets the absolute path, the formatted date, the name and the directory
                // flag.
                FileItem item = new FileItem(files[i].getAbsolutePath(),
                        dateText,
                        files[i].getName(), files[i].isDirectory());

                items.add(item);
            }
        }
    }
    public final File[] listPdfFiles(File folder) {
        return folder.listFiles(new PdfFileFilter(this));
    }
    /**
     * Replaces each folder by its latest file, sorts those by date and maps them back to their folders.
     */
    public final File[] sortFolderFiles(File[] folders, Comparator<File> comparator) {
        // get latest file inside each sub-folder
        ArrayList<File> latestFiles = getLatestFiles(folders);
        // Each input entry contributes exactly one file, so this array has the same length as the
        // input.
        File[] latestFilesArr = latestFiles.toArray(new File[latestFiles.size()]);
        // sort folders according to last modified time
        if (comparator.equals(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR)) {
            Arrays.sort(latestFilesArr, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        } else {
            Arrays.sort(latestFilesArr, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        }
        // replace latest images paths with their respective folder paths (in order)
        for (int i = 0; i < latestFilesArr.length; i++) {
            File latestFile = latestFilesArr[i];
            File folder = new File(latestFile.getAbsoluteFile().getParent());
            latestFilesArr[i] = folder;
        }
        return latestFilesArr;
    }

    /**
     * @return a list containing only the latest file inside each sub-folder
     */
    @NonNull
    public final ArrayList getLatestFiles(File[] folders) {
        ArrayList<File> latestFiles = new ArrayList<File>(folders.length);
        for (int i = 0; i < folders.length; i++) {
            // list files in sub-folder
            File[] subFolderFiles = folders[i].listFiles();
            // A folder with files adds the one that OldestFirstComparator places last; an empty
            // or unreadable folder adds a placeholder path inside itself, which does not exist, so
            // its lastModified is 0 and it sorts as the oldest.
            if (subFolderFiles != null && subFolderFiles.length > 0) {
                // sort images in this sub-folder
                Arrays.sort(subFolderFiles, new OldestFirstComparator(this));
                // append latest image to list
                latestFiles.add(subFolderFiles[subFolderFiles.length - 1]);
            } else {
                // append an empty image to list
                latestFiles.add(new File(folders[i] + "/.empty.jpg"));
            }
        }
        return latestFiles;
    }
    public final void showToastOf(int messageId) {
        Toast toast = Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT);
        // The toast appears at the top center instead of the default bottom position.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * Get sorted file items; a negative mode reads the sort order from prefs
     */
    public final ArrayList<FileItem> getSortedItems(int loadMode) {
        // Mapping: 0 LASTMODIFIED_COMPARATOR, 1 LASTMODIFIED_REVERSE, 2 NAME_COMPARATOR, 3
        // NAME_REVERSE, anything else as 0. Example: loadMode -1 with a stored 2 sorts by name
        // ascending.
        int sort = loadMode < 0 ? prefs.getInt("1", 0) : loadMode;
        if (sort == 0) return getFileItems(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        else if (sort == 1) return getFileItems(LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        else if (sort == 2) return getFileItems(NameFileComparator.NAME_COMPARATOR);
        else if (sort == 3) return getFileItems(NameFileComparator.NAME_REVERSE);
        else return getFileItems(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR); // default
    }
}
