/*
 * Robolectric tests of the "Scans" image folder screen, opened as the home tab does with the
 * newest file as "url". setUp rebuilds the images root with two JPEGs of known age and a text
 * file, and waits until both pictures are listed and bound as rows. The tests drive the toolbar
 * menu, the row popup menus and the long-press action mode. They check the sort orders, the grid
 * and list switch, and the intents the screen starts. They also check the rename, new-folder, PDF,
 * move and delete dialogs, and the files left on disk.
 */
package app.pdf.ui;

import static app.pdf.ui.ImageTabTest.findEdit;
import static app.pdf.ui.ImageTabTest.names;
import static camerascanner.photoscanner.pdfconverter.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import app.dialog.moveto.MoveToDialog;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_BatchScanDirectory;
import camerascanner.photoscanner.pdfconverter.activity.Activity_ConfigurePDF;
import camerascanner.photoscanner.pdfconverter.activity.Activity_pager_Preview_Images;
import camerascanner.photoscanner.pdfconverter.activity.CropActivity;
import camerascanner.photoscanner.pdfconverter.activity.MainActivity;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.util.List;
import java.util.function.Supplier;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** A scan folder: Activity_BatchScanDirectory -> ImageFolderFragment (J8, J9, J10). */
@RunWith(RobolectricTestRunner.class)
public class ImageFolderFragmentTest {
    /**
     * a and b are full paths, so they can be compared directly with the paths intents carry.
     */
    private final File folder = new File(linsUtils.imagesDirectory, "Scans");
    private final String a = new File(folder, "a.jpg").getPath(), b = new File(folder, "b.jpg").getPath();
    private ActivityController<Activity_BatchScanDirectory> controller;
    private Activity_BatchScanDirectory activity;
    private ImageFolderFragment screen;
    private RecyclerView list;
    /**
     * Reads the adapter on each call, so it follows every reload.
     */
    private final Supplier<List<String>> shown = () -> names(ImageFolderFragment.getAdapter(screen).getItems());

    @Before
    public void setUp() throws Exception {
        grantStorageAndCamera();
        useAppStorage();
        // Clearing the images root leaves Scans as its only folder, which the new-folder test
        // expects the home tab to show.
        FileUtils.deleteDirectory(new File(linsUtils.imagesDirectory));
        writeJpeg(new File(a), 20, 20, Color.RED).setLastModified(1_000_000_000_000L);
        // b is 10^11 ms newer than a, so the date sorts have a fixed order, newest (b) first by
        // default.
        writeJpeg(new File(b), 20, 20, Color.BLUE).setLastModified(1_100_000_000_000L);
        // Not a JPEG, so it must be left out; the list waits for exactly two items.
        FileUtils.write(new File(folder, "notes.txt"), "not an image", "UTF-8");
        // As the home tab's folder tap builds it: the folder's newest file.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Activity_BatchScanDirectory.class).putExtra("url", b);
        controller = Robolectric.buildActivity(Activity_BatchScanDirectory.class, open).setup();
        activity = controller.get();
        screen = (ImageFolderFragment) activity.getSupportFragmentManager().findFragmentByTag("list view");
        list = activity.findViewById(R.id.recycleView);
        // Waits for bound rows as well as items, since row() needs a view holder at each position.
        idleUntil(() -> shown.get().size() == 2 && list.getChildCount() == 2);
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        // Releases the image loader singleton so it does not carry over into the next test.
        ImageLoader.getInstance().destroy();
        FileUtils.deleteDirectory(new File(linsUtils.appDirectory));
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Toolbar bar() {
        return activity.findViewById(R.id.action_bar);
    }

    private Menu actions() {
        return ImageFolderFragment.getActionMenu(screen);
    }

    private Intent nextStarted() {
        // Each call takes the next started intent in order, so every test reads them in the order
        // they were fired.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private AlertDialog answer(int button) {
        AlertDialog dialog = (AlertDialog) latestDialog();
        dialog.getButton(button).performClick();
        // Idles after the click so the dialog's action has run before the assertions.
        idle();
        return dialog;
    }

    /** Opens a row's popup menu with its button and picks the item titled title. */
    private void rowMenu(int position, int title) throws Exception {
        row(position).findViewById(R.id.img_menu).performClick();
        idle();
        // The popup menu is a window of its own; its list is found in the last view added to
        // WindowManagerGlobal's mViews, which is read by reflection.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> windows = ReflectionHelpers.getField(global, "mViews");
        View item = findText(windows.get(windows.size() - 1), activity.getString(title));
        while (!(item.getParent() instanceof AbsListView)) item = (View) item.getParent();
        AbsListView popup = (AbsListView) item.getParent();
        popup.performItemClick(item, popup.getPositionForView(item), 0);
        idle();
    }

    /** The create-PDF dialog is up with the given name; its configure button hands on the files. */
    private List<String> pdfDialogFiles(String name) {
        idle();
        assertTrue(latestDialog().isShowing());
        assertEquals(name, ((TextView) latestDialog().findViewById(R.id.edt_pdf_name)).getText().toString());
        latestDialog().findViewById(R.id.img_pdf_config).performClick();
        Intent configure = nextStarted();
        assertEquals(Activity_ConfigurePDF.class.getName(), configure.getComponent().getClassName());
        // "adir" carries the file paths handed to Activity_ConfigurePDF.
        return configure.getStringArrayListExtra("adir");
    }

    private void assertMoveDialog(List<String> files) {
        idle();
        MoveToDialog dialog = (MoveToDialog) activity.getSupportFragmentManager().findFragmentByTag("moveto");
        assertTrue(dialog.getDialog().isShowing());
        // Also requires the dialog to offer the home target.
        assertEquals(files, names(MoveToDialog.getSelectedFiles()));
        assertTrue(MoveToDialog.isShowHomeOption());
        dialog.dismiss();
        idle();
    }

    @Test
    public void listsJpegsSortsSwitchesViewAndHandsOnItsFiles() {
        // The title is the folder's name, not the name of the file passed as "url".
        assertEquals("Scans", activity.getSupportActionBar().getTitle());
        assertEquals(List.of("b.jpg", "a.jpg"), shown.get());
        ImageTabTest.sortBy(bar(), R.id.radio_az, shown, List.of("a.jpg", "b.jpg"));
        ImageTabTest.sortBy(bar(), R.id.radio_za, shown, List.of("b.jpg", "a.jpg"));
        // With b the newer file, date_za lists a first and date_az lists b first.
        ImageTabTest.sortBy(bar(), R.id.radio_date_za, shown, List.of("a.jpg", "b.jpg"));
        ImageTabTest.sortBy(bar(), R.id.radio_date_az, shown, List.of("b.jpg", "a.jpg"));

        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // Each toggle swaps the layout manager; the wait lets both rows bind again.
        bar().getMenu().performIdentifierAction(R.id.action_grid_list, 0);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        idleUntil(() -> list.getChildCount() == 2);
        bar().getMenu().performIdentifierAction(R.id.action_grid_list, 0);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        idleUntil(() -> list.getChildCount() == 2);

        // Camera and gallery scans are saved into this folder.
        activity.findViewById(R.id.fab_camera).performClick();
        Intent camera = nextStarted();
        assertEquals(CropActivity.class.getName(), camera.getComponent().getClassName());
        // A camera scan is not from the album, carries sender 1 and is saved to the folder itself.
        assertFalse(camera.getBooleanExtra("extra_from_album", true));
        assertEquals(1, camera.getIntExtra("sender", 0));
        assertEquals(folder, new File(camera.getStringExtra("url")));
        activity.findViewById(R.id.fab_gallery).performClick();
        assertTrue(nextStarted().getBooleanExtra("extra_from_album", false));

        row(1).performClick();
        Intent pager = nextStarted();
        assertEquals(Activity_pager_Preview_Images.class.getName(), pager.getComponent().getClassName());
        // Row 1 is a.jpg; the pager gets the whole list in shown order and that index.
        assertEquals(List.of(b, a), pager.getStringArrayListExtra("data"));
        assertEquals(1, pager.getIntExtra("index", -1));

        bar().getMenu().performIdentifierAction(R.id.menu_export_all_pdf, 0);
        // Export all hands on every file in list order, with the PDF named after the folder.
        assertEquals(List.of(b, a), pdfDialogFiles("Scans"));
    }

    @Test
    public void newFolderIsMadeBesideAndEmptyNameRefused() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ImageFragment tab = ImageTabTest.find(home.get().getSupportFragmentManager());
        idleUntil(() -> names(tab.getAdapter().getItems()).equals(List.of("Scans")));
        // With "New Folder" present, the dialog suggests "New Folder1".
        new File(linsUtils.imagesDirectory, "New Folder").mkdir();
        bar().getMenu().performIdentifierAction(R.id.action_newfolder, 0);
        idle();
        AlertDialog dialog = (AlertDialog) latestDialog();
        EditText name = findEdit(dialog.getWindow().getDecorView());
        assertEquals("New Folder1", name.getText().toString());
        name.setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty name keeps the dialog open and sets an error on the field.
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.enterdirname), name.getError().toString());
        name.setText("Part 2");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(linsUtils.imagesDirectory, "Part 2").isDirectory());
        // The folder is made beside Scans in the images root, not inside it.
        assertFalse(new File(folder, "Part 2").exists());
        // The home img tab lists it.
        idleUntil(() -> names(tab.getAdapter().getItems()).contains("Part 2"));
        home.pause().stop().destroy();
        // This screen's move dialog offers it.
        rowMenu(0, R.string.move);
        idle();
        MoveToDialog move = (MoveToDialog) activity.getSupportFragmentManager().findFragmentByTag("moveto");
        // Only the sibling folders are offered; Scans, the folder being viewed, is not.
        assertEquals(List.of("New Folder", "Part 2"), MoveToDialog.getFolderNames(move));
    }

    @Test
    public void rowMenuRenamesSharesExportsMovesAndDeletes() throws Exception {
        // Rename offers the name without ".jpg" and refuses an empty or taken one.
        rowMenu(1, R.string.rename);
        AlertDialog rename = (AlertDialog) latestDialog();
        EditText input = findEdit(rename.getWindow().getDecorView());
        assertEquals("a", input.getText().toString());
        input.setText("");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.entr_nam), input.getError().toString());
        input.setText("b");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // "b" is refused because b.jpg exists.
        assertEquals(activity.getString(R.string.file_alredy_xist), input.getError().toString());
        input.setText("page");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(rename.isShowing());
        // The ".jpg" extension is added back to the new name.
        assertTrue(new File(folder, "page.jpg").exists() && !new File(a).exists());
        idleUntil(() -> shown.get().contains("page.jpg") && list.getChildCount() == 2);

        rowMenu(0, R.string.share);
        // The send intent is wrapped in a chooser and reaches the file through the
        // com.myfileprovider authority.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.myfileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("Scans/b.jpg"));

        rowMenu(0, R.string.exp_pdf);
        // The PDF name defaults to the picture's name without ".jpg".
        assertEquals("b", ((TextView) latestDialog().findViewById(R.id.edt_pdf_name)).getText().toString());
        latestDialog().dismiss();

        rowMenu(0, R.string.move);
        assertMoveDialog(List.of("b.jpg"));

        rowMenu(0, R.string.delete);
        // NEGATIVE keeps the file; only POSITIVE deletes.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(b).exists());
        rowMenu(0, R.string.delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(b).exists());
        assertEquals(List.of("page.jpg"), shown.get());
    }

    @Test
    public void longPressSelectsSeveralThenExportsSharesMovesAndDeletes() throws Exception {
        row(0).performLongClick();
        row(1).performClick();
        actions().performIdentifierAction(R.id.menu_export_pdf, 0);
        assertNull(ImageFolderFragment.getActionMode(screen));
        // Exporting ends the action mode; the default name is R.string.document and the files come
        // in list order.
        assertEquals(List.of(b, a), pdfDialogFiles(activity.getString(R.string.document)));

        row(1).performLongClick();
        actions().performIdentifierAction(R.id.menu_share, 0);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // A one-item selection still uses ACTION_SEND_MULTIPLE.
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        row(0).performClick();
        actions().performIdentifierAction(R.id.menu_move, 0);
        assertNull(ImageFolderFragment.getActionMode(screen));
        // a was selected first, yet the dialog lists b first, so the move follows list order, not
        // tap order.
        assertMoveDialog(List.of("b.jpg", "a.jpg"));

        row(0).performLongClick();
        row(1).performClick();
        actions().performIdentifierAction(R.id.menu_delete, 0);
        answer(AlertDialog.BUTTON_NEGATIVE);
        // Declining keeps the action mode with both rows still selected.
        assertEquals(2, ImageFolderFragment.getAdapter(screen).getSelectedItems().size());
        actions().performIdentifierAction(R.id.menu_delete, 0);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(ImageFolderFragment.getActionMode(screen));
        assertFalse(new File(a).exists() || new File(b).exists());
        idleUntil(() -> shown.get().isEmpty());

        // An empty picture last in the selection does not stop the others being shared.
        writeJpeg(new File(a), 20, 20, Color.RED);
        File empty = new File(folder, "empty.jpg");
        // The new a.jpg is newest and the empty file is older, so the list shows a.jpg then
        // empty.jpg.
        assertTrue(empty.createNewFile() && empty.setLastModified(1_000_000_000_000L));
        // The files were written outside the screen, so the list is reloaded by hand.
        ImageFolderFragment.reloadFolderList(screen);
        idleUntil(() -> shown.get().equals(List.of("a.jpg", "empty.jpg")) && list.getChildCount() == 2);
        row(0).performLongClick();
        row(1).performClick();
        actions().performIdentifierAction(R.id.menu_share, 0);
        // The zero-byte picture does not stop a.jpg from being shared; both streams are sent.
        assertEquals(2, nextStarted().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
