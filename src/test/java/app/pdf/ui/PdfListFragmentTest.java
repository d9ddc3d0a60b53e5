/*
 * Robolectric tests of the PDF tab on the home screen, plus static helpers that
 * PdfFolderFragmentTest also uses. setUp fills the PDF directory with two dated PDFs, a folder
 * holding one PDF and a text file, then starts MainActivity and moves the pager to page 1. It
 * finds PdfListFragment among the child fragments of the top-level fragments and waits until it
 * lists three items, as the text file is not shown. The helpers write real PDFs with iText, read
 * row names from the PdfListAdapter, lay out the list at a fixed size to find a row by its text,
 * open and pick from a row's popup menu, press dialog buttons and build FileProvider URIs. The
 * tests cover listing, refresh on events, sorting, new folders, opening, the row menu and the
 * action mode.
 */
package app.pdf.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import app.browser.PdfListAdapter;
import app.dialog.moveto.MoveToDialogFragment;
import app.model.FileItem;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.TestSupport;
import camerascanner.photoscanner.pdfconverter.activity.Activity_BatchScanDirectory;
import camerascanner.photoscanner.pdfconverter.activity.MainActivity;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home "pdf" tab (PdfListFragment): J15 browse, J16 one PDF's menu, J17 several at once. */
@RunWith(RobolectricTestRunner.class)
public class PdfListFragmentTest {
    /**
     * Root of the PDF tab; setUp and tearDown delete it in full.
     */
    static final File PDF = new File(linsUtils.pdfDirectory);
    AppCompatActivity activity;
    PdfListFragment fragment;
    RecyclerView list;

    /** A small valid PDF with one line of text, last modified at the given time. */
    static File writePdf(File file, long modified) throws Exception {
        // Creating the parents first lets callers pass nested paths such as F1/x.pdf.
        file.getParentFile().mkdirs();
        Document document = new Document();
        // The writer is bound to the document, and closing the document finishes the file and
        // closes the stream.
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        document.add(new Paragraph(file.getName()));
        document.close();
        // The time is set only after the file is closed, since writing it would otherwise move the
        // time forward again.
        file.setLastModified(modified);
        return file;
    }

    /** Names of the rows in the adapter's order. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // The cast to PdfListAdapter holds for both the tab and the folder screen, as both tests
        // use this helper.
        for (FileItem item : ((PdfListAdapter) list.getAdapter()).getItems()) names.add(item.getName());
        return names;
    }

    /** The laid-out row showing the name. */
    static View row(RecyclerView list, String name) {
        // Forcing a measure and layout at 720x2000 px makes sure the rows exist as views before
        // they are searched, even right after a data or layout-manager change.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        View text = TestSupport.findText(list, name);
        assertNotNull("no row " + name, text);
        // Climbs from the matched text view up to the row's item view, the view that takes clicks
        // and long clicks.
        return list.findContainingItemView(text);
    }

    /** Opens the row's menu; returns the visible titles, and picks the one given (or none). */
    static List<String> rowMenu(RecyclerView list, String name, String pick) {
        // The row's menu button opens a popup whose content view is a ListView of the entry
        // titles.
        row(list, name).findViewById(R.id.img_menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(menu.getAdapter().getItem(i)));
            // Every title is still collected; with pick null nothing matches, so the menu is only
            // read.
            if (titles.get(i).equals(pick)) menu.performItemClick(null, i, i);
        }
        // The popup is dismissed whether or not an entry was picked, and idle() then runs whatever
        // the pick posted.
        popup.dismiss();
        TestSupport.idle();
        return titles;
    }

    static AlertDialog alert() {
        // The cast fails if the latest dialog is not an AlertDialog.
        return (AlertDialog) TestSupport.latestDialog();
    }

    /** Clicks a button of the latest dialog; its listener runs from the main looper. */
    static void press(int button) {
        alert().getButton(button).performClick();
        TestSupport.idle();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Uri uriOf(File file) {
        // The authority must match the app's provider so that these URIs equal the ones placed in
        // share intents.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.myfileprovider", file);
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.grantStorageAndCamera();
        TestSupport.useAppStorage();
        FileUtils.deleteDirectory(PDF);
        // b.pdf (3_000_000 ms) is newer than a.pdf (2_000_000 ms); F1/x.pdf creates the folder
        // row.
        writePdf(new File(PDF, "b.pdf"), 3_000_000L);
        writePdf(new File(PDF, "a.pdf"), 2_000_000L);
        writePdf(new File(PDF, "F1/x.pdf"), 1_000_000L);
        // A non-PDF file, present to check that it is left out of the three items.
        new File(PDF, "notes.txt").createNewFile();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 of the pager holds the PDF tab; idle() lets its fragment be created and attached.
        TestSupport.idle();
        // Only the child managers of the top-level fragments are searched; if no PdfListFragment
        // is there, fragment stays null and the wait below throws.
        for (Fragment tabs : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (f instanceof PdfListFragment) fragment = (PdfListFragment) f;
            }
        }
        // Three items: F1, b.pdf and a.pdf, without notes.txt.
        TestSupport.idleUntil(() -> fragment.adapter.getItemCount() == 3);
        list = fragment.recyclerView;
    }

    @After
    public void tearDown() throws Exception {
        FileUtils.deleteDirectory(PDF);
    }

    @Test
    public void listsFoldersThenPdfsInGridAndList() {
        assertEquals(List.of("F1", "b.pdf", "a.pdf"), names(list));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // Finding the row checks that it is laid out in the grid, and not only held by the
        // adapter.
        row(list, "b.pdf");

        shadowOf(activity).clickMenuItem(R.id.action_grid_list);
        TestSupport.idle();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        // After the switch to list layout, the menu item offers the way back to the grid.
        assertEquals("Grid view", fragment.optionsMenu.findItem(R.id.action_grid_list).getTitle().toString());
        assertEquals(List.of("F1", "b.pdf", "a.pdf"), names(list));
        row(list, "a.pdf");

        shadowOf(activity).clickMenuItem(R.id.action_grid_list);
        TestSupport.idle();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        // A PDF made elsewhere, or files moved by the move dialog, show on their events.
        new File(PDF, "a.pdf").renameTo(new File(PDF, "made.pdf"));
        // The event string (onPostExecuteEvent followed by a name) makes the tab reload, so the
        // renamed file shows as made.pdf; the "filedlted" event does the same after a deletion.
        EventBus.getDefault().post(linsUtils.onPostExecuteEvent + "made");
        TestSupport.idleUntil(() -> names(list).contains("made.pdf"));
        new File(PDF, "made.pdf").delete();
        EventBus.getDefault().post("filedlted");
        TestSupport.idleUntil(() -> List.of("F1", "b.pdf").equals(names(list)));
    }

    @Test
    public void sortDialogReordersFoldersAndPdfs() throws Exception {
        // A second folder, so that the sorts must order the folders among themselves as well as
        // the PDFs.
        writePdf(new File(PDF, "C2/y.pdf"), 4_000_000L);
        sortEachWay(activity, list, List.of(
                List.of("C2", "F1", "a.pdf", "b.pdf"),
                List.of("F1", "C2", "b.pdf", "a.pdf"),
                List.of("F1", "C2", "a.pdf", "b.pdf"),
                List.of("C2", "F1", "b.pdf", "a.pdf")));
    }

    /** Picks A-Z, Z-A, oldest and newest first in the sort dialog; each gives the expected rows. */
    static void sortEachWay(AppCompatActivity activity, RecyclerView list, List<List<String>> expected) {
        // The order of these radio buttons matches the index of each expected list.
        int[] radios = {R.id.radio_az, R.id.radio_za, R.id.radio_date_za, R.id.radio_date_az};
        for (int i = 0; i < radios.length; i++) {
            shadowOf(activity).clickMenuItem(R.id.action_sort);
            Dialog dialog = TestSupport.latestDialog();
            dialog.findViewById(radios[i]).performClick();
            List<String> want = expected.get(i);
            // The wait for the new order comes before the check that the dialog is closed; want is
            // a fresh local in each pass so the lambda reads this pass's list.
            TestSupport.idleUntil(() -> want.equals(names(list)));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void newFolderDialogChecksTheName() {
        // The field is found by its proposed text "New Folder"; an empty name and the taken name
        // F1 each set an error and keep the dialog open.
        shadowOf(activity).clickMenuItem(R.id.action_newfolder);
        TestSupport.idle();
        AlertDialog dialog = alert();
        EditText name = (EditText) TestSupport.findText(dialog.getWindow().getDecorView(), "New Folder");
        name.setText("");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Enter a folder name", String.valueOf(name.getError()));
        name.setText("F1");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("A folder with this name already exists", String.valueOf(name.getError()));
        assertTrue(dialog.isShowing());
        name.setText("New Folder");
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertTrue(new File(PDF, "New Folder").isDirectory());
        TestSupport.idleUntil(() -> names(list).contains("New Folder"));

        // With "New Folder" now taken, the proposal becomes "New Folder1"; the negative button
        // closes the dialog without creating it.
        shadowOf(activity).clickMenuItem(R.id.action_newfolder);
        TestSupport.idle();
        assertNotNull(TestSupport.findText(alert().getWindow().getDecorView(), "New Folder1"));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(alert().isShowing());
    }

    @Test
    public void tapOpensPdfInViewerAndFolderInItsScreen() {
        // A PDF tap opens the file in a viewer with a file URI and the PDF type.
        row(list, "b.pdf").performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(PDF, "b.pdf")), view.getData());
        assertEquals("application/pdf", view.getType());

        row(list, "F1").performClick();
        Intent open = nextStarted();
        assertEquals(Activity_BatchScanDirectory.class.getName(), open.getComponent().getClassName());
        // The intent from the folder tap is used to build the folder screen, which must list only
        // x.pdf and show the folder's name as its title.
        AppCompatActivity folder = Robolectric.buildActivity(Activity_BatchScanDirectory.class, open).setup().get();
        PdfFolderFragment shown = (PdfFolderFragment) folder.getSupportFragmentManager().findFragmentByTag("list view");
        TestSupport.idleUntil(() -> shown.adapter.getItemCount() == 1);
        assertEquals(List.of("x.pdf"), names(shown.recyclerView));
        assertEquals("F1", String.valueOf(folder.getSupportActionBar().getTitle()));
    }

    @Test
    public void rowMenuRenamesSharesMovesAndDeletesOnePdf() {
        // A PDF row's menu has these four entries in this order; the rename field shows the name
        // without ".pdf", so "a" clashes with a.pdf while "c" becomes c.pdf.
        assertEquals(List.of("Rename", "Move", "Delete", "Share"), rowMenu(list, "b.pdf", "Rename"));
        EditText input = (EditText) TestSupport.findText(alert().getWindow().getDecorView(), "b");
        input.setText("a");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("A file with this name already exists", String.valueOf(input.getError()));
        input.setText("c");
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(alert().isShowing());
        assertTrue(new File(PDF, "c.pdf").exists() && !new File(PDF, "b.pdf").exists());
        TestSupport.idleUntil(() -> names(list).contains("c.pdf"));

        rowMenu(list, "c.pdf", "Share");
        // Sharing one PDF starts a chooser around an ACTION_SEND intent that carries the content
        // URI.
        Intent chooser = nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uriOf(new File(PDF, "c.pdf")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("application/pdf", send.getType());

        // The move dialog gets only this PDF and no home option from the home tab.
        rowMenu(list, "c.pdf", "Move");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("moveto"));
        assertEquals(new File(PDF, "c.pdf").getPath(), MoveToDialogFragment.selectedItems.get(0).getPath());
        assertEquals(1, MoveToDialogFragment.selectedItems.size());
        assertFalse(MoveToDialogFragment.showHomeOption);

        // The negative button keeps the file; the positive one deletes it and the list is checked
        // at once, with no wait.
        rowMenu(list, "c.pdf", "Delete");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(PDF, "c.pdf").exists());
        rowMenu(list, "c.pdf", "Delete");
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(PDF, "c.pdf").exists());
        assertEquals(List.of("F1", "a.pdf"), names(list));
    }

    @Test
    public void folderRowMenuHasNoMoveSharesItsPdfsAndRenamesWithinPdfFolder() throws Exception {
        // A folder is shared as ACTION_SEND_MULTIPLE with the PDFs inside it.
        rowMenu(list, "F1", "Share");
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(List.of(uriOf(new File(PDF, "F1/x.pdf"))), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals("application/pdf", share.getType());

        // A scan folder of the same name is no clash; a PDF folder of that name is.
        File scans = new File(linsUtils.imagesDirectory, "G1");
        // G1 exists only among the scan folders, while H1 exists among the PDF folders.
        scans.mkdirs();
        new File(PDF, "H1").mkdirs();
        try {
            // A folder row's menu has no Move entry.
            assertEquals(List.of("Rename", "Delete", "Share"), rowMenu(list, "F1", "Rename"));
            EditText input = (EditText) TestSupport.findText(alert().getWindow().getDecorView(), "F1");
            input.setText("H1");
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals("A folder with this name already exists", String.valueOf(input.getError()));
            // After the refused name, the folder and its PDF are untouched.
            assertTrue(new File(PDF, "F1/x.pdf").exists());
            input.setText("G1");
            press(AlertDialog.BUTTON_POSITIVE);
            assertFalse(alert().isShowing());
            assertTrue(new File(PDF, "G1/x.pdf").exists());
        } finally {
            // The scan folder lies outside the PDF directory, which is all that tearDown deletes,
            // so it is removed here.
            FileUtils.deleteDirectory(scans);
        }
    }

    @Test
    public void rowMenuOfAFolderRemovedMeanwhileOpens() throws Exception {
        // The folder is removed after it was listed; its menu still opens, with only Rename and
        // Delete and no Share.
        FileUtils.deleteDirectory(new File(PDF, "F1"));
        assertEquals(List.of("Rename", "Delete"), rowMenu(list, "F1", null));
    }

    @Test
    public void actionModeSharesMovesAndDeletesTheSelection() {
        // performLongClick returns true only when a listener handled the press.
        assertTrue(row(list, "b.pdf").performLongClick());
        assertNotNull(fragment.actionMode);
        row(list, "a.pdf").performClick();
        assertTrue(fragment.actionMenu.findItem(R.id.menu_move).isVisible());
        // Sharing from the action mode sends both selected PDFs in selection order, then ends the
        // mode and clears the selection.
        fragment.actionMenu.performIdentifierAction(R.id.menu_share, 0);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(List.of(uriOf(new File(PDF, "b.pdf")), uriOf(new File(PDF, "a.pdf"))),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertNull(fragment.actionMode);
        assertTrue(fragment.adapter.getSelectedItems().isEmpty());

        // Moving two selected PDFs hands both to the move dialog and ends the action mode.
        row(list, "a.pdf").performLongClick();
        row(list, "b.pdf").performClick();
        fragment.actionMenu.performIdentifierAction(R.id.menu_move, 0);
        TestSupport.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("moveto"));
        assertEquals(2, MoveToDialogFragment.selectedItems.size());
        assertNull(fragment.actionMode);

        // A folder in the selection hides move and shares the folder's own PDFs.
        row(list, "F1").performLongClick();
        // With a folder selected, "move" is hidden.
        assertFalse(fragment.actionMenu.findItem(R.id.menu_move).isVisible());
        fragment.actionMenu.performIdentifierAction(R.id.menu_share, 0);
        assertEquals(List.of(uriOf(new File(PDF, "F1/x.pdf"))),
                nextStarted().getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // For a delete, the negative button keeps the files and the action mode open; the positive
        // one deletes both, ends the mode, and the list shrinks to b.pdf.
        row(list, "F1").performLongClick();
        row(list, "a.pdf").performClick();
        fragment.actionMenu.performIdentifierAction(R.id.menu_delete, 0);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(PDF, "F1").exists() && new File(PDF, "a.pdf").exists());
        assertNotNull(fragment.actionMode);
        fragment.actionMenu.performIdentifierAction(R.id.menu_delete, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(PDF, "F1").exists() || new File(PDF, "a.pdf").exists());
        assertNull(fragment.actionMode);
        TestSupport.idleUntil(() -> List.of("b.pdf").equals(names(list)));
    }
}
