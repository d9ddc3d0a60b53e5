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

import com.a.b.ah;
import com.a.b.ak;
import com.a.b.f.du;
import com.a.b.k;
import com.a.b.m;
import com.a.b.s;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Holds one shared instance so that only one creation task runs at a time; createPdf cancels any
 * unfinished task before starting the next.
 */
public class PdfManager {

    private static PdfManager instance;

    private Context context;
    private PdfCallback callback;
    private SharedPreferences prefs;
    private PdfCreateTask pdfTask;
    private ArrayList pageSizes;

    private PdfManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(
                "pref_name", Context.MODE_PRIVATE);
    }


    /**
     * The first context passed in is kept for the life of the process, and later calls ignore
     * their argument. Pass an application context if the caller may be destroyed.
     */
    public static synchronized PdfManager getInstance(Context context) {
        if (instance == null) instance = new PdfManager(context);
        return instance;
    }


    /**
     * The callback is stored on the manager, not the task, so the most recent caller is the one
     * notified. A task that is cancelled here does not reach onPostExecute, so its caller gets no
     * result.
     */
    public void createPdf(String name, ArrayList<String> dir, PdfCallback callback) {
        this.callback = callback;
        if (pdfTask != null && pdfTask.getStatus() != AsyncTask.Status.FINISHED)
            pdfTask.cancel(true);
        pdfTask = new PdfCreateTask();
        pdfTask.start(name, dir);
    }

    /**
     * Runs writeDocument off the main thread and reports the result on it. An AsyncTask can
     * execute only once, so a new instance is made per request.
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
            execute();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            org.greenrobot.eventbus.c.a().c(PdfUtils.preExecuteEvent);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return writeDocument(fileName, imagePaths);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onResult(result);
        }

        /**
         * The post-execute event name has the file name appended. For example, "ONPOSTEXECUTE" +
         * "Scan" gives "ONPOSTEXECUTEScan", so listeners must match on the full string. Exceptions
         * from the callback or the event post are caught so they cannot crash the main thread.
         */
        protected void onResult(Boolean result) {
            super.onPostExecute(result);
            try {
                if (callback != null)
                    callback.onPdfCreated(result);
                org.greenrobot.eventbus.c.a().c(PdfUtils.postExecuteEvent + fileName);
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
            // Returns false, with nothing written, when the output directory is missing and cannot
            // be created. mkdir creates only the last folder, so its parent must already exist.
            k document;
            File file = new File(PdfUtils.pdfDirectory);
            if (file.exists() || file.mkdir()) {
                // The name is used as given plus ".pdf". An existing file with that name is opened
                // for writing over.
                name = PdfUtils.pdfDirectory + name + ".pdf";
            } else {
                return false;
            }
            Log.v("stage 11", "store the pdf in sd card");
            // An "orentation" value of 0 uses the page size as stored; any other value passes it
            // through ag() first. The margin flag picks 38 or 0 on all four sides. The default
            // template 11 is the A4 entry in getPageSizes.
            if (prefs.getInt("orentation", 0) == 0) {
                if (prefs.getBoolean("margin", false)) {
                    document = new k(getPageSize(prefs.getInt("pdf_template", 11)), 38, 38, 38, 38);
                } else {
                    document = new k(getPageSize(prefs.getInt("pdf_template", 11)), 0, 0, 0, 0);
                }
            } else {
                if (prefs.getBoolean("margin", false)) {
                    document = new k(getPageSize(prefs.getInt("pdf_template", 11)).ag(), 38, 38, 38, 38);
                } else {
                    document = new k(getPageSize(prefs.getInt("pdf_template", 11)).ag(), 0, 0, 0, 0);
                }
            }
            Log.v("stage 2", "Document Created");
            ak pageRect = document
                    .i();

            try {
                du pdfWriter = du.a(document, new FileOutputStream(name));
                // An empty stored password skips the a(...) call entirely. When one is set, the
                // same bytes are passed as both byte arguments.
                String password = prefs.getString(PdfUtils.passwordKey, "");
                if (password.length() > 0) {
                    pdfWriter.a(password.getBytes(), password.getBytes(),
                            2052,
                            2);
                }
                Log.v("Stage 3", "Pdf writer");
                document.a();
                Log.v("Stage 4", "Document opened");
                // Cancellation is checked before each image, so a cancel takes effect between
                // pages, not within one.
                for (int i = 0; i < dir.size(); i++) {
                    if (isCancelled())
                        return false;
                    // The bitmap is decoded here only for its pixel size. The image placed in the
                    // document is read again from the same path by s.a.
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(dir.get(i))));
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 70, stream);
                    s image;
                    image = s.a(dir.get(i));
                    // If either bitmap side exceeds the page rectangle, both page dimensions are
                    // passed to b(). Otherwise the bitmap's own width and height are passed.
                    if ((bmp.getWidth() > pageRect.ab())
                            || (bmp.getHeight() > pageRect.ae())) {
                        image.b(pageRect.ab(),
                                pageRect.ae());
                    } else {

                        image.b(bmp.getWidth(),
                                bmp.getHeight());
                    }


                    Log.v("Stage 6", "Image path adding");
                    image.d(getPageSize(prefs.getInt("pdf_template", 11)).ab(), getPageSize(prefs.getInt("pdf_template", 11)).ae());
                    image.e(15);
                    // Centres the image on the page. For example, on A4 (595 x 842) with u() = 395
                    // and v() = 642, the position is (100, 100).
                    image.a((getPageSize(prefs.getInt("pdf_template", 11)).ab() - image.u()) / 2, (getPageSize(prefs.getInt("pdf_template", 11)).ae() - image.v()) / 2);
                    document.a((m) image);
                    // c() is called once after every image, including the last.
                    document.c();
                }
                Log.v("Stage 8", "Image adding");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // The caller's list is emptied after success, so the same list cannot be reused for a
            // second document.
            document.b();
            dir.clear();

            return true;
        }
    }


    /**
     * val is an index into getPageSizes. The entry at index 0 ("auto fit") is built with a null
     * rectangle, so it gives the A4 page.
     */
    public ak getPageSize(int val) {

        ak rectangle = ((camerascanner.photoscanner.pdfconverter.model.CatalogItem) getPageSizes().get(val)).getRectangle();
        return rectangle != null ? rectangle : ah.k;
    }


    /**
     * The list is built once and then reused. Its order is what the stored "pdf_template" index
     * refers to, so entries must not be reordered or inserted in the middle.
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
                    .getString(R.string.letter), ah.a));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(540.0f, 540.0f, this.context
                    .getString(R.string.note), ah.b));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(540.0f, 1008.0f, this.context
                    .getString(R.string.legel), ah.c));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(792.0f, 1224.0f, this.context
                    .getString(R.string.tabloid), ah.d));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(522.0f, 756.0f, this.context
                    .getString(R.string.executive), ah.e));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(283.0f, 416.0f, this.context
                    .getString(R.string.postcard), ah.f));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(2384.0f, 3370.0f, "A0", ah.g));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(1684.0f, 2384.0f, "A1", ah.h));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(1191.0f, 1684.0f, "A2", ah.i));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(842.0f, 1191.0f, "A3", ah.j));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(595.0f, 842.0f, "A4", ah.k));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(420.0f, 595.0f, "A5", ah.l));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(297.0f, 420.0f, "A6", ah.m));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(210.0f, 297.0f, "A7", ah.n));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(148.0f, 210.0f, "A8", ah.o));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(105.0f, 148.0f, "A9", ah.p));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(73.0f, 105.0f, "A10", ah.q));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(2834.0f, 4008.0f, "B0", ah.r));
            this.pageSizes.add(new CatalogItem(2004.0f, 2834.0f, "B1", ah.s));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(1417.0f, 2004.0f, "B2", ah.t));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(1000.0f, 1417.0f, "B3", ah.u));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(708.0f, 1000.0f, "B4", ah.v));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(498.0f, 708.0f, "B5", ah.w));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(354.0f, 498.0f, "B6", ah.x));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(249.0f, 354.0f, "B7", ah.y));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(175.0f, 249.0f, "B8", ah.z));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(124.0f, 175.0f, "B9", ah.A));
            this.pageSizes.add(new camerascanner.photoscanner.pdfconverter.model.CatalogItem(87.0f, 124.0f, "B10", ah.B));
        }
        return this.pageSizes;
    }

    public interface PdfCallback {
        void onPdfCreated(boolean result);
    }
}
