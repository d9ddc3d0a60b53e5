/*
 * Drives the create-PDF dialog inside a running MainActivity and checks both the dialog's own name
 * checks and the PDF files it leads to. Each test sets preferences, writes one-colour JPEGs
 * through images, and submits them with submit or make. It then waits on the String events that
 * onEvent collects from EventBus until the post-execute event for that name arrives. The written
 * PDF is read with iText: drawnImage pulls the image placement out of the page content, and the
 * image's pixel width and JPEG quantization out of its XObject. setUp and tearDown reset
 * PdfCreator.instance, register this object with EventBus and delete the app folder, so files and
 * events from one test do not reach the next.
 */
package app.pdfcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.TestSupport;
import camerascanner.photoscanner.pdfconverter.activity.MainActivity;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J12: the create-PDF dialog as the image screens open it, and the PDF that PdfCreator writes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestSupport.MediaBitmaps.class)
public class PdfCreateDialogTest {
    /**
     * Matches the transform written before the image is painted: q saves the graphics state and cm
     * sets a matrix a 0 0 d e f, so group 1 is the drawn width, group 2 the height, and groups 3
     * and 4 the lower-left x and y in points.
     */
    private static final Pattern DRAWN = Pattern.compile("q ([\\d.]+) 0 0 ([\\d.]+) ([\\d.]+) ([\\d.]+) cm /img");
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SharedPreferences prefs;
    /**
     * Every String posted on the default EventBus while this object is registered, in order; the
     * tests look for the pre-execute event and for the post-execute event followed by the PDF
     * name.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.grantStorageAndCamera();
        // Cleared so that a creator left by an earlier test can't be mistaken for one the dialog
        // started; dialogChecksTheName expects it to stay null after a cancel.
        PdfCreator.instance = null;
        new File(linsUtils.imagesDirectory).mkdirs();
        new File(linsUtils.pdfDirectory).mkdirs();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestSupport.idle();
        prefs = activity.getSharedPreferences("pref_name", 0);
        // Registered after the activity is set up, so only events from the test body land in
        // events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
        // Removing the app folder clears the images and PDFs, so name suggestions and existence
        // checks in the next test start from empty folders.
        FileUtils.deleteDirectory(new File(linsUtils.appDirectory));
    }

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    /** JPEGs of the given width, height pairs in the images folder. */
    private static ArrayList<String> images(int... sizes) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // Sizes come in width, height pairs, so i steps by two: files are named img0, img2, img4
        // with a red channel of 0, 80, 160. An odd count fails on sizes[i + 1], and each call
        // overwrites the files of the call before.
        for (int i = 0; i < sizes.length; i += 2) {
            File file = new File(linsUtils.imagesDirectory, "img" + i + ".jpg");
            paths.add(TestSupport.writeJpeg(file, sizes[i], sizes[i + 1], Color.rgb(40 * i, 90, 200)).getPath());
        }
        return paths;
    }

    /** Opens the dialog as the image screens do, types the name (null: keeps the default) and taps OK. */
    private Dialog submit(ArrayList<String> paths, String prefix, String name) {
        linsUtils.showCreatePdfDialog(paths, activity, prefix);
        TestSupport.idle();
        Dialog dialog = TestSupport.latestDialog();
        // Typing replaces the suggested name; with null, the dialog's default name, derived from
        // prefix, is submitted.
        if (name != null) ((EditText) dialog.findViewById(R.id.edt_pdf_name)).setText(name);
        dialog.findViewById(R.id.txt_ok).performClick();
        return dialog;
    }

    private String make(ArrayList<String> paths, String name) {
        submit(paths, null, name);
        // The wait is tied to the post-execute event carrying this name, which is why each call
        // within a test uses a different name.
        TestSupport.idleUntil(() -> events.contains(linsUtils.onPostExecuteEvent + name));
        return linsUtils.pdfDirectory + name + ".pdf";
    }

    /** The first value of the JPEG's quantization table: 1 at quality 100, 16 at quality 50. */
    private static int quantization(byte[] jpeg) {
        int i = 0;
        while ((jpeg[i] & 0xff) != 0xff || (jpeg[i + 1] & 0xff) != 0xdb) i++;
        return jpeg[i + 5] & 0xff;
    }

    /** The image box on the page as oriented {x, y, width, height}, the image's pixel width and quantization. */
    static float[] drawnImage(PdfReader reader, int page) throws Exception {
        Matcher m = DRAWN.matcher(new String(reader.getPageContent(page), "ISO-8859-1"));
        assertTrue(m.find());
        PdfDictionary xobjects = reader.getPageResources(page).getAsDict(PdfName.XOBJECT);
        // The image is taken to be the first XObject entry in the page's resources.
        PRStream image = (PRStream) PdfReader.getPdfObject(xobjects.get(xobjects.getKeys().iterator().next()));
        // Reorders the matrix groups to x, y, width, height. The raw, undecoded stream bytes still
        // hold the JPEG, so its quantization table can be read.
        return new float[] {Float.parseFloat(m.group(3)), Float.parseFloat(m.group(4)), Float.parseFloat(m.group(1)),
                Float.parseFloat(m.group(2)), image.getAsNumber(PdfName.WIDTH).floatValue(),
                quantization(PdfReader.getStreamBytesRaw(image))};
    }

    @Test
    public void dialogMakesPdfWithPageSizeAndOrientationFromSettings() throws Exception {
        // commit writes synchronously, so the dialog and the creator see these values when they
        // run.
        prefs.edit().putInt("pdf_template", 1).putInt("orentation", 2).commit(); // Letter, landscape
        // The prefix scan.jpg yields the default name scan, the name the wait below looks for.
        Dialog dialog = submit(images(400, 300, 200, 600, 1000, 1000), "scan.jpg", null);
        assertFalse(dialog.isShowing());
        TestSupport.idleUntil(() -> events.contains(linsUtils.onPostExecuteEvent + "scan"));
        int pre = events.indexOf(linsUtils.onPreExecuteEvent);
        // The pre-execute event must arrive, and must come before the post-execute one.
        assertTrue(pre >= 0 && pre < events.indexOf(linsUtils.onPostExecuteEvent + "scan"));
        assertEquals(activity.getString(R.string.pdf_creted), ShadowToast.getTextOfLatestToast());

        PdfReader reader = new PdfReader(linsUtils.pdfDirectory + "scan.pdf");
        assertEquals(3, reader.getNumberOfPages());
        int[] pixelWidths = {400, 200, 1000};
        // If the aspect is kept, the 400 x 300 image passes with a 792 x 594 box at x 0, y 9, and
        // the 200 x 600 image with 204 x 612 at x 294.
        for (int page = 1; page <= 3; page++) {
            Rectangle size = reader.getPageSizeWithRotation(page);
            // Letter turned to landscape measures 792 x 612 points once the page rotation is
            // applied.
            assertEquals(792, size.getWidth(), 0.5);
            assertEquals(612, size.getHeight(), 0.5);
            float[] image = drawnImage(reader, page);
            // The embedded image keeps the source's pixel width, so it is not rescaled before
            // embedding.
            assertEquals(pixelWidths[page - 1], image[4], 0);
            // fitted to the page and centred on it
            assertTrue(image[2] <= 792.5 && image[3] <= 612.5 && (image[2] > 791 || image[3] > 611));
            assertEquals((792 - image[2]) / 2, image[0], 0.5);
            assertEquals((612 - image[3]) / 2, image[1], 0.5);
        }
    }

    @Test
    public void marginsQualityPasswordAndAutoFitFromSettings() throws Exception {
        // Defaults first: no margin and the default quality.
        float[] plain = drawnImage(new PdfReader(make(images(1000, 1000), "plain")), 1);
        assertEquals(595, plain[2], 0.5); // A4 width, no margins

        prefs.edit().putBoolean("margin", true).putInt("pdfquality", 0).commit();
        float[] lower = drawnImage(new PdfReader(make(images(1000, 1000), "lower")), 1);
        // With margins on, 38 points come off each side: 595 - 76 = 519 wide, starting at x 38.
        assertEquals(595 - 2 * 38, lower[2], 0.5);
        assertEquals(38, lower[0], 0.5);
        // The default-quality image carries a first table value of 1, and the one made with
        // pdfquality 0 carries 16.
        assertEquals(1, plain[5], 0);
        assertEquals(16, lower[5], 0);

        // The margin and quality settings stay from the last edit, so this PDF also has 38-point
        // margins.
        prefs.edit().putString(linsUtils.preferencePassKey, "s3cret").putInt("pdf_template", 0).commit();
        String locked = make(images(400, 300, 200, 600), "locked");
        // Without the password, iText refuses to open the file.
        try {
            new PdfReader(locked);
            fail("opened without the password");
        } catch (BadPasswordException expected) {
        }
        PdfReader reader = new PdfReader(locked, "s3cret".getBytes());
        assertTrue(reader.isEncrypted());
        // auto fit: each page is its image's size plus the margins
        assertEquals(400 + 76, reader.getPageSize(1).getWidth(), 0.5);
        // Page 2 holds the 200 x 600 image, so its height of 600 + 76 = 676 carries the margins.
        assertEquals(600 + 76, reader.getPageSize(2).getHeight(), 0.5);
    }

    @Test
    public void dialogChecksTheName() throws Exception {
        // With scan.pdf and scan1.pdf taken, the suggestion moves on to scan2.
        FileUtils.touch(new File(linsUtils.pdfDirectory, "scan.pdf"));
        FileUtils.touch(new File(linsUtils.pdfDirectory, "scan1.pdf"));
        linsUtils.showCreatePdfDialog(images(400, 300), activity, "scan.jpg");
        TestSupport.idle();
        Dialog dialog = TestSupport.latestDialog();
        EditText name = dialog.findViewById(R.id.edt_pdf_name);
        assertEquals("scan2", name.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.img_pdf_config).getVisibility()); // one image
        name.setText("");
        // OK with an empty name sets an error on the field instead of starting work.
        dialog.findViewById(R.id.txt_ok).performClick();
        assertEquals(activity.getString(R.string.entr_nam), name.getError());
        name.setText("scan");
        dialog.findViewById(R.id.txt_ok).performClick();
        // A name whose PDF already exists is refused as well, and the dialog stays open after both
        // refusals.
        assertEquals(activity.getString(R.string.file_alredy_xist), name.getError());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txt_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel dismisses the dialog without a PdfCreator being created.
        assertEquals(null, PdfCreator.instance);

        // With no prefix, the suggested name is the app's document string.
        linsUtils.showCreatePdfDialog(images(400, 300), activity, null);
        TestSupport.idle();
        assertEquals(activity.getString(R.string.document),
                ((EditText) TestSupport.latestDialog().findViewById(R.id.edt_pdf_name)).getText().toString());
    }
}
