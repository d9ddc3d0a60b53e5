/*
 * Builds one PDF from a list of image file paths on a background AsyncTask and saves it under
 * linsUtils.pdfDirectory. A single shared PdfCreator holds the Context, the SharedPreferences and
 * a page-size table that is built on first use. startCreate cancels any unfinished PdfTask and
 * starts a new one. The task reads orientation, margin, template index, password and quality from
 * the preferences on every run, adds each image centred on the page, and passes success or failure to
 * the PdfResultListener on the main thread.
 */
package app.pdfcreate;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import org.apache.commons.io.IOUtils;

import app.model.PageSize;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class PdfCreator {

    /**
     * Created once by getInstance and kept for the life of the process, so it holds the first
     * Context passed in.
     */
    public static PdfCreator instance;

    /**
     * Replaced on every startCreate call; onPostExecute reads this field when it delivers, so the
     * newest caller's listener gets the result.
     */
    public PdfResultListener listener;

    public PdfTask pdfTask;

    public SharedPreferences prefs;

    public Context context;

    public ArrayList<PageSize>pageSizes;

    public PdfCreator(Context context){

        this.context=context;
        // The task later reads the keys orentation, margin,
        // pdf_template, pdfquality and linsUtils.preferencePassKey.
        prefs = context.getSharedPreferences("pref_name", Context.MODE_PRIVATE);

    }

    /**
     * Synchronized so that two first calls at once cannot build two instances; later calls ignore
     * their context argument.
     */
    public static synchronized PdfCreator getInstance(Context context){

        if (instance==null){
            instance=new PdfCreator(context);
        }

      return instance;

    }

    public void startCreate(String fileName, ArrayList<String> imagePaths,PdfResultListener listener){

        this.listener=listener;

        // writePdf also checks isCancelled before each image and stops with false.
        if (pdfTask!=null&&pdfTask.getStatus()!= AsyncTask.Status.FINISHED){
            pdfTask.cancel(true);
        }

       // An AsyncTask can execute only once, so each request needs a new instance.
       pdfTask=new PdfTask();

        pdfTask.start(fileName,imagePaths);



    }

    /**
     * position is an index into getPageSizes(); the pdf_template default of 11 selects the A4
     * entry (595 x 842), and an index outside the table throws IndexOutOfBoundsException.
     */
    public Rectangle getPageSize(int position){

       Rectangle rectangle = getPageSizes().get(position).getRectangle();
       // "Auto fit" has no rectangle: the document opens on A4 and writePdf sizes each page to its image.
       return rectangle != null ? rectangle : com.itextpdf.text.PageSize.A4;
    }

    public ArrayList<PageSize> getPageSizes() {

        if (pageSizes==null){
            pageSizes=new ArrayList<>();
        }

        // Filled only while the list is empty, then reused. The list order is the index stored
        // under pdf_template, so inserting or reordering entries changes which size a saved
        // setting picks.
        if (pageSizes.size()<1){
            pageSizes.clear();

            pageSizes.add(new PageSize(0, 0, context.getString(R.string.atofit),null));
            pageSizes.add(new PageSize(612,792, context.getString(R.string.letter),com.itextpdf.text.PageSize.LETTER));
            pageSizes.add(new PageSize(540,540, context.getString(R.string.note),com.itextpdf.text.PageSize.NOTE));
            pageSizes.add(new PageSize(540,1008, context.getString(R.string.legel),com.itextpdf.text.PageSize.LEGAL));
            pageSizes.add(new PageSize(792,1224, context.getString(R.string.tabloid),com.itextpdf.text.PageSize.TABLOID));
            pageSizes.add(new PageSize(522,756, context.getString(R.string.executive),com.itextpdf.text.PageSize.EXECUTIVE));
            pageSizes.add(new PageSize(283,416, context.getString(R.string.postcard),com.itextpdf.text.PageSize.POSTCARD));
            pageSizes.add(new PageSize(2384,3370,"A0",com.itextpdf.text.PageSize.A0));
            pageSizes.add(new PageSize(1684,2384,"A1",com.itextpdf.text.PageSize.A1));
            pageSizes.add(new PageSize(1191,1684,"A2",com.itextpdf.text.PageSize.A2));
            pageSizes.add(new PageSize(842,1191,"A3",com.itextpdf.text.PageSize.A3));
            pageSizes.add(new PageSize(595,842,"A4",com.itextpdf.text.PageSize.A4));
            pageSizes.add(new PageSize(420,595,"A5",com.itextpdf.text.PageSize.A5));
            pageSizes.add(new PageSize(297,420,"A6",com.itextpdf.text.PageSize.A6));
            pageSizes.add(new PageSize(210,297,"A7",com.itextpdf.text.PageSize.A7));
            pageSizes.add(new PageSize(148,210,"A8",com.itextpdf.text.PageSize.A8));
            pageSizes.add(new PageSize(105,148,"A9",com.itextpdf.text.PageSize.A9));
            pageSizes.add(new PageSize(73,105,"A10",com.itextpdf.text.PageSize.A10));
            pageSizes.add(new PageSize(2834,4008,"B0",com.itextpdf.text.PageSize.B0));
            pageSizes.add(new PageSize(2004,2834,"B1",com.itextpdf.text.PageSize.B1));
            pageSizes.add(new PageSize(1417,2004,"B2",com.itextpdf.text.PageSize.B2));
            pageSizes.add(new PageSize(1000,1417,"B3",com.itextpdf.text.PageSize.B3));
            pageSizes.add(new PageSize(708,1000,"B4",com.itextpdf.text.PageSize.B4));
            pageSizes.add(new PageSize(498,708,"B5",com.itextpdf.text.PageSize.B5));
            pageSizes.add(new PageSize(354,498,"B6",com.itextpdf.text.PageSize.B6));
            pageSizes.add(new PageSize(249,354,"B7",com.itextpdf.text.PageSize.B7));
            pageSizes.add(new PageSize(175,249,"B8",com.itextpdf.text.PageSize.B8));
            pageSizes.add(new PageSize(124,175,"B9",com.itextpdf.text.PageSize.B9));
            pageSizes.add(new PageSize(87,124,"B10",com.itextpdf.text.PageSize.B10));
        }

        return pageSizes;
    }


    private class PdfTask extends AsyncTask<Void,Void,Boolean>{

        public String fileName;

        public ArrayList<String> imagePaths;


        /**
         * Must be called on the main thread; execute runs onPreExecute, doInBackground and
         * onPostExecute in that order.
         */
        public void start(String fileName, ArrayList<String> imagePaths){

            this.fileName=fileName;

            this.imagePaths=imagePaths;

            execute();

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            org.greenrobot.eventbus.EventBus.getDefault().post(linsUtils.onPreExecuteEvent);
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            try{
                if (listener!=null){
                    listener.onResult(success);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(linsUtils.onPostExecuteEvent+fileName);
            }catch (Exception e){
                e.printStackTrace();
            }


        }

        @Override
        public Boolean doInBackground(Void... voids) {

            // Returns false when the directory cannot be made, an exception occurs or the task is
            // cancelled.
            return writePdf(fileName,imagePaths);
        }

        public final boolean writePdf(String fileName, ArrayList<String> imagePaths) {

            File directory = new File(linsUtils.pdfDirectory);
            if (!directory.exists()) {
                // mkdir creates only the last path segment, so every parent of pdfDirectory must
                // already exist.
                if (!directory.mkdir()) {
                    return false;
                }
            }

        // No separator is added, so the name scan1 gives pdfDirectory followed by scan1.pdf.
        String pdfFilePath = linsUtils.pdfDirectory + fileName + ".pdf";
        Document document=null ;
        Log.v("stage 11", "store the pdf in sd card");

      // Orientation 0 uses the template's rectangle as it is, and any other value uses its rotate()
      // result; the margin flag picks 38 on all four sides, otherwise 0.
      if (prefs.getInt("orentation", 0) == 0)
            if (prefs.getBoolean("margin", false)) {
                 document = new Document(getPageSize(prefs.getInt("pdf_template", 11)), 38, 38, 38, 38);

            }else
                document = new Document(getPageSize(prefs.getInt("pdf_template", 11)), 0, 0, 0, 0);
          else{
                if (prefs.getBoolean("margin", false))
                    document = new Document(getPageSize(prefs.getInt("pdf_template", 11)).rotate(), 38, 38, 38, 38);
             else
                document = new Document(getPageSize(prefs.getInt("pdf_template", 11)).rotate(), 0, 0, 0, 0);
            }

    Log.v("stage 2", "Document Created");

    Rectangle rectangle = document.getPageSize();
    FileOutputStream output = null;
    try {


        output = new FileOutputStream(pdfFilePath);
        PdfWriter writer = PdfWriter.getInstance(document, output);

        String password=prefs.getString(linsUtils.preferencePassKey,"");
        // An empty stored password, which is the default, skips protection; otherwise the same
        // password bytes, in the platform default charset, are passed as both arguments.
        if (password.length()>0){

            // protect the file with the saved password
            writer.setEncryption(password.getBytes(), password.getBytes(),
                    PdfWriter.ALLOW_PRINTING , PdfWriter.ENCRYPTION_AES_128);

        }
        Log.v("Stage 3", "Pdf writer");
        document.open();
        Log.v("Stage 4", "Document opened");
        for (int i = 0; i < imagePaths.size(); i++) {

            if (isCancelled()){

                // The stream is released; the unfinished file stays, as the newer task may be
                // writing the same path.
                IOUtils.closeQuietly(output);
                return false;

            }

            Bitmap bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(imagePaths.get(i))));

            if (getPageSizes().get(prefs.getInt("pdf_template", 11)).getRectangle() == null) {
                // "Auto fit": the empty page takes the image's size plus the margins.
                document.setPageSize(new Rectangle(bm.getWidth() + document.leftMargin() + document.rightMargin(),
                        bm.getHeight() + document.topMargin() + document.bottomMargin()));
                document.newPage();
                rectangle = document.getPageSize();
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // pdfquality 2, the default, gives JPEG quality 100; 1 gives 75; 0 gives 50.
            bm.compress(Bitmap.CompressFormat.JPEG, 50 + 25 * prefs.getInt("pdfquality", 2), stream);
            Image image = Image.getInstance(stream.toByteArray());
            // If either bitmap dimension is larger than the rectangle, the rectangle's width and height
            // are used; otherwise the bitmap's own size is used, so a 400 by 300 bitmap keeps 400
            // and 300.
            if ((bm.getWidth() > rectangle.getWidth()) || (bm.getHeight() > rectangle.getHeight())){
                image.scaleAbsolute(rectangle.getWidth(),rectangle.getHeight());
            } else{
                image.scaleAbsolute(bm.getWidth(), bm.getHeight());
            }

            Log.v("Stage 6", "Image path adding");


            // Fits the image inside the page as oriented, less the margins.
            image.scaleToFit(rectangle.getWidth() - document.leftMargin() - document.rightMargin(),
                    rectangle.getHeight() - document.topMargin() - document.bottomMargin());

            // The offsets below halve the space left over; with a page width of 595 and a scaled
            // width of 395 the horizontal offset is (595-395)/2 = 100.
            image.setBorder(Rectangle.BOX);

            // centre the image on the page
            image.setAbsolutePosition((rectangle.getWidth()-image.getScaledWidth())/2,
                    (rectangle.getHeight()-image.getScaledHeight())/2);

            document.add(image);
            document.newPage();
        }
        Log.v("Stage 8", "Image adding");
    }
    catch (Exception err) {
        err.printStackTrace();
        IOUtils.closeQuietly(output);
        return false;
    }
    document.close();
    // Empties the caller's list in place; PdfDialogShowListener passes its own imagePaths, so that
    // list is empty after a successful run.
    imagePaths.clear();
    return  true;
}

 }

/**
 * Called on the main thread with writePdf's result; a cancelled AsyncTask skips onPostExecute, so
 * it is not called then.
 */
public interface PdfResultListener{

        void onResult(boolean status);
}


}
