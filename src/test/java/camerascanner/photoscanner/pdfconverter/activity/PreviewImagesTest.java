/*
 * Tests the full-screen pager preview reached from a scan folder. setUp writes three small
 * single-colour JPEGs into one folder under the images directory, opens
 * Activity_BatchScanDirectory on it and waits until the list fragment holds all three. Each test
 * taps the list's row at position 1, builds Activity_pager_Preview_Images from the intent that tap
 * started, and drives its share, export and delete buttons. tearDown ends both activities in
 * lifecycle order and removes the folder; NATIVE graphics mode gives real image decoding and
 * drawing.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import static camerascanner.photoscanner.pdfconverter.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import app.pdf.ui.ImageFolderFragment;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import java.io.File;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** J14: the full-screen preview, opened by a tap in a scan folder's list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewImagesTest {
    /**
     * The whole folder is removed in tearDown, so anything written into it goes with it.
     */
    private final File dir = new File(linsUtils.imagesDirectory, "pvFolder");
    private ActivityController<Activity_BatchScanDirectory> folder;
    /**
     * Stays null until tapRow1 builds it, which is why tearDown checks it.
     */
    private ActivityController<Activity_pager_Preview_Images> preview;
    private ImageFolderFragment list;

    @Before
    public void setUp() throws Exception {
        grantStorageAndCamera();
        File a = writeJpeg(new File(dir, "a.jpg"), 20, 20, 0xffff0000);
        writeJpeg(new File(dir, "b.jpg"), 20, 20, 0xff00ff00);
        writeJpeg(new File(dir, "c.jpg"), 20, 20, 0xff0000ff);
        // The extra holds one image's path, yet the list must show all three, so the screen lists
        // that file's folder.
        folder = Robolectric.buildActivity(Activity_BatchScanDirectory.class, new Intent(RuntimeEnvironment.getApplication(),
                Activity_BatchScanDirectory.class).putExtra("url", a.getPath())).setup();
        list = (ImageFolderFragment) folder.get().getSupportFragmentManager().findFragmentByTag("list view");
        // The list fills after setup returns, so the test waits for three items before any tap.
        idleUntil(() -> ImageFolderFragment.getAdapter(list).getItems().size() == 3);
        idle();
    }

    @After
    public void tearDown() {
        // Controllers are ended in lifecycle order, preview first, since it was started from the
        // folder screen.
        if (preview != null) preview.pause().stop().destroy();
        folder.pause().stop().destroy();
        FileUtils.deleteQuietly(dir);
    }

    /** Taps row 1 of the folder's list and starts the screen that tap asks for. */
    private Activity_pager_Preview_Images tapRow1() {
        ((RecyclerView) folder.get().findViewById(R.id.recycleView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap only records an intent; the preview is built from it by hand, so the extras the
        // folder screen added reach it as on a real start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        preview = Robolectric.buildActivity(Activity_pager_Preview_Images.class, intent).setup();
        idle();
        return preview.get();
    }

    /**
     * The path of the page now shown, read through imagePaths at the pager's current index.
     */
    private static String shown(Activity_pager_Preview_Images p) {
        return p.imagePaths.get(p.viewPager.getCurrentItem());
    }

    /** The file the share button hands over, read back from its content URI. */
    private static String shared(Activity_pager_Preview_Images p) {
        // The share button must start a chooser wrapping ACTION_SEND; the stream URI's last
        // segment is compared with a file name.
        p.findViewById(R.id.txt_share).performClick();
        Intent chooser = shadowOf(p).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
    }

    /**
     * Opens the delete confirmation and presses the given button, then runs queued work so the
     * pager and files reflect the choice.
     */
    private static void delete(Activity_pager_Preview_Images p, int button) {
        p.findViewById(R.id.txt_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void showsTappedImageSwipesSharesAndExports() {
        String tapped = ImageFolderFragment.getAdapter(list).getItems().get(1).getPath();
        Activity_pager_Preview_Images p = tapRow1();
        assertEquals(tapped, shown(p));
        assertEquals(View.VISIBLE, p.findViewById(R.id.lnr_button_holder).getVisibility());
        View page = null;
        for (int i = 0; i < p.viewPager.getChildCount(); i++) {
            View child = p.viewPager.getChildAt(i);
            // Pages next to the current one are also attached, so the shown page is found by its
            // file-name text.
            if (((TextView) child.findViewById(R.id.txt_flename)).getText().toString().equals(new File(tapped).getName())) page = child;
        }
        assertNotNull(((ImageView) page.findViewById(R.id.img_preview)).getDrawable());
        assertEquals(new File(tapped).getName(), shared(p));

        p.viewPager.beginFakeDrag();
        // A drag to the left by 0.6 of the width, more than half a page, moves from page 1 to page
        // 2.
        p.viewPager.fakeDragBy(-p.viewPager.getWidth() * 0.6f);
        p.viewPager.endFakeDrag();
        idle();
        assertEquals(2, p.viewPager.getCurrentItem());
        assertEquals(new File(shown(p)).getName(), shared(p));

        p.findViewById(R.id.txt_export_pdf).performClick();
        idle();
        EditText name = latestDialog().findViewById(R.id.edt_pdf_name);
        // The name dialog starts with the shown file's name without its extension.
        assertEquals(linsUtils.stripExtension(new File(shown(p)).getName()), name.getText().toString());
        name.setText("pvExport");
        latestDialog().findViewById(R.id.txt_ok).performClick();
        File pdf = new File(linsUtils.pdfDirectory, "pvExport.pdf");
        idleUntil(() -> p.createdSnackbar.isShown());
        try {
            assertTrue(pdf.length() > 0);
            p.createdSnackbar.getView().findViewById(R.id.snackbar_action).performClick();
            Intent view = shadowOf(p).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(pdf.getAbsolutePath(), new File(view.getData().getPath()).getAbsolutePath());
        } finally {
            pdf.delete();
        }
    }

    /**
     * Trace: three pages with index 1 shown; cancel keeps all; a confirmed delete leaves two with
     * index 0 shown; the next delete leaves one; deleting the last finishes the screen.
     */
    @Test
    public void deleteCancelAndConfirm() {
        Activity_pager_Preview_Images p = tapRow1();
        File first = new File(shown(p));
        delete(p, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.exists());
        assertEquals(3, p.viewPager.getAdapter().getCount());

        delete(p, DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals(2, p.viewPager.getAdapter().getCount());
        assertEquals(0, p.viewPager.getCurrentItem());
        // Deleting from the preview must also update the folder's list behind it.
        idleUntil(() -> ImageFolderFragment.getAdapter(list).getItems().size() == 2); // the folder's list reloaded

        File second = new File(shown(p)), last = new File(p.imagePaths.get(1));
        delete(p, DialogInterface.BUTTON_POSITIVE); // the buttons act on the page now shown
        assertFalse(second.exists());
        assertTrue(last.exists());
        delete(p, DialogInterface.BUTTON_POSITIVE);
        assertFalse(last.exists());
        assertTrue(p.isFinishing());
    }
}
