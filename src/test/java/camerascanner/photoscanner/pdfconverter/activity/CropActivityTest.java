/*
 * Robolectric tests of CropActivity as it is started for a camera shot, a gallery pick into a scan
 * folder, or an ACTION_SEND share. Each picture is followed through decoding into the crop view,
 * confirmation into FilterEditFragment, filter and brightness edits, and the save that the media
 * scanner is told of. Test pictures are generated JPEGs of one red, so saved pixels can be checked
 * against computed grey and brightness levels within a tolerance. Helpers wait on the looper for
 * decoding, the edit fragment and the scanned path, and files listed in made are deleted after
 * each test. Other tests cover cancelling, missing or undecodable input, and a folder deleted
 * before saving.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import static camerascanner.photoscanner.pdfconverter.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import app.pdf.ui.FilterEditFragment;
import app.pdf.ui.ScanCompletedListener;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import camerascanner.photoscanner.pdfconverter.widgets.MySeekBar;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** Jobs J3-J6: a camera, gallery or shared picture is cropped, enhanced and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = camerascanner.photoscanner.pdfconverter.TestSupport.MediaBitmaps.class)
public class CropActivityTest {
    /**
     * Every test picture is filled with this colour, and expected results are computed from its
     * channels 200, 60 and 20.
     */
    private static final int RED = Color.rgb(200, 60, 20);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Scan folder that gallery crops are told to save into through the url extra.
     */
    private final File folder = new File(linsUtils.imagesDirectory, "Receipts");
    /**
     * Files and folders deleted quietly after each test; saved scans are added as save() finds
     * them.
     */
    private final List<File> made = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        useAppStorage();
        grantStorageAndCamera();
        new File(linsUtils.imagesDirectory).mkdirs();
        // The folder of cacheFilePath is created so the cropped picture can be written there; the
        // file itself is deleted after each test.
        new File(linsUtils.cacheFilePath).getParentFile().mkdirs();
        folder.mkdirs();
        made.add(new File(linsUtils.cacheFilePath));
        made.add(folder);
        // The camera is a device: an app that answers its intent stands in for it.
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        // The filter needs the default category as well as the capture action, since implicit
        // activity intents only resolve to filters that declare it.
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    @After
    public void tearDown() {
        // Deletes quietly, so a file that was never created does not fail the test.
        made.forEach(FileUtils::deleteQuietly);
    }

    @Test
    public void cameraScanIsCroppedAndSavedGreyAndBrighterInImagesFolder() throws Exception {
        // As the home tab's camera button (CameraClickListener) starts it.
        CropActivity crop = start(CropActivity.newIntent(app, false, new File(linsUtils.tempFilePath)));
        // The capture request must carry tempFile's FileProvider URI as EXTRA_OUTPUT, so writing
        // that file stands for the camera's shot.
        IntentForResult camera = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(FileProvider.getUriForFile(app, "com.myfileprovider", crop.tempFile),
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        writeJpeg(crop.tempFile, 300, 200, RED);
        // OK with no data Intent, as a camera returns after writing to EXTRA_OUTPUT.
        shadowOf(crop).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Bitmap shown = waitForPicture(crop);
        // The 300x200 picture is shown 2000 wide, and 200 * 2000 / 300 = 1333.3 gives a height of
        // 1333.
        assertEquals(2000, shown.getWidth());
        assertEquals(1333, shown.getHeight());

        FilterEditFragment edit = confirm(crop);
        // The edit fragment is told the width of the picture as shown.
        assertEquals(2000, edit.getArguments().getInt("bmp_original_width"));
        // The crop is written to cacheFilePath, and its pixel at (1000, 600) is still the red
        // within 10 per channel, so an unmoved crop keeps the colour.
        assertColor(RED, BitmapFactory.decodeFile(linsUtils.cacheFilePath).getPixel(1000, 600), 0x0a0a0a);
        edit.rootView.findViewById(R.id.grayMode).performClick();
        idle();
        drag(edit.seekBar, 0.75); // +25 of -50..50: brightness +0.5
        File saved = save(edit, new File(linsUtils.imagesDirectory));
        // Grey of the red (0.213 R + 0.715 G + 0.072 B = 87) plus half of white.
        assertGrey(saved, 87 + 128);

        // Calling the scanner callback as the media scanner would is what finishes the crop screen
        // with RESULT_OK.
        new ScanCompletedListener(edit).onScanCompleted(saved.getPath(), Uri.fromFile(saved));
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    }

    @Test
    public void galleryPictureIsSavedInTheScanFolderWithTheBrightnessSet() throws Exception {
        File picked = writeJpeg(new File(app.getCacheDir(), "picked.jpg"), 300, 200, RED);
        CropActivity crop = galleryCrop(picked);
        waitForPicture(crop);
        FilterEditFragment edit = confirm(crop);
        // Opens the adjustments panel, then the brightness entry, found by its label and clicked
        // through its parent row.
        edit.rootView.findViewById(R.id.btn_adjustments).performClick();
        ((View) findText(edit.rootView, app.getString(R.string.bright)).getParent()).performClick();
        idle();
        drag(edit.seekBar, 0.75);
        File saved = save(edit, folder);
        int pixel = BitmapFactory.decodeFile(saved.getPath()).getPixel(1000, 600);
        // Brightness +0.5 adds about 128 to each channel: 200 clips at 255, 60 becomes 188 and 20
        // becomes 148, within 8 per channel.
        assertColor(Color.rgb(255, 60 + 128, 20 + 128), pixel, 0x080808);
    }

    @Test
    public void sharedPictureBeforeTheAppMadeItsFoldersIsRotatedAndSaved() throws Exception {
        // The app folder is removed first, so the share path must create the images folder that
        // save() expects as the parent.
        FileUtils.deleteDirectory(new File(linsUtils.appDirectory));
        File shared = writeJpeg(new File(app.getCacheDir(), "shared.jpg"), 300, 200, RED);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        // The manifest resolves a JPEG share to CropActivity.
        assertEquals(CropActivity.class.getName(),
                app.getPackageManager().resolveActivity(send, 0).activityInfo.name);
        CropActivity crop = start(send);
        // A shared picture is shown at its own width of 300, not scaled to 2000 as the camera shot
        // is.
        assertEquals(300, waitForPicture(crop).getWidth());

        FilterEditFragment edit = confirm(crop);
        edit.rootView.findViewById(R.id.img_rotation).performClick();
        File saved = save(edit, new File(linsUtils.imagesDirectory));
        // One rotation swaps the sides, so 300x200 is saved as 200x300; only the bounds are
        // decoded to check it.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals(200, size.outWidth);
        assertEquals(300, size.outHeight);

        // The sharing app gets the result, and the scanner opens on its home screen.
        new ScanCompletedListener(edit).onScanCompleted(saved.getPath(), Uri.fromFile(saved));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent home = shadowOf(crop).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home Intent must have FLAG_ACTIVITY_CLEAR_TOP set among its flags.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void greyScanSavedWithTheSliderUntouchedKeepsItsBrightness() throws Exception {
        CropActivity crop = galleryCrop(writeJpeg(new File(app.getCacheDir(), "p.jpg"), 300, 200, RED));
        waitForPicture(crop);
        FilterEditFragment edit = confirm(crop);
        edit.rootView.findViewById(R.id.grayMode).performClick();
        // Without the slider, the grey is just the red's luminance of 87, with no brightness
        // added.
        assertGrey(save(edit, folder), 87);
    }

    @Test
    public void saveIntoAScanFolderRemovedMeanwhileShowsAnError() throws Exception {
        CropActivity crop = galleryCrop(writeJpeg(new File(app.getCacheDir(), "p.jpg"), 300, 200, RED));
        waitForPicture(crop);
        FilterEditFragment edit = confirm(crop);
        // Deleting the folder after the edit screen opens makes the write fail. The save then
        // shows the error toast, closes the progress dialog and leaves the screen open.
        FileUtils.deleteDirectory(folder);
        edit.rootView.findViewById(R.id.doneButton).performClick();
        idle();
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(latestDialog().isShowing());
        assertFalse(crop.isFinishing());
    }

    @Test
    public void cancelReturnsWithoutAFile() throws Exception {
        CropActivity crop = start(CropActivity.newIntent(app, false, new File(linsUtils.tempFilePath)));
        IntentForResult camera = shadowOf(crop).getNextStartedActivityForResult();
        // A cancelled camera finishes the crop screen with RESULT_CANCELED.
        shadowOf(crop).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());

        crop = galleryCrop(writeJpeg(new File(app.getCacheDir(), "c.jpg"), 300, 200, RED));
        waitForPicture(crop);
        // The cancel button works the same once a gallery picture has been decoded.
        crop.cancelButton.performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // Cancelling leaves no cropped cache file and no JPEG. The images folder exists from
        // setUp, so the filtered list is an empty array rather than null.
        assertFalse(new File(linsUtils.cacheFilePath).exists());
        assertArrayEquals(new String[0], new File(linsUtils.imagesDirectory).list((d, n) -> n.endsWith(".jpg")));
    }

    @Test
    public void missingOrUnreadablePictureLeavesNothingToCrop() throws Exception {
        // The camera app returns OK without writing its file.
        CropActivity crop = start(CropActivity.newIntent(app, false, new File(linsUtils.tempFilePath)));
        IntentForResult camera = shadowOf(crop).getNextStartedActivityForResult();
        // OK is returned without any file having been written.
        shadowOf(crop).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertNothingToCrop(crop);

        // The camera app returns OK with an empty file, which the device does not decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        crop = start(CropActivity.newIntent(app, false, new File(linsUtils.tempFilePath)));
        camera = shadowOf(crop).getNextStartedActivityForResult();
        // Listed before it is created, so the empty file is deleted even if an assertion fails.
        made.add(crop.tempFile);
        assertTrue(crop.tempFile.createNewFile());
        shadowOf(crop).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertNothingToCrop(crop);

        // The picker hands back a picture that cannot be opened.
        assertNothingToCrop(galleryCrop(new File(app.getCacheDir(), "gone.jpg")));

        // A share of a PNG that does not exist ends with nothing to crop too.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(app.getCacheDir(), "gone.png")));
        assertNothingToCrop(start(send));
    }

    private static CropActivity start(Intent intent) {
        // setup runs create, start and resume, which is when the activity makes its camera or
        // picker request.
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    /** Started as a scan folder's gallery button (ScanGalleryClickListener) does; the picker returns file. */
    private CropActivity galleryCrop(File picked) {
        // true selects the gallery path; sender 1 and a url ending in the separator name the
        // folder the scan is saved into.
        CropActivity crop = start(CropActivity.newIntent(app, true, new File(linsUtils.tempFilePath))
                .putExtra("sender", 1).putExtra("url", folder.getPath() + File.separator));
        IntentForResult picker = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(91, picker.requestCode);
        Intent asked = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/*", asked.getType());
        // The picked file comes back as the result's data URI.
        shadowOf(crop).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return crop;
    }

    private static void waitForDecode(CropActivity crop) {
        // Decoding is over when the button bar is visible and no progress dialog shows; a null
        // dialog means none was made.
        idleUntil(() -> crop.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE
                && (crop.progressDialog == null || !crop.progressDialog.isShowing()));
    }

    private static Bitmap waitForPicture(CropActivity crop) {
        waitForDecode(crop);
        // The decoded picture is read back from the crop view's drawable.
        return ((BitmapDrawable) crop.cropView.getDrawable()).getBitmap();
    }

    private static void assertNothingToCrop(CropActivity crop) {
        waitForDecode(crop);
        // Nothing was decoded, so OK only shows the fixed toast text and adds no edit fragment.
        assertNull(crop.cropView.getDrawable());
        crop.okButton.performClick();
        idle();
        assertEquals("cannot crop correctly", ShadowToast.getTextOfLatestToast());
        assertNull(crop.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    private static FilterEditFragment confirm(CropActivity crop) {
        // OK writes the crop, and the edit fragment is added to the container only later, hence
        // idling before and after the wait.
        crop.okButton.performClick();
        idle();
        idleUntil(() -> crop.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        idle();
        return (FilterEditFragment) crop.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Drags the slider's thumb from its middle to the given fraction of its track. */
    private static void drag(MySeekBar bar, double fraction) {
        // The thumb radius is taken as 10 dp, and the track is the width less one radius at each
        // end. With width 720 and density 2 (r = 20), 0.75 gives x = 20 + 0.75 * 680 = 530.
        float r = 10 * bar.getResources().getDisplayMetrics().density;
        float x = r + (float) fraction * (bar.getWidth() - 2 * r);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at the centre, where the thumb starts, then move and up at the target, all with
            // one timestamp.
            float at = action == MotionEvent.ACTION_DOWN ? bar.getWidth() / 2f : x;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at, bar.getHeight() / 2f, 0));
        }
    }

    /** Saves with the done button and returns the one JPEG the media scanner was told of, in dir. */
    private File save(FilterEditFragment edit, File dir) throws Exception {
        edit.rootView.findViewById(R.id.doneButton).performClick();
        idle();
        // The save is done once the media scanner has been given a path, and the first path given
        // is taken as the saved file.
        idleUntil(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        made.add(saved);
        // The progress dialog goes when the file is written.
        assertFalse(latestDialog().isShowing());
        assertTrue(saved.getName().matches("Scanner_IMG_.*\\.jpg"));
        // Canonical forms are compared, so different spellings of the same folder path still
        // match.
        assertEquals(dir.getCanonicalFile(), saved.getCanonicalFile().getParentFile());
        assertTrue(saved.length() > 0);
        return saved;
    }

    private static void assertGrey(File jpeg, int level) {
        // Samples one pixel at (100, 100), with 6 per channel of tolerance.
        int pixel = BitmapFactory.decodeFile(jpeg.getPath()).getPixel(100, 100);
        assertColor(Color.rgb(level, level, level), pixel, 0x060606);
    }

    /** Each colour channel of actual within the matching channel of tolerance. */
    private static void assertColor(int expected, int actual, int tolerance) {
        // Checks blue, green and red in turn (shifts 0, 8 and 16) and ignores alpha. For example,
        // 0xff3c14 against 0xfa4010 with 0x080808 passes, since the channels differ by 5, 4 and 4.
        for (int shift = 0; shift <= 16; shift += 8) {
            int e = (expected >> shift) & 0xff, a = (actual >> shift) & 0xff, t = (tolerance >> shift) & 0xff;
            assertTrue(String.format("%06x != %06x", expected & 0xffffff, actual & 0xffffff), Math.abs(e - a) <= t);
        }
    }
}
