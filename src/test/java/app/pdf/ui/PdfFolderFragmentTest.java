/*
 * Robolectric tests of the screen that shows one PDF sub-folder. setUp builds a Docs folder with
 * two dated PDFs, a sub-folder holding one PDF and an empty sub-folder. It then starts
 * Activity_BatchScanDirectory with the same "odfbatch" and "url" extras a folder row sends, and
 * waits for the fragment tagged "list view" to hold four items. The tests reuse
 * PdfListFragmentTest's static helpers for rows, row menus, dialog buttons, started intents and
 * content URIs, and check sorting, the layout switch, opening, renaming, sharing, moving and
 * deleting. tearDown removes the whole PDF directory.
 */
package app.pdf.ui;

import static app.pdf.ui.PdfListFragmentTest.alert;
import static app.pdf.ui.PdfListFragmentTest.names;
import static app.pdf.ui.PdfListFragmentTest.nextStarted;
import static app.pdf.ui.PdfListFragmentTest.press;
import static app.pdf.ui.PdfListFragmentTest.row;
import static app.pdf.ui.PdfListFragmentTest.rowMenu;
import static app.pdf.ui.PdfListFragmentTest.uriOf;
import static app.pdf.ui.PdfListFragmentTest.writePdf;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import app.dialog.moveto.MoveToDialogFragment;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.TestSupport;
import camerascanner.photoscanner.pdfconverter.activity.Activity_BatchScanDirectory;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import java.io.File;
import java.util.List;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A PDF folder's screen (Activity_BatchScanDirectory with "odfbatch" -> PdfFolderFragment). */
@RunWith(RobolectricTestRunner.class)
public class PdfFolderFragmentTest {
    /**
     * The folder this screen shows, one level below the PDF directory.
     */
    static final File DOCS = new File(linsUtils.pdfDirectory, "Docs");
    AppCompatActivity activity;
    PdfFolderFragment fragment;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.grantStorageAndCamera();
        TestSupport.useAppStorage();
        FileUtils.deleteDirectory(new File(linsUtils.pdfDirectory));
        // The times 1_000_000 and 2_000_000 ms make p2.pdf the newer file, so the default order
        // lists p2.pdf before p1.pdf.
        writePdf(new File(DOCS, "p1.pdf"), 1_000_000L);
        writePdf(new File(DOCS, "p2.pdf"), 2_000_000L);
        // The time set here is on s.pdf, not on its folder Sub.
        writePdf(new File(DOCS, "Sub/s.pdf"), 3_000_000L);
        // Sub2 is left empty so that the screen also lists a folder holding no PDFs, making four
        // items in all.
        new File(DOCS, "Sub2").mkdirs();
        // The intent PdfListItemClickListener builds for a folder row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BatchScanDirectory.class)
                .putExtra("odfbatch", true).putExtra("url", DOCS.getPath());
        activity = Robolectric.buildActivity(Activity_BatchScanDirectory.class, intent).setup().get();
        fragment = (PdfFolderFragment) activity.getSupportFragmentManager().findFragmentByTag("list view");
        // Four items: Sub, Sub2, p1.pdf and p2.pdf; notes and other files are not created here.
        TestSupport.idleUntil(() -> fragment.adapter.getItemCount() == 4);
        list = fragment.recyclerView;
    }

    @After
    public void tearDown() throws Exception {
        FileUtils.deleteDirectory(new File(linsUtils.pdfDirectory));
    }

    @Test
    public void listsSortsTogglesAndOpens() {
        // Folders come first, then PDFs newest first.
        assertEquals(List.of("Sub", "Sub2", "p2.pdf", "p1.pdf"), names(list));
        // The lists follow sortEachWay's order: A-Z, Z-A, radio_date_za, radio_date_az; in each
        // sort the folders and the PDFs are ordered separately, with folders always first.
        PdfListFragmentTest.sortEachWay(activity, list, List.of(
                List.of("Sub", "Sub2", "p1.pdf", "p2.pdf"),
                List.of("Sub2", "Sub", "p2.pdf", "p1.pdf"),
                List.of("Sub2", "Sub", "p1.pdf", "p2.pdf"),
                List.of("Sub", "Sub2", "p2.pdf", "p1.pdf")));

        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        shadowOf(activity).clickMenuItem(R.id.action_grid_list);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);

        // A PDF row opens an ACTION_VIEW intent with a file URI and the PDF type, while a
        // sub-folder row opens this same screen again for that folder with "odfbatch" set.
        row(list, "p1.pdf").performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(DOCS, "p1.pdf")), view.getData());
        assertEquals("application/pdf", view.getType());
        row(list, "Sub").performClick();
        Intent sub = nextStarted();
        assertEquals(new File(DOCS, "Sub").getPath(), sub.getStringExtra("url"));
        assertTrue(sub.getBooleanExtra("odfbatch", false));
    }

    @Test
    public void subFolderRenamesWithinItsFolder() {
        // The rename field starts as "Sub"; Sub2 already exists in Docs and is refused, while
        // Archive renames the folder in place, moving s.pdf with it.
        rowMenu(list, "Sub", "Rename");
        EditText input = (EditText) TestSupport.findText(alert().getWindow().getDecorView(), "Sub");
        input.setText("Sub2");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.diralredyexist), String.valueOf(input.getError()));
        input.setText("Archive");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(DOCS, "Archive/s.pdf").exists());
        TestSupport.idleUntil(() -> names(list).contains("Archive") && !names(list).contains("Sub"));
    }

    @Test
    public void actionModeSharesMovesAndDeletesTheSelection() {
        // A single selected PDF can be moved; from a sub-folder screen the move dialog offers the
        // home option, unlike on the home tab.
        row(list, "p2.pdf").performLongClick();
        fragment.actionMenu.performIdentifierAction(R.id.menu_move, 0);
        TestSupport.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("moveto"));
        assertEquals(new File(DOCS, "p2.pdf").getPath(), MoveToDialogFragment.selectedItems.get(0).getPath());
        assertTrue(MoveToDialogFragment.showHomeOption);

        // A selected sub-folder: move hidden, its own PDFs shared, only it deleted.
        row(list, "Sub").performLongClick();
        assertFalse(fragment.actionMenu.findItem(R.id.menu_move).isVisible());
        // Adding p1.pdf to the selection with Sub shares the folder's own PDF first, then p1.pdf.
        row(list, "p1.pdf").performClick();
        fragment.actionMenu.performIdentifierAction(R.id.menu_share, 0);
        assertEquals(List.of(uriOf(new File(DOCS, "Sub/s.pdf")), uriOf(new File(DOCS, "p1.pdf"))),
                nextStarted().getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // Sharing ends the action mode, so this long press starts a new selection holding Sub
        // alone.
        row(list, "Sub").performLongClick();
        fragment.actionMenu.performIdentifierAction(R.id.menu_share, 0);
        Intent sent = nextStarted();
        assertEquals("application/pdf", sent.getType());
        assertEquals(List.of(uriOf(new File(DOCS, "Sub/s.pdf"))), sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // Sub and p1.pdf are selected for deletion; the negative button keeps everything, and the
        // positive one removes both, leaves p2.pdf and ends the action mode.
        row(list, "Sub").performLongClick();
        row(list, "p1.pdf").performClick();
        fragment.actionMenu.performIdentifierAction(R.id.menu_delete, 0);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(DOCS, "Sub").exists());
        fragment.actionMenu.performIdentifierAction(R.id.menu_delete, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(DOCS, "Sub").exists() || new File(DOCS, "p1.pdf").exists());
        assertTrue(new File(DOCS, "p2.pdf").exists());
        assertNull(fragment.actionMode);
        TestSupport.idleUntil(() -> List.of("Sub2", "p2.pdf").equals(names(list)));
    }
}
