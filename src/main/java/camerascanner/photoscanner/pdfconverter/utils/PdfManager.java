/*
 * Builds a PDF from a list of image files on a background AsyncTask, one image per page, with page
 * size, orientation, margins and an optional password read from private shared preferences.
 * createPdf stores the caller's callback, cancels any unfinished earlier task and starts a new
 * PdfCreateTask. The task posts a start event on the default EventBus, writes the file under
 * PdfUtils.pdfDirectory in doInBackground, then reports the boolean result to the callback and
 * posts an end event carrying the file name. getPageSizes holds the catalogue of page templates
 * that getPageSize indexes by the stored "pdf_template" value.
 */
package camerascanner.photoscanner.pdfconverter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.model.CatalogItem;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class PdfManager {

    /**
     * Single shared instance, created lazily by getInstance; it keeps the Context it was built
     * with for as long as it lives.
     */
    private static PdfManager instance;

    /**
     * Used for the preferences, for the content resolver that decodes bitmaps, and for the
     * localized names in getPageSizes.
     */
    private Context context;
    /**
     * Replaced on every createPdf call, so the task that finishes reports to whichever callback
     * was set last.
     */
    private PdfCallback callback;
    private SharedPreferences prefs;
    /**
     * The most recent task, kept so that a new createPdf request can cancel one that is still
     * pending or running.
     */
    private PdfCreateTask pdfTask;
    /**
     * Raw list of CatalogItem entries, filled once by getPageSizes and reused afterwards.
     */
    private ArrayList pageSizes;

    /**
     * Private so that instances come only from getInstance.
     */
    private PdfManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(
                "pref_name", Context.MODE_PRIVATE);
    }


    /**
     * Synchronized so two threads calling at the same time cannot each build an instance. Only the
     * first call's context is used; later arguments are ignored once the instance exists.
     */
    public static synchronized PdfManager getInstance(Context context) {
        if (instance == null) instance = new PdfManager(context);
        return instance;
    }


    /**
     * Must be called on the main thread, because AsyncTask.execute requires it. A task cancelled
     * here gets onCancelled instead of onPostExecute, so only the new task reports a result. An
     * AsyncTask runs at most once, which is why a fresh PdfCreateTask is built for every request.
     */
    public void createPdf(String name, ArrayList<String> dir, PdfCallback callback) {
        this.callback = callback;
        if (pdfTask != null && pdfTask.getStatus() != AsyncTask.Status.FINISHED)
            pdfTask.cancel(true);
        pdfTask = new PdfCreateTask();
        pdfTask.start(name, dir);
    }

    /**
     * writeDocument runs off the main thread, while onPreExecute and onPostExecute run on the main
     * thread, so the EventBus posts and the callback happen there.
     */
    private class PdfCreateTask extends AsyncTask<Void, Void, Boolean> {

        private String fileName;
        private ArrayList<String> imagePaths;

        /**
         * Start task.
         *
         * @param name File name.
         * @param dir  Paths of the images to add to the document.
         */
        public void start(String name, ArrayList<String> dir) {
            fileName = name;
            imagePaths = dir;
            // execute() may be called only once per task instance; a second start on the same task
            // throws IllegalStateException.
            execute();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Posted before doInBackground begins, so subscribers can react before any page is
            // written.
            org.greenrobot.eventbus.EventBus.getDefault().post(PdfUtils.preExecuteEvent);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return writeDocument(fileName, imagePaths);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onResult(result);
        }

        protected void onResult(Boolean result) {
            super.onPostExecute(result);
            try {
                // The callback runs before the end event. If it throws, the catch below swallows
                // the exception and the event for this file is not posted.
                if (callback != null)
                    callback.onPdfCreated(result);
                // The event is the string postExecuteEvent with the file name appended; for
                // example, the name "Scan1" gives "ONPOSTEXECUTEScan1".
                org.greenrobot.eventbus.EventBus.getDefault().post(PdfUtils.postExecuteEvent + fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Write document
         *
         * @param name Output file name.
         * @param dir  Paths of the images to add to the document.
         * @return True: operation is successful; False: operation failed.
         */
        private boolean writeDocument(String name, ArrayList<String> dir) {
            Document document;
            // mkdir creates only the final folder level, so its parent must already exist. If the
            // folder is absent and cannot be made, nothing is written and the task reports false.
            File file = new File(PdfUtils.pdfDirectory);
            if (file.exists() || file.mkdir()) {
                // From here name holds the full output path; for example, "Scan1" becomes
                // pdfDirectory + "Scan1.pdf".
                name = PdfUtils.pdfDirectory + name + ".pdf";
            } else {
                return false;
            }
            Log.v("stage 11", "store the pdf in sd card");
            // An "orentation" value of 0 uses the page size as stored; any other value passes it
            // through rotate() first. The margin flag picks 38 or 0 on all four sides. The default
            // template 11 is the A4 entry in getPageSizes.
            if (prefs.getInt("orentation", 0) == 0) {
                if (prefs.getBoolean("margin", false)) {
                    document = new Document(getPageSize(prefs.getInt("pdf_template", 11)), 38, 38, 38, 38);
                } else {
                    document = new Document(getPageSize(prefs.getInt("pdf_template", 11)), 0, 0, 0, 0);
                }
            } else {
                if (prefs.getBoolean("margin", false)) {
                    document = new Document(getPageSize(prefs.getInt("pdf_template", 11)).rotate(), 38, 38, 38, 38);
                } else {
                    document = new Document(getPageSize(prefs.getInt("pdf_template", 11)).rotate(), 0, 0, 0, 0);
                }
            }
            Log.v("stage 2", "Document Created");
            // Taken from the document, so it reflects the rotation chosen above. It is the box the
            // bitmap size is compared against.
            Rectangle pageRect = document
                    .getPageSize();

            try {
                // The writer must be attached to the document before document.open() so that pages
                // are written to the file stream.
                PdfWriter pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(name));
                // An empty stored password skips the setEncryption(...) call entirely. When one is
                // set, the same bytes are passed as both byte arguments.
                String password = prefs.getString(PdfUtils.passwordKey, "");
                if (password.length() > 0) {
                    pdfWriter.setEncryption(password.getBytes(), password.getBytes(),
                            PdfWriter.ALLOW_PRINTING,
                            PdfWriter.ENCRYPTION_AES_128);
                }
                Log.v("Stage 3", "Pdf writer");
                // Opening must come after PdfWriter.getInstance and setEncryption, because iText
                // rejects encryption set on a document that is already open.
                document.open();
                Log.v("Stage 4", "Document opened");
                for (int i = 0; i < dir.size(); i++) {
                    // Cancellation is checked once per image, so a cancelled task stops before
                    // decoding the next file and reports false.
                    if (isCancelled())
                        return false;
                    // The bitmap is decoded here only for its pixel size. The image placed in the
                    // document is read again from the same path by Image.getInstance.
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(dir.get(i))));
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 70, stream);
                    Image image;
                    // Reads the image file from the path for embedding. A missing or unreadable
                    // file throws, and the catch below makes the whole task return false.
                    image = Image.getInstance(dir.get(i));
                    // If either bitmap side exceeds the page rectangle, both page dimensions are
                    // passed to scaleAbsolute(). Otherwise the bitmap's own width and height are
                    // passed.
                    if ((bmp.getWidth() > pageRect.getWidth())
                            || (bmp.getHeight() > pageRect.getHeight())) {
                        image.scaleAbsolute(pageRect.getWidth(),
                                pageRect.getHeight());
                    } else {

                        image.scaleAbsolute(bmp.getWidth(),
                                bmp.getHeight());
                    }


                    Log.v("Stage 6", "Image path adding");
                    // scaleToFit keeps the aspect ratio so the image fits inside the template's
                    // width and height. For example, an image whose own size is 1200 x 900, placed
                    // on A4 (595 x 842), gets the factor min(595/1200, 842/900), about 0.496,
                    // giving roughly 595 x 446.
                    image.scaleToFit(getPageSize(prefs.getInt("pdf_template", 11)).getWidth(), getPageSize(prefs.getInt("pdf_template", 11)).getHeight());
                    // Draws a frame on all four sides of the image.
                    image.setBorder(Rectangle.BOX);
                    // Centres the image on the page. For example, on A4 (595 x 842) with a scaled
                    // width of 395 and height of 642, the position is (100, 100).
                    image.setAbsolutePosition((getPageSize(prefs.getInt("pdf_template", 11)).getWidth() - image.getScaledWidth()) / 2, (getPageSize(prefs.getInt("pdf_template", 11)).getHeight() - image.getScaledHeight()) / 2);
                    document.add(image);
                    // newPage() is called once after every image, including the last.
                    document.newPage();
                }
                Log.v("Stage 8", "Image adding");
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while writing, such as a bad image path or a stream error, ends the
                // task with false.
                return false;
            }
            // Closing finishes writing the PDF file; it runs only after every image has been
            // added.
            document.close();
            // Empties the caller's list in place, so the same ArrayList handed to createPdf is
            // empty after a successful run.
            dir.clear();

            return true;
        }
    }


    /**
     * val is an index into getPageSizes. The entry at index 0 ("auto fit") is built with a null
     * rectangle, so it gives the A4 page.
     */
    public Rectangle getPageSize(int val) {

        // Valid indexes run from 0 to 28, one for each entry built in getPageSizes; any other
        // value throws IndexOutOfBoundsException. For example, 11 gives A4 and 28 gives B10.
        Rectangle rectangle = ((camerascanner.photoscanner.pdfconverter.model.CatalogItem) getPageSizes().get(val)).getRectangle();
        return rectangle != null ? rectangle : PageSize.A4;
    }


    /**
     * Built lazily on the first call and cached, so later calls return the same list object. The
     * order of the adds fixes each template's index, so inserting or reordering entries changes
     * what stored "pdf_template" values point to.
     */
    public ArrayList<camerascanner.photoscanner.pdfconverter.model.CatalogItem> getPageSizes() {
        if (this.pageSizes == null) {
            this.pageSizes = new ArrayList();
        }
        if (this.pageSizes.size() < 1) {
            this.pageSizes.clear();
            this.pageSizes.add(new CatalogItem(0.0f, 0.0f, this.context.getString(R.string.atofit)
                    , null));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(612.0f, 792.0f, this.context
                    .getString(R.string.letter), PageSize.LETTER));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(540.0f, 540.0f, this.context
                    .getString(R.string.note), PageSize.NOTE));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(540.0f, 1008.0f, this.context
                    .getString(R.string.legel), PageSize.LEGAL));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(792.0f, 1224.0f, this.context
                    .getString(R.string.tabloid), PageSize.TABLOID));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(522.0f, 756.0f, this.context
                    .getString(R.string.executive), PageSize.EXECUTIVE));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(283.0f, 416.0f, this.context
                    .getString(R.string.postcard), PageSize.POSTCARD));
            // Names from A0 onward are fixed text rather than string resources.
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(2384.0f, 3370.0f, "A0", PageSize.A0));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(1684.0f, 2384.0f, "A1", PageSize.A1));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(1191.0f, 1684.0f, "A2", PageSize.A2));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(842.0f, 1191.0f, "A3", PageSize.A3));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(595.0f, 842.0f, "A4", PageSize.A4));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(420.0f, 595.0f, "A5", PageSize.A5));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(297.0f, 420.0f, "A6", PageSize.A6));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(210.0f, 297.0f, "A7", PageSize.A7));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(148.0f, 210.0f, "A8", PageSize.A8));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(105.0f, 148.0f, "A9", PageSize.A9));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(73.0f, 105.0f, "A10", PageSize.A10));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(2834.0f, 4008.0f, "B0", PageSize.B0));
            this.pageSizes.add(new CatalogItem(2004.0f, 2834.0f, "B1", PageSize.B1));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(1417.0f, 2004.0f, "B2", PageSize.B2));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(1000.0f, 1417.0f, "B3", PageSize.B3));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(708.0f, 1000.0f, "B4", PageSize.B4));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(498.0f, 708.0f, "B5", PageSize.B5));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(354.0f, 498.0f, "B6", PageSize.B6));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(249.0f, 354.0f, "B7", PageSize.B7));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(175.0f, 249.0f, "B8", PageSize.B8));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(124.0f, 175.0f, "B9", PageSize.B9));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(87.0f, 124.0f, "B10", PageSize.B10));
        }
        return this.pageSizes;
    }

    /**
     * Called on the main thread from onPostExecute with the value writeDocument returned.
     */
    public interface PdfCallback {
        void onPdfCreated(boolean result);
    }
}
