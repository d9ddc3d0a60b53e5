/*
 * Lists the files of one folder, the parent of the path in the launching intent's "url" extra, and
 * shows them in a RecyclerView as a grid or a list chosen by the "uimf" preference, sorted by the
 * "smif" preference. Loading runs on a FolderLoadTask: getSortedItems picks a comparator,
 * listItems reads the filtered folder contents, sortAndAdd orders them and addItems turns each
 * File into a FileItem, which onPostExecute hands to the adapter. EventBus string messages,
 * adapter change callbacks and dialog listeners all refresh through reloadFolderList. The static
 * accessors at the end let separate listener classes reach the fragment's fields, while prefs,
 * prefsEditor and folderPath are static and shared by every instance.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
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

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.ItemClickSupport;
import app.browser.ImageAdapter;
import app.main.billing.CameraPermissionFragment;
import app.model.FileItem;

public class ImageFolderFragment extends CameraPermissionFragment implements ImageAdapter.OnChangeListener
{
    public final int REQUEST_CODE = 99;

    /**
     * Static and assigned in onCreate, so getPrefsEditor returns null until a fragment has been
     * created, and the most recently created instance replaces both for everyone.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * At most one load is meant to be live: reloadFolderList cancels an unfinished task before
     * replacing it, and cancelLoading cancels and clears it.
     */
    public FolderLoadTask loadTask;

    public FloatingActionMenu fabMenu;
    public Snackbar creatingSnackbar;

    /**
     * Set on every onCreate from the intent; getFolderPath and nextFolderName read it statically,
     * so getFolderPath returns null before any fragment is created.
     */
    public static String folderPath;

    /**
     * Mapped by getSortedItems: 0 and 1 use the last-modified comparator and its reverse, 2 and 3
     * the name comparator and its reverse. Read from "smif" in onCreateView, changed by
     * setSortMode, and used by exportAllPdf.
     */
    public int sortMode;
    public File tempFile;
    public RecyclerView recyclerView;
    public ImageAdapter folderAdapter;


    public ActionMode actionMode;
    public Menu optionsMenu;
    public Menu actionMenu;
    public ArrayList<Integer> positions;
    /**
     * Static and assigned only in onCreateView for the layout in use there; toggleLayout installs
     * new managers without updating these fields.
     */
    public static GridLayoutManager gridLayoutManager;
    public static LinearLayoutManager linearLayoutManager;
    public InterstitialAd interstitialAd;
    /**
     * Builds the item list on a background thread and delivers it on the main thread, so folder
     * reads and sorting never block the UI.
     */
    private class FolderLoadTask extends AsyncTask<Void, Void, ArrayList<FileItem>>
    {
        @Override
        public ArrayList<FileItem> doInBackground(Void... params)
        {
            return getSortedItems(linsUtils.savedSortMode);
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(ArrayList<FileItem> fileItems)
        {
            super.onPostExecute(fileItems);

            try
            {
                // A task cancelled by reloadFolderList or cancelLoading must not overwrite the
                // list of the newer task that replaced it.
                if(isCancelled())
                    return;

                // The field is read at delivery time, so after toggleLayout swaps adapters the
                // items go to the adapter currently attached.
                if(folderAdapter != null)
                    folderAdapter.setItems(fileItems);

            }catch (Exception e){e.printStackTrace();}
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the adapter, loadTask and other fields across configuration
        // changes, so this method runs once per fragment rather than on every rotation.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Exposed to listeners through getTempFile; a file already at that path is deleted so each
        // fragment starts without one.
        this.tempFile = new File(linsUtils.tempFilePath);
        if (this.tempFile.exists())
        {
            this.tempFile.delete();
        }
        // A missing "url" extra makes the File constructor throw NullPointerException, so the
        // launching intent must carry it.
        File f = new File(getActivity().getIntent().getStringExtra("url"));
        folderPath = f.getParent() + File.separator;
        positions = new ArrayList<>();
        prefs = getContext().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The adapter starts with null items and view mode 0 for the grid or 1 for the list;
        // FolderLoadTask fills it later.
        if (prefs.getInt("uimf", 0) == 0)
        {
            folderAdapter = new ImageAdapter(getActivity(), null, 0, this);
        }
        else
        {
            folderAdapter = new ImageAdapter(getActivity(), null, 1, this);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_image_folder_fragment, menu);
        optionsMenu = menu;
        MenuItem gridListItem = optionsMenu.findItem(R.id.action_grid_list);
        // The item names the layout a tap switches to: R.string.lst_vue while the grid ("uimf" 0)
        // is shown, R.string.grd_vue while the list is, the same titles toggleLayout sets.
        if (prefs.getInt("uimf", 0) == 0)
        {

            if (gridListItem != null)
            {
                gridListItem.setTitle(R.string.lst_vue);
            }

        }
        else
        {
            if (gridListItem != null)
            {
                gridListItem.setTitle(R.string.grd_vue);
            }
            }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.fragment_image, container, false);

        // Read on every view creation, so a mode saved while the view was gone takes effect here.
        sortMode = prefs.getInt("smif", 0);
        fabMenu = rootView.findViewById(R.id.main_menu_fab_scan);
        fabMenu.setClosedOnTouchOutside(true);
        FloatingActionButton fabCamera = rootView.findViewById(R.id.fab_camera);
        FloatingActionButton fabGallery = rootView.findViewById(R.id.fab_gallery);
        recyclerView = rootView.findViewById(R.id.recycleView);

        if (prefs.getInt("uimf", 0) == 0)
        {

            // Column count comes from linsUtils.getGridColumns for the current context.
            gridLayoutManager = new GridLayoutManager(getActivity(), linsUtils.getGridColumns(getContext()));
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        else
        {
            linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        recyclerView.addOnScrollListener(new ScanScrollListener(this));
        // With ads removed no InterstitialAd is created, which is why showInterstitial checks for
        // null.
        if (!linsUtils.adsRemoved)
        {
            loadInterstitialAd();
        }

        // Both snackbars are indefinite and stay up until dismissed; onMessageEvent shows them
        // when the PDF creation events arrive.
        creatingSnackbar = Snackbar.make(container, getString(R.string.creating) + " PDF", Snackbar.LENGTH_INDEFINITE);

        // The spinner is added to the parent layout of the snackbar's text view so it sits beside
        // the text.
        ViewGroup group = (ViewGroup) creatingSnackbar.getView().findViewById(R.id.snackbar_text).getParent();
        ProgressBar progressBar = new ProgressBar(getContext());
        ((TextView) creatingSnackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color
                .colorPrimary));

        group.addView(progressBar);
        snackbar = Snackbar.make(container, "PDF " + getString(R.string.created), Snackbar.LENGTH_INDEFINITE);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.colorPrimary));

        fabCamera.setOnClickListener(new ScanCameraClickListener(this));
        fabGallery.setOnClickListener(new ScanGalleryClickListener(this));
        recyclerView.setAdapter(folderAdapter);

        recyclerView.setOnTouchListener(new ScanSnackbarTouchListener(this));
        // Clicks and long clicks go to listener classes that receive the fragment and reach its
        // state through the static accessors below.
        ItemClickSupport.from(recyclerView).setOnItemClickListener(new FileItemClickListener(this));
        ItemClickSupport.from(recyclerView).setOnItemLongClickListener(new FileItemLongClickListener(this));

        getSortedItems(linsUtils.savedSortMode);
        // The root view must be focusable and focused to receive key events, which
        // ImageFolderBackKeyListener handles.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new ImageFolderBackKeyListener(this));
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        // Cancelled here and in onDestroyView because a retained fragment can lose its view
        // without being destroyed, so a pending load is cancelled whenever the view goes away.
        cancelLoading();
        super.onDestroy();
    }


    @Override
    public void onDestroyView()
    {
        cancelLoading();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message)
    {
        if (message != null)
        {
            // This check gates every event, including the snackbar ones, not only the reloads.
            if (!linsUtils.canExecuteTask(loadTask))
                return;

            if (message.equals("filedlted"))
            {
                reloadFolderList();
            }
            else if (message.equals(linsUtils.onPreExecuteEvent))
            {
                creatingSnackbar.show();
            }
            else if (message.contains(linsUtils.onPostExecuteEvent))
            {
                if (getActivity() != null && isAdded())
                {
                    if (creatingSnackbar != null)
                    {
                        if (creatingSnackbar.isShown())
                        {
                            try
                            {
                                creatingSnackbar.dismiss();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The full message, which the contains match above lets carry more than the
                    // event text, is passed to ImageFolderOpenPdfListener for the View action.
                    snackbar.setAction(getResources().getString(R.string.view), new ImageFolderOpenPdfListener(this, message));
                    if (snackbar != null)
                    {
                        snackbar.show();
                    }
                }
            }
            else if (message.equals("intestadbtch"))
            {
                // Resetting dialogShown after showing allows one interstitial each time the flag
                // is set; the list reloads whether or not an ad was shown.
                if (linsUtils.dialogShown)
                {
                    showInterstitial();
                    linsUtils.dialogShown = false;
                }
                reloadFolderList();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_grid_list:
                toggleLayout();
                break;
            case R.id.action_newfolder:
                showNewFolderDialog();
                break;
            case R.id.action_sort:
                showSortDialog();
                break;
            case R.id.menu_export_all_pdf:
                exportAllPdf();
                break;
        }
        // Returns true even for ids not matched above, so every item counts as handled here.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only whether action mode was on is saved; onViewCreated restarts it from this flag.
        outState.putBoolean("actnmode", actionMode != null);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Also reloads when onDestroyView cancelled the load or the process was killed (loadTask
        // null); a retained instance whose load finished keeps its items.
        if (savedInstanceState == null || loadTask == null)
            reloadFolderList();

        if (savedInstanceState != null)
        {
            boolean shouldShowActionMode = savedInstanceState.getBoolean("actnmode", false);

            if (shouldShowActionMode)
            {
                // The same actionModeCallback instance is reused, and the bar colors are reapplied
                // for the action mode.
                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                linsUtils.setBarColors(getActivity());
            }
        }
    }


    public final void showInterstitial()
    {
        // The ad is shown only when it was created, has finished loading and ads are still not
        // removed; a call before loading ends does nothing.
        if (interstitialAd != null && interstitialAd.isLoaded() && !linsUtils.adsRemoved)
        {
            interstitialAd.show();
        }
    }


    public final void loadInterstitialAd()
    {
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(linsUtils.licenseKeyTwo);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Flips between grid and list by building a new ImageAdapter over the old adapter's items with
     * the other view mode and attaching a fresh layout manager. The new "uimf" value is written
     * with commit, which is synchronous, so a later onCreate reads it. optionsMenu must already be
     * set by onCreateOptionsMenu.
     */
    public void toggleLayout()
    {

        MenuItem gridListItem = optionsMenu.findItem(R.id.action_grid_list);
        if (prefs.getInt("uimf", 0) == 0)
        {
            if (gridListItem != null)
            {
                gridListItem.setTitle(R.string.grd_vue);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            folderAdapter = new ImageAdapter(getContext(), folderAdapter.getItems(), 1, this);
            recyclerView.setAdapter(folderAdapter);
            prefsEditor.putInt("uimf", 1);
            prefsEditor.commit();
        }
        else
        {
            if (gridListItem != null)
            {
                gridListItem.setTitle(R.string.lst_vue);
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), linsUtils.getGridColumns(getContext())));
            folderAdapter = new ImageAdapter(getContext(), folderAdapter.getItems(), 0, this);
            recyclerView.setAdapter(folderAdapter);
            prefsEditor.putInt("uimf", 0);
            prefsEditor.commit();
        }
        folderAdapter.notifyDataSetChanged();
    }

    public final void showNewFolderDialog()
    {
        // Top padding is twice the R.dimen.tendp value used on the other sides.
        final EditText nameInput = new EditText(getContext());
        nameInput.setPadding(
                (int) getResources().getDimension(R.dimen.tendp),
                (int) getResources().getDimension(R.dimen.tendp) * 2,
                (int) getResources().getDimension(R.dimen.tendp),
                (int) getResources().getDimension(R.dimen.tendp));

        nameInput.setText(nextFolderName(getContext()));
        nameInput.setHint(R.string.enterdirname);
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle(R.string.dirname);
        alert.setView(nameInput);


        // The buttons get null listeners; the dialog and text field are handed to
        // CreateFolderDialogListener when the dialog is shown.
        alert.setPositiveButton(android.R.string.ok, null);
        alert.setNegativeButton(android.R.string.cancel, null);

        AlertDialog dialog = alert.create();
        dialog.setOnShowListener(new CreateFolderDialogListener(this, dialog, nameInput));
        dialog.show();

    }

    public final void exportAllPdf()
    {

        // Uses the sortMode field, so the paths are passed in the order last set for this
        // fragment; the folder's last path segment, for example Scans for /x/Scans, is passed as
        // the name.
        ArrayList<FileItem> items = getSortedItems(sortMode);

        ArrayList<String> paths = new ArrayList<>();
        for (FileItem file : items)
        {
            paths.add(file.getPath());
        }
        linsUtils.showCreatePdfDialog(paths, getContext(), new File(folderPath).getName());
    }

    /**
     * False when the adapter reports no selected items; otherwise true as soon as one item reports
     * isFolder.
     */
    public final boolean hasCheckedItems()
    {
        boolean itemSelected = false;

        final Collection<FileItem> checked = folderAdapter.getSelectedItems();
        for (FileItem file : checked)
        {
            if (file.isFolder())
            {
                itemSelected = true;
                break;
            }
        }

        return itemSelected;
    }

    public final boolean isActionModeActive()
    {
        return actionMode != null;
    }

    @Override
    public void onChanged()
    {
        reloadFolderList();
    }

    public void showSortDialog()
    {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sort_selection);
        RadioButton az = dialog.findViewById(R.id.radio_az);
        RadioButton za = dialog.findViewById(R.id.radio_za);
        RadioButton dateAZ = dialog.findViewById(R.id.radio_date_az);
        RadioButton dateZA = dialog.findViewById(R.id.radio_date_za);


        // The radio matching the stored "smif" value is pre-checked; a value outside 0 to 3 leaves
        // none checked.
        if (prefs.getInt("smif", 0) == 0)
        {
            dateAZ.setChecked(true);
        }
        else if (prefs.getInt("smif", 0) == 1)
        {
            dateZA.setChecked(true);
        }
        else if (prefs.getInt("smif", 0) == 2)
        {
            az.setChecked(true);
        }
        else if (prefs.getInt("smif", 0) == 3)
        {
            za.setChecked(true);
        }
        // The click listeners follow the same pairing as the checks: dateAZ with
        // ImageFolderSortZeroListener, dateZA with One, az with Two, za with Three.
        dateAZ.setOnClickListener(new ImageFolderSortZeroListener(this, dialog));

        dateZA.setOnClickListener(new ImageFolderSortOneListener(this, dialog));

        az.setOnClickListener(new ImageFolderSortTwoListener(this, dialog));

        za.setOnClickListener(new ImageFolderSortThreeListener(this, dialog));

        dialog.setCancelable(true);
        dialog.show();
    }


    public final void reloadFolders()
    {
        reloadFolderList();
    }

    public final void reloadFolderList()
    {
        // A new task is always started; an unfinished one is cancelled first, with cancel(true)
        // allowing its thread to be interrupted, and its result is then dropped by the isCancelled
        // check.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            loadTask.cancel(true);
        }

        loadTask = new FolderLoadTask();
        loadTask.execute();
    }


    /**
     * loadTask is cleared only when a running task was cancelled; a finished task stays
     * referenced.
     */
    public final void cancelLoading()
    {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            loadTask.cancel(true);
            loadTask = null;
        }
    }


    public static String getFolderPath()
    {
        return folderPath;
    }


    /**
     * When the folder does not exist or cannot be read, File.listFiles returns null and sortAndAdd
     * leaves the list empty.
     */
    public ArrayList<FileItem> listItems(Comparator<File> comparator)
    {
        File currDir = new File(getFolderPath());
        File[] files = listJpgFiles(currDir);
        ArrayList<FileItem> items = new ArrayList<>();
        sortAndAdd(comparator, items, files);
        return items;
    }

    /**
     * A directory is shown by the path of its newest file, a plain file by its own path.
     */
    public String getDisplayPath(File file)
    {
        if (file.isDirectory())
        {
            return getFolderPreview(file);
        }
        else return file.toString();
    }

    public final void showToast(@StringRes int res)
    {
        Toast toast = Toast.makeText(getContext(), res, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }


    public final void confirmDelete(final ArrayList<FileItem> items, final ActionMode mode)
    {
        // An empty selection shows a toast instead of the dialog; the Yes button hands the items
        // and action mode to DeleteFilesConfirmListener.
        if (items.size() > 0)
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setTitle(R.string.confirm);
            String msg = getContext().getString(R.string.want_to_del) + " ?";

            alert.setMessage(msg);
            alert.setCancelable(true);
            alert.setPositiveButton(android.R.string.yes, new DeleteFilesConfirmListener(this, items, mode));

            alert.setNegativeButton(android.R.string.no, new CancelDialogListener(this));
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }
        else showToast(R.string.noitemslected);
    }

    /**
     * One callback instance serves both newly started and restored action modes.
     */
    public final ActionMode.Callback actionModeCallback = new ActionModeCallback(this);


    public final File[] listJpgFiles(File dir)
    {
        // Entries are chosen by JpgFilenameFilter; dir is the folder listItems passes.
        return dir.listFiles(new JpgFilenameFilter(this));
    }


    // A negative mode falls back to the saved sort preference
    public final ArrayList<FileItem> getSortedItems(int sortMode)
    {
        if (sortMode < 0)
            sortMode = prefs.getInt("smif", 0);

        if (sortMode == 0)
            return listItems(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        else if (sortMode == 1)
            return listItems(LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        else if (sortMode == 2)
            return listItems(NameFileComparator.NAME_COMPARATOR);
        else if (sortMode == 3)
            return listItems(NameFileComparator.NAME_REVERSE);

        // Any other value, such as 7, falls back to mode 0's last-modified comparator.
        return listItems(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
    }

    public final void sortAndAdd(Comparator<File> mode, ArrayList<FileItem> items, File[] files)
    {
        // A null array from listFiles or an empty folder leaves items untouched.
        if (files == null || files.length <= 0)
            return;

        // The comparator is matched by equality with the two name comparators and wrapped in
        // NameComparator; every other comparator is wrapped in LastModifiedComparator.
        if (mode.equals(NameFileComparator.NAME_COMPARATOR) || mode.equals(NameFileComparator.NAME_REVERSE))
        {
            Arrays.sort(files, new NameOrderComparator(this, mode));
        }
        else
        {
            Arrays.sort(files, new LastModifiedComparator(this, mode));
        }

        addItems(items, files);
    }

    /**
     * Appends in array order, so items keep the order sortAndAdd produced; each date is formatted
     * as two-digit day, two-digit month and four-digit year separated by slashes.
     */
    public final void addItems(ArrayList<FileItem> items, File[] files)
    {
        int size = files.length;
        if (size > 0)
        {
            for (int i = 0; i < size; i++)
            {
                boolean isDirectory = files[i].isDirectory();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                String modified = sdf.format(files[i].lastModified());
                items.add(new FileItem(getDisplayPath(files[i]), modified, files[i].getName(), isDirectory));
            }
        }
    }


    // A folder is previewed by its most recently modified file
    public final String getFolderPreview(File folder)
    {
        File[] files = folder.listFiles();
        // Ascending order puts the newest file last, hence files[size - 1]; an empty folder yields
        // a .empty.jpg path inside it.
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        int size = files.length;
        if (size > 0)
            return files[size - 1].toString();
        else
            return folder + "/.empty.jpg";
    }

    // Appends an increasing number until the name is not taken beside the current folder
    public static String nextFolderName(Context context)
    {
        // If the bare name is taken the loop tries suffix 1, then 2, and so on; with the bare name
        // and suffix 1 both taken it returns the name ending in 2. The loop ends only when a
        // candidate does not exist.
        String newFolder = context.getString(R.string.newfoldr);
        int i = 1;
        boolean available = false;

        File current = new File(new File(getFolderPath()).getParent(), newFolder);

        while (!available)
        {

            if (current.exists())
            {
                current = new File(new File(getFolderPath()).getParent(), newFolder + i);
                i++;
            }
            else
            {
                available = true;
            }
        }

        return current.getName();
    }


    /**
     * These static accessors give listener classes, which hold only the fragment, access to its
     * fields and methods; the setters return the value they store.
     */
    public static ActionMode.Callback getActionModeCallback(ImageFolderFragment fragment)
    {
        return fragment.actionModeCallback;
    }

    public static Menu getActionMenu(ImageFolderFragment fragment)
    {
        return fragment.actionMenu;
    }

    public static Menu setActionMenu(ImageFolderFragment fragment, Menu menu)
    {
        fragment.actionMenu = menu;
        return menu;
    }

    public static ActionMode setActionMode(ImageFolderFragment fragment, ActionMode mode)
    {
        fragment.actionMode = mode;
        return mode;
    }

    public static ActionMode getActionMode(ImageFolderFragment fragment)
    {
        return fragment.actionMode;
    }

    public static boolean anyItemSelected(ImageFolderFragment fragment)
    {
        return fragment.hasCheckedItems();
    }

    public static boolean isActionModeOn(ImageFolderFragment fragment)
    {
        return fragment.isActionModeActive();
    }

    public static void showToast(ImageFolderFragment fragment, int res)
    {
        fragment.showToast(res);
    }

    public static void confirmDelete(ImageFolderFragment fragment, ArrayList items, ActionMode mode)
    {
        fragment.confirmDelete(items, mode);
    }

    public static ArrayList getSortedItems(ImageFolderFragment fragment, int sortMode)
    {
        return fragment.getSortedItems(sortMode);
    }

    /**
     * Changes only the field, not the saved preference, so exportAllPdf uses it while the next
     * onCreateView reloads "smif".
     */
    public int setSortMode(int sort)
    {
        sortMode = sort;
        return sort;
    }

    public static File[] listJpgFiles(ImageFolderFragment fragment, File dir)
    {
        return fragment.listJpgFiles(dir);
    }

    public File getTempFile()
    {
        return tempFile;
    }

    public static void reloadFolderList(ImageFolderFragment fragment)
    {
        fragment.reloadFolderList();
    }

    public FloatingActionMenu getFabMenu()
    {
        return fabMenu;
    }

    public void refreshFolders()
    {
        reloadFolders();
    }


    public static ImageAdapter getAdapter(ImageFolderFragment fragment)
    {
        return fragment.folderAdapter;
    }

    /**
     * Null until the first onCreate assigns the shared static editor.
     */
    public static SharedPreferences.Editor getPrefsEditor()
    {
        return prefsEditor;
    }
}
