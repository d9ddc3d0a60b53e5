/*
 * Robolectric tests of the move dialog, which is found as the "moveto" fragment on an
 * Activity_BatchScanDirectory built for an image or PDF folder. open() builds that screen and
 * waits for its list; the dialog is then reached through a row menu listener or the action-mode
 * callback. Each test checks the file system afterwards and, where it matters, the reloaded list.
 * The cases are refusal toasts, creating a new folder, moving to the root and a target folder
 * deleted before OK. The clash prompt is tested with each of its three buttons.
 */
package app.dialog.moveto;

import static camerascanner.photoscanner.pdfconverter.TestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import app.browser.FileMenuListener;
import app.model.FileItem;
import app.pdf.ui.ImageFolderFragment;
import app.pdf.ui.PdfFolderFragment;
import app.scanner.ui.browser.FolderMenuListener;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_BatchScanDirectory;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J11: the move dialogs, opened from the scan folder and PDF folder screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class MoveToDialogTest {
    /**
     * The folders sit inside linsUtils' image and PDF roots, where the dialog looks for targets;
     * src and docs only appear once a test writes a file into them.
     */
    private final File images = new File(linsUtils.imagesDirectory), pdfs = new File(linsUtils.pdfDirectory);
    private final File src = new File(images, "mvSrc"), dst = new File(images, "mvDst");
    private final File docs = new File(pdfs, "mvDocs"), other = new File(pdfs, "mvOther");
    private ActivityController<Activity_BatchScanDirectory> screen;

    @Before
    public void setUp() {
        grantStorageAndCamera();
        // dst and other must exist before a screen opens so the dialog can offer them as targets.
        dst.mkdirs();
        other.mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        // The screen is taken through its lifecycle before deletion; deleteQuietly ignores paths a
        // test never created, such as mvNew or the p.pdf moved home.
        close();
        for (File f : new File[] {src, dst, docs, other, new File(images, "mvNew"), new File(pdfs, "mvNew"),
                new File(pdfs, "p.pdf")}) FileUtils.deleteQuietly(f);
    }

    private void close() {
        if (screen != null) screen.pause().stop().destroy();
        screen = null;
    }

    /** Opens a folder as a tap in the lists does; returns its fragment once it lists n items. */
    private Fragment open(File url, boolean pdf, int n) {
        close();
        // "odfbatch" picks the PDF screen; the image screen is given a file inside the folder, the
        // PDF screen the folder itself.
        screen = Robolectric.buildActivity(Activity_BatchScanDirectory.class, new Intent(RuntimeEnvironment.getApplication(),
                Activity_BatchScanDirectory.class).putExtra("url", url.getPath()).putExtra("odfbatch", pdf)).setup();
        Fragment f = screen.get().getSupportFragmentManager().findFragmentByTag("list view");
        // Waits for exactly n items rather than assuming the list is filled when setup returns.
        idleUntil(() -> items(f) != null && items(f).size() == n);
        return f;
    }

    private static List<FileItem> items(Fragment f) {
        return f instanceof PdfFolderFragment ? PdfFolderFragment.getAdapter((PdfFolderFragment) f).getItems()
                : ImageFolderFragment.getAdapter((ImageFolderFragment) f).getItems();
    }

    private static int row(Fragment f, String name) {
        for (int i = 0; i < items(f).size(); i++) if (new File(items(f).get(i).getPath()).getName().equals(name)) return i;
        throw new AssertionError(name);
    }

    private View dialog() {
        Fragment d = screen.get().getSupportFragmentManager().findFragmentByTag("moveto");
        // Null once the dialog is dismissed, which is how a finished move is detected.
        return d == null ? null : d.getView();
    }

    /** Taps the folder row showing the name. */
    private static void pick(View dialog, String folder) {
        ((View) findText(dialog, folder).getParent()).performClick();
    }

    /** The new-folder field (row_moveto's text views share its id). */
    private static EditText nameField(View dialog) {
        return dialog.findViewById(R.id.lnr_newfolder).findViewById(R.id.edt_txt_foldername);
    }

    /** Long-presses one row and taps another: both are selected in the action mode. */
    private static void select(Fragment f, String a, String b) {
        RecyclerView list = f.getView().findViewById(R.id.recycleView);
        // The long press starts the action mode with a selected; the plain click then adds b.
        list.findViewHolderForAdapterPosition(row(f, a)).itemView.performLongClick();
        list.findViewHolderForAdapterPosition(row(f, b)).itemView.performClick();
    }

    private static void pause() {
        long start = System.currentTimeMillis();
        // Waits 500 ms of real time while idling, so work started by a move can finish before a
        // prompt is answered.
        idleUntil(() -> System.currentTimeMillis() - start > 500);
    }

    private static File write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void imageRowMoveToPickedAndNewFolder() throws Exception {
        File a = writeJpeg(new File(src, "a.jpg"), 10, 10, 0xffff0000);
        File b = writeJpeg(new File(src, "b.jpg"), 10, 10, 0xff00ff00);
        ImageFolderFragment f = (ImageFolderFragment) open(a, false, 2);
        new FileMenuListener(ImageFolderFragment.getAdapter(f), row(f, "a.jpg")).onMenuItemClick(new RoboMenuItem(R.id.action_moveto));
        idle();
        View d = dialog();
        d.findViewById(R.id.btn_okey).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nodireselected), ShadowToast.getTextOfLatestToast());
        pick(d, "mvDst");
        d.findViewById(R.id.btn_okey).performClick();
        idle();
        assertTrue(new File(dst, "a.jpg").exists());
        assertFalse(a.exists());
        assertNull(dialog());
        idleUntil(() -> items(f).size() == 1); // the reload event refreshed the folder's list

        // After the first move only b.jpg remains, so it is row 0.
        new FileMenuListener(ImageFolderFragment.getAdapter(f), 0).onMenuItemClick(new RoboMenuItem(R.id.action_moveto));
        idle();
        d = dialog();
        d.findViewById(R.id.img_add_newdir).performClick();
        // Opening the new-folder field hides the folder list.
        assertEquals(View.GONE, d.findViewById(R.id.list_folder).getVisibility());
        EditText name = nameField(d);
        assertTrue(name.requestFocus());
        name.setText("mvDst");
        d.findViewById(R.id.btn_okey).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.diralredyexist), ShadowToast.getTextOfLatestToast());
        assertTrue(b.exists());
        name.setText("mvNew");
        d.findViewById(R.id.btn_okey).performClick();
        idle();
        assertTrue(new File(images, "mvNew/b.jpg").exists());
        assertFalse(b.exists());
    }

    @Test
    public void moveToAFolderRemovedMeanwhileKeepsTheFile() throws Exception {
        File a = writeJpeg(new File(src, "a.jpg"), 10, 10, 0xffff0000);
        ImageFolderFragment f = (ImageFolderFragment) open(a, false, 1);
        new FileMenuListener(ImageFolderFragment.getAdapter(f), 0).onMenuItemClick(new RoboMenuItem(R.id.action_moveto));
        idle();
        pick(dialog(), "mvDst");
        // delete() succeeds only on an empty folder, so dst is gone when OK is pressed and the
        // file must stay in src.
        assertTrue(dst.delete());
        dialog().findViewById(R.id.btn_okey).performClick();
        idle();
        assertTrue(a.exists());
    }

    /** Moves x and y by the action bar onto a folder holding x already, once per prompt button. */
    private void clash(boolean pdf, File from, File to, String ext) throws Exception {
        // The whole scenario runs once per button, and both folders are emptied at the end of each
        // round.
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
            File x = write(new File(from, "x" + ext), "new x");
            write(new File(from, "y" + ext), "y");
            // Only x clashes: it exists in both folders with different text, while y exists only
            // in the source.
            File old = write(new File(to, "x" + ext), "old x");
            Fragment f = open(pdf ? from : x, pdf, 2);
            select(f, "x" + ext, "y" + ext);
            if (pdf) {
                PdfFolderFragment p = (PdfFolderFragment) f;
                PdfFolderFragment.getActionCallback(p).onActionItemClicked(PdfFolderFragment.getActionMode(p),
                        PdfFolderFragment.getActionMenu(p).findItem(R.id.menu_move));
            } else {
                ImageFolderFragment i = (ImageFolderFragment) f;
                ImageFolderFragment.getActionModeCallback(i).onActionItemClicked(ImageFolderFragment.getActionMode(i),
                        ImageFolderFragment.getActionMenu(i).findItem(R.id.menu_move));
            }
            idle();
            View d = dialog();
            // The folder being viewed is not offered as a target, so findText returns null.
            assertNull("the open folder is not offered", findText(d, from.getName()));
            pick(d, to.getName());
            d.findViewById(R.id.btn_okey).performClick();
            pause(); // the reload the first post started ends while the user reads the prompt
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            idle();
            assertEquals("y", read(new File(to, "y" + ext)));
            // POSITIVE overwrites the target's x with "new x"; NEUTRAL skips and leaves x in the
            // source; NEGATIVE stores it as x1 beside the old x. y moves in every case.
            assertEquals(button == AlertDialog.BUTTON_POSITIVE ? "new x" : "old x", read(old));
            assertEquals(button == AlertDialog.BUTTON_NEUTRAL, x.exists());
            assertEquals(button == AlertDialog.BUTTON_NEGATIVE, new File(to, "x1" + ext).exists());
            // The list keeps one item only when x was skipped.
            idleUntil(() -> items(f).size() == (button == AlertDialog.BUTTON_NEUTRAL ? 1 : 0));
            FileUtils.cleanDirectory(from);
            // cleanDirectory keeps the folders, so the next round can open from and pick to again.
            FileUtils.cleanDirectory(to);
        }
    }

    @Test
    public void imageSelectionClashOverwriteSkipRename() throws Exception {
        clash(false, src, dst, ".jpg");
    }

    @Test
    public void pdfSelectionClashOverwriteSkipRename() throws Exception {
        clash(true, docs, other, ".pdf");
    }

    @Test
    public void pdfRenameOnClashKeepsASourcePdfOfTheNewName() throws Exception {
        // The source already holds x1.pdf, so the renamed copy must not take that name.
        File x = write(new File(docs, "x.pdf"), "new x"), x1 = write(new File(docs, "x1.pdf"), "x1");
        write(new File(other, "x.pdf"), "old x");
        PdfFolderFragment f = (PdfFolderFragment) open(docs, true, 2);
        new FolderMenuListener(PdfFolderFragment.getAdapter(f), row(f, "x.pdf")).onMenuItemClick(new RoboMenuItem(R.id.action_move));
        idle();
        pick(dialog(), other.getName());
        dialog().findViewById(R.id.btn_okey).performClick();
        pause();
        // NEGATIVE is the rename choice of the clash prompt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("x1", read(x1));
        // The renamed copy lands as x2.pdf, skipping x1, and the source's own x1.pdf keeps its
        // text.
        assertEquals("new x", read(new File(other, "x2.pdf")));
        assertFalse(x.exists());
    }

    @Test
    public void pdfRowMoveToNewFolderAndHome() throws Exception {
        File p = write(new File(docs, "p.pdf"), "p");
        PdfFolderFragment f = (PdfFolderFragment) open(docs, true, 1);
        new FolderMenuListener(PdfFolderFragment.getAdapter(f), 0).onMenuItemClick(new RoboMenuItem(R.id.action_move));
        idle();
        View d = dialog();
        // The first move creates mvNew under the PDF root; the second, with the home box checked,
        // sends the file back to that root.
        d.findViewById(R.id.img_add_newdir).performClick();
        EditText name = nameField(d);
        assertTrue(name.requestFocus());
        name.setText("mvNew");
        d.findViewById(R.id.btn_okey).performClick();
        idle();
        File moved = new File(pdfs, "mvNew/p.pdf");
        assertTrue(moved.exists());
        assertFalse(p.exists());
        idleUntil(() -> items(f).isEmpty());

        PdfFolderFragment g = (PdfFolderFragment) open(moved.getParentFile(), true, 1);
        new FolderMenuListener(PdfFolderFragment.getAdapter(g), 0).onMenuItemClick(new RoboMenuItem(R.id.action_move));
        idle();
        d = dialog();
        d.findViewById(R.id.chk_home).performClick();
        // Checking home hides the folder list, so OK needs no picked folder.
        assertEquals(View.GONE, d.findViewById(R.id.list_folder).getVisibility());
        d.findViewById(R.id.btn_okey).performClick();
        idle();
        assertTrue(new File(pdfs, "p.pdf").exists());
        assertFalse(moved.exists());
    }
}
