/*
 * Robolectric tests of the image tab on the home screen. Each test starts MainActivity over a
 * freshly filled images directory, finds the ImageFragment by searching nested fragment managers,
 * and waits until both its adapter and its RecyclerView show three rows. The tests then drive the
 * toolbar menu, dialogs, row clicks and the selection action mode, and check the adapter's item
 * names, the files on disk and the intents started. setUp rebuilds the fields before every test,
 * and tearDown shuts down the activity, the image loader and the app directory so that no test
 * sees another's files.
 */
package app.pdf.ui;

import static camerascanner.photoscanner.pdfconverter.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import app.dialog.moveto.MoveToDialog;
import app.model.FileItem;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_BatchScanDirectory;
import camerascanner.photoscanner.pdfconverter.activity.Activity_pager_Preview_Images;
import camerascanner.photoscanner.pdfconverter.activity.MainActivity;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home "img" tab: MainActivity -> ScanTabsFragment tab 0 = ImageFragment (J7, J10). */
@RunWith(RobolectricTestRunner.class)
public class ImageTabTest {
    /**
     * The folder the tab lists; setUp empties and refills it, so every test starts from the same
     * three entries.
     */
    private final File images = new File(linsUtils.imagesDirectory);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ImageFragment tab;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        grantStorageAndCamera();
        // Files left over from an earlier run would add rows and break the wait for exactly three
        // items below.
        FileUtils.deleteDirectory(images);
        // The last-modified times (1_000_000_000_000 ms for a.jpg, 1_100_000_000_000 ms for b.jpg)
        // make b.jpg the newer file, so the default newest-first order is b.jpg then a.jpg.
        writeJpeg(new File(images, "a.jpg"), 20, 20, Color.RED).setLastModified(1_000_000_000_000L);
        writeJpeg(new File(images, "b.jpg"), 20, 20, Color.BLUE).setLastModified(1_100_000_000_000L);
        // Writing a file into Scans creates that sub-folder, which becomes the one folder row; its
        // own time is not set.
        writeJpeg(new File(images, "Scans/p1.jpg"), 20, 20, Color.GREEN);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The tab sits inside another fragment's child manager, so a recursive search is needed
        // rather than a lookup on the activity's manager alone.
        tab = find(activity.getSupportFragmentManager());
        list = activity.findViewById(R.id.recycleView);
        // Waiting for both counts matters because row() reads view holders by adapter position,
        // and those exist only once the rows are laid out, not just once the adapter has items.
        idleUntil(() -> names(tab.getAdapter().getItems()).size() == 3 && list.getChildCount() == 3);
    }

    @After
    public void tearDown() throws Exception {
        // The controller is taken down through pause, stop and destroy before the app directory is
        // deleted beneath it.
        controller.pause().stop().destroy();
        // ImageLoader is a process-wide singleton, so it is destroyed here to let the next test's
        // activity set it up again.
        ImageLoader.getInstance().destroy();
        FileUtils.deleteDirectory(new File(linsUtils.appDirectory));
    }

    /**
     * Depth-first over each fragment and its child manager; it returns the first ImageFragment
     * found, or null when none exists at any depth.
     */
    static ImageFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            ImageFragment found = f instanceof ImageFragment ? (ImageFragment) f : find(f.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }

    /**
     * A null item list maps to an empty list, so conditions polled before the adapter loads read
     * as false instead of throwing.
     */
    static List<String> names(List<FileItem> items) {
        return items == null ? List.of() : items.stream().map(FileItem::getName).collect(Collectors.toList());
    }

    /**
     * Depth-first search of the view tree for the first EditText, used to reach a dialog's input
     * field without knowing its id.
     */
    static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Picks a sort in the sort dialog opened from the options menu and waits for the order. */
    static void sortBy(Toolbar bar, int radioId, Supplier<List<String>> shown, List<String> expected) {
        // Opening the sort dialog goes through the options menu; idle() lets it appear before
        // latestDialog() is read.
        bar.getMenu().performIdentifierAction(R.id.action_sort, 0);
        idle();
        Dialog dialog = latestDialog();
        // A single tap on a radio button both applies the sort and closes the dialog, so the close
        // is checked at once while the new order is waited for.
        dialog.findViewById(radioId).performClick();
        assertFalse(dialog.isShowing());
        idleUntil(() -> shown.get().equals(expected));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, which would
     * throw here; callers therefore wait on the child count first.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * Takes the next recorded start of an activity from the shadow application, so each call sees
     * the next intent in turn.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listsFoldersThenImagesSortsSwitchesViewAndOpensItems() {
        // Folders first, then images, newest first until another sort is picked.
        Toolbar bar = activity.findViewById(R.id.toolbar);
        // Re-reads the adapter on each call, so the waits in sortBy see the list after it is
        // reloaded.
        Supplier<List<String>> shown = () -> names(tab.getAdapter().getItems());
        // Folders come first, then images newest first: b.jpg (1.1e12 ms) before a.jpg (1.0e12
        // ms).
        assertEquals(List.of("Scans", "b.jpg", "a.jpg"), shown.get());
        sortBy(bar, R.id.radio_az, shown, List.of("Scans", "a.jpg", "b.jpg"));
        sortBy(bar, R.id.radio_za, shown, List.of("Scans", "b.jpg", "a.jpg"));
        // radio_date_za yields a.jpg before b.jpg, the older first, and radio_date_az gives newest
        // first again; in all four sorts the folder stays ahead of the images.
        sortBy(bar, R.id.radio_date_za, shown, List.of("Scans", "a.jpg", "b.jpg"));
        sortBy(bar, R.id.radio_date_az, shown, List.of("Scans", "b.jpg", "a.jpg"));

        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // The menu item flips between grid and linear layout; after each flip the test waits for
        // all three rows to be bound again before row() is used.
        menu(R.id.action_grid_list);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        idleUntil(() -> list.getChildCount() == 3);
        menu(R.id.action_grid_list);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        idleUntil(() -> list.getChildCount() == 3);

        // Row 0 is the Scans folder, so the tap opens the scan-folder screen.
        row(0).performClick();
        Intent folder = nextStarted();
        assertEquals(Activity_BatchScanDirectory.class.getName(), folder.getComponent().getClassName());
        // The "url" extra names an entry inside Scans, since its parent is Scans; the missing
        // "odfbatch" extra marks this as an image folder rather than a PDF folder.
        assertEquals(new File(images, "Scans"), new File(folder.getStringExtra("url")).getParentFile());
        assertFalse(folder.hasExtra("odfbatch"));

        // The pager gets the images only, so the index skips the folder rows.
        row(2).performClick();
        // Row 2 is a.jpg; one folder row comes before it, so its index in the image-only list
        // [b.jpg, a.jpg] is 2 - 1 = 1.
        Intent pager = nextStarted();
        assertEquals(Activity_pager_Preview_Images.class.getName(), pager.getComponent().getClassName());
        assertEquals(List.of(new File(images, "b.jpg").getPath(), new File(images, "a.jpg").getPath()),
                pager.getStringArrayListExtra("data"));
        assertEquals(1, pager.getIntExtra("index", -1));
    }

    @Test
    public void restoredAfterTheProcessWasKilledListsItsItems() {
        // Saving state and building a new activity from the bundle mimics the process being
        // killed; the restored tab must be a new instance that loads the listing again by itself.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        ActivityController<MainActivity> restored = Robolectric.buildActivity(MainActivity.class).setup(saved);
        ImageFragment again = find(restored.get().getSupportFragmentManager());
        assertNotSame(tab, again);
        idleUntil(() -> names(again.getAdapter().getItems()).equals(List.of("Scans", "b.jpg", "a.jpg")));
        // The restored activity is destroyed here because tearDown only handles the first
        // controller.
        restored.pause().stop().destroy();
    }

    @Test
    public void newFolderIsMadeAndEmptyOrTakenNameRefused() {
        // The new-folder dialog proposes "New Folder" and keeps itself open while the name is
        // refused.
        menu(R.id.action_newfolder);
        AlertDialog dialog = (AlertDialog) latestDialog();
        EditText name = findEdit(dialog.getWindow().getDecorView());
        assertEquals("New Folder", name.getText().toString());
        name.setText("");
        // An empty name leaves the dialog open and sets the enterdirname error on the field.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.enterdirname), name.getError().toString());
        // "Scans" already exists in the images folder, so the diralredyexist error is shown
        // instead.
        name.setText("Scans");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.diralredyexist), name.getError().toString());
        // A free name closes the dialog, creates the directory under images and the list picks it
        // up.
        name.setText("Bills");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(images, "Bills").isDirectory());
        idleUntil(() -> names(tab.getAdapter().getItems()).contains("Bills"));

        // The next proposal skips a name that is taken.
        new File(images, "New Folder").mkdir();
        menu(R.id.action_newfolder);
        // With "New Folder" taken, the proposal gains the suffix 1.
        assertEquals("New Folder1", findEdit(latestDialog().getWindow().getDecorView()).getText().toString());
    }

    @Test
    public void longPressSelectsThenDeletesOrMoves() throws Exception {
        // The long press on row 1 (b.jpg) starts the action mode, and the tap on row 2 (a.jpg)
        // adds to the selection; with two images and no folder, "move" is visible.
        row(1).performLongClick();
        assertNotNull(tab.getActionMode());
        row(2).performClick();
        assertTrue(tab.getActionMenu().findItem(R.id.menu_move).isVisible());

        // "No" keeps the files and the selection; "Yes" deletes them and ends selection.
        tab.getActionMenu().performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button closes the dialog, and both files and both selected items stay.
        idle();
        assertFalse(latestDialog().isShowing());
        assertTrue(new File(images, "a.jpg").exists());
        assertEquals(2, tab.getAdapter().getSelectedItems().size());
        // The positive button deletes the two images and ends the action mode, leaving only the
        // Scans row.
        tab.getActionMenu().performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(images, "a.jpg").exists() || new File(images, "b.jpg").exists());
        assertNull(tab.getActionMode());
        idleUntil(() -> names(tab.getAdapter().getItems()).equals(List.of("Scans")));

        // A folder in the selection hides "move"; the move dialog gets the selected images.
        writeJpeg(new File(images, "c.jpg"), 20, 20, Color.YELLOW);
        // refreshFiles reloads the listing so that c.jpg appears, giving two rows: Scans, then
        // c.jpg.
        tab.refreshFiles();
        idleUntil(() -> list.getChildCount() == 2);
        // Selecting the folder row alone hides "move".
        row(0).performLongClick();
        assertFalse(tab.getActionMenu().findItem(R.id.menu_move).isVisible());
        // Tapping row 0 again takes the folder out of the selection and row 1 adds c.jpg, so only
        // an image is selected and "move" shows again.
        row(0).performClick();
        row(1).performClick();
        assertTrue(tab.getActionMenu().findItem(R.id.menu_move).isVisible());
        tab.getActionMenu().performIdentifierAction(R.id.menu_move, 0);
        idle();
        // The move dialog is found by the "moveto" tag; its static getters carry the selection
        // (only c.jpg) and no home option from this tab, and opening it ends the action mode.
        assertTrue(((MoveToDialog) activity.getSupportFragmentManager().findFragmentByTag("moveto")).getDialog().isShowing());
        assertEquals(List.of("c.jpg"), names(MoveToDialog.getSelectedFiles()));
        assertFalse(MoveToDialog.isShowHomeOption());
        assertNull(tab.getActionMode());
    }

    @Test
    public void selectedFolderGoneBeforeTheDeleteIsConfirmed() throws Exception {
        // The selected folder is deleted from disk before the delete is confirmed; the
        // confirmation must still end the action mode and reload the list down to the two images.
        row(0).performLongClick();
        FileUtils.deleteDirectory(new File(images, "Scans")); // by another app meanwhile
        tab.getActionMenu().performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(tab.getActionMode());
        idleUntil(() -> names(tab.getAdapter().getItems()).equals(List.of("b.jpg", "a.jpg")));
    }
}
