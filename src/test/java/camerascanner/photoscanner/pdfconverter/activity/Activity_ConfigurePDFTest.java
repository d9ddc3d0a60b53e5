/*
 * Robolectric test that drives the configure screen end to end, starting from MainActivity. Three
 * generated JPEGs of different widths go into the create-PDF dialog, and its configure icon starts
 * Activity_ConfigurePDF. The test then dismisses the drag tutorial, drags the third page to the
 * front, checks the preview order, removes a page through its row menu and saves under a new name.
 * The test instance is registered on the default EventBus and collects String events, and it waits
 * for the post-execute event carrying the PDF name before opening the file with PdfReader. Each
 * page's image width identifies it, so the embedded widths prove the final order.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import app.pdfcreate.PdfCreator;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.TestSupport;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStream;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** J13: the configure screen that the create-PDF dialog opens: drag, remove, name, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestSupport.MediaBitmaps.class)
public class Activity_ConfigurePDFTest {
    /**
     * String events posted on the default EventBus while this test is registered; the test polls
     * it for the post-execute event that marks the PDF as written.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * EventBus delivers each posted String here between the register in setUp and the unregister
     * in tearDown.
     */
    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registered before any screen starts, so no event posted during the test is missed.
        EventBus.getDefault().register(this);
        TestSupport.grantStorageAndCamera();
        // Resets the static PdfCreator instance so each test starts without one left by an earlier
        // test.
        PdfCreator.instance = null;
        // Both folders must exist before pictures are written into the first and the PDF is
        // created in the second.
        new File(linsUtils.imagesDirectory).mkdirs();
        new File(linsUtils.pdfDirectory).mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // Unpauses frames here as well, in case an assertion failed between the pause and unpause
        // in the test body.
        ShadowChoreographer.setPaused(false);
        // Destroys the ImageLoader singleton so the next test does not reuse its state.
        ImageLoader.getInstance().destroy();
        FileUtils.deleteDirectory(new File(linsUtils.appDirectory));
    }

    /**
     * Sends one touch event with the gesture's shared down time, then advances the main looper. It
     * waits 400 ms after ACTION_DOWN, so the press is held long enough to count as a long press
     * and start the drag. It waits 20 ms after other actions, so each move is handled before the
     * next.
     */
    private static void touch(View view, int action, float x, float y, long downTime) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(action == MotionEvent.ACTION_DOWN ? 400 : 20));
    }

    @Test
    public void arrangedPagesMakeThePdfInThatOrder() throws Exception {
        // MainActivity supplies the activity that the create-PDF dialog is shown on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        ArrayList<String> paths = new ArrayList<>();
        // Widths differ per page so each page of the finished PDF can be told apart by its image
        // width; heights are 300, 600 and 900.
        int[] widths = {400, 200, 1000};
        for (int i = 0; i < 3; i++) {
            File file = new File(linsUtils.imagesDirectory, "page" + i + ".jpg");
            paths.add(TestSupport.writeJpeg(file, widths[i], 300 * (i + 1), Color.GREEN).getPath());
        }
        // The last argument is a file name, and the configure screen's default PDF name, page0, is
        // checked below.
        linsUtils.showCreatePdfDialog(paths, main, "page0.jpg");
        TestSupport.idle();
        Dialog createDialog = TestSupport.latestDialog();
        createDialog.findViewById(R.id.img_pdf_config).performClick();
        // Tapping the configure icon closes the dialog and starts the configure screen, whose
        // Intent is read back from the shadow application.
        assertFalse(createDialog.isShowing());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity_ConfigurePDF activity = Robolectric.buildActivity(Activity_ConfigurePDF.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Rows appear only after idling, so the test waits until all three are laid out before
        // measuring them.
        TestSupport.idleUntil(() -> grid.getChildCount() == 3);
        EditText name = activity.findViewById(R.id.edt_pdf_name);
        assertEquals("page0", name.getText().toString());

        // the drag tutorial, not to be shown again
        Dialog tutorial = TestSupport.latestDialog();
        // Ticking never-show before OK stores false under dragtunevsho; the default true in the
        // check proves the key was written.
        tutorial.findViewById(R.id.chk_nevrshow).performClick();
        tutorial.findViewById(R.id.btn_okey).performClick();
        assertFalse(tutorial.isShowing());
        assertFalse(activity.getSharedPreferences("pref_name", 0).getBoolean("dragtunevsho", true));

        // long press on page 3 and drag it onto page 1
        ShadowChoreographer.setPaused(true);
        // Page 3 (index 2) is dragged to the centre of page 1 (index 0); only x changes along the
        // gesture, y stays at page 3's centre.
        View from = grid.getChildAt(2);
        View to = grid.getChildAt(0);
        float y = from.getTop() + from.getHeight() / 2f;
        float x0 = from.getLeft() + from.getWidth() / 2f;
        float x1 = to.getLeft() + to.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, x0, y, down);
        // Ten moves of a tenth of the distance each, so the drag is a gradual slide. For example,
        // with x0 = 500 and x1 = 100 the fifth move lands at 300.
        for (int i = 1; i <= 10; i++) touch(grid, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, down);
        touch(grid, MotionEvent.ACTION_UP, x1, y, down);
        // Frames resume only after ACTION_UP, and idling then lets the grid settle the moved item.
        ShadowChoreographer.setPaused(false);
        TestSupport.idle();

        // a tap previews the pages in their new order
        grid.getChildAt(0).performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // After the drag the third picture is first, and the preview is told it was opened from
        // the configure screen.
        assertEquals(paths.get(2), preview.getStringArrayListExtra("data").get(0));
        assertEquals("config", preview.getStringExtra("sender"));

        // page 2 (page 1 before the drag) removed by its row menu
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_menu).performClick();
        TestSupport.idle();
        String remove = activity.getString(R.string.pdfmake_remove);
        // The popup menu has its own window, so every window root is searched for the remove text.
        // The TextView found is walked up to its ListView row and clicked as a list item.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            TextView item = TestSupport.findText(window, remove);
            if (item == null) continue;
            View row = item;
            while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
            ListView list = (ListView) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
        }
        TestSupport.idle();
        assertEquals(2, grid.getAdapter().getItemCount());

        // An empty name is refused with an error on the field and the screen stays open; only then
        // is a valid name entered.
        name.setText("");
        activity.findViewById(R.id.img_btn_okey).performClick();
        assertEquals(activity.getString(R.string.entr_nam), name.getError());
        name.setText("arranged");
        activity.findViewById(R.id.img_btn_okey).performClick();
        // The screen finishes at once, but the PDF is only known to be written when the
        // post-execute event with its name arrives.
        assertTrue(activity.isFinishing());
        File pdf = new File(linsUtils.pdfDirectory, "arranged.pdf");
        TestSupport.idleUntil(() -> events.contains(linsUtils.onPostExecuteEvent + "arranged"));
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(2, reader.getNumberOfPages());
        // Expected widths in page order: page 3 (1000) then page 2 (200).
        int[] expected = {1000, 200};
        for (int page = 1; page <= 2; page++) {
            PdfDictionary xobjects = reader.getPageResources(page).getAsDict(PdfName.XOBJECT);
            // The first XObject in the page's resources is taken as the page image, and its pixel
            // width is compared.
            PdfStream image = (PdfStream) PdfReader.getPdfObject(xobjects.get(xobjects.getKeys().iterator().next()));
            assertEquals(expected[page - 1], image.getAsNumber(PdfName.WIDTH).intValue());
        }
    }
}
