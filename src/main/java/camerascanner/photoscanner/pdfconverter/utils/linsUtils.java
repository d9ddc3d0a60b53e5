/*
 * Shared static state and helpers for the scanner app: fixed folders under external storage,
 * preference keys and event names, global flags, and one set of Universal Image Loader display
 * options built at class load. The helpers evict file images from that loader's memory and disk
 * caches, trim file names and pick a free PDF name in pdfDirectory, and open the create-PDF dialog
 * with that name. They also run image filters through FilterProcessor and read resource flags for
 * layout choices. The mutable static fields are process-wide, so a write by any class, such as to
 * adsRemoved, which AboutActivity reads, affects every reader.
 */
package camerascanner.photoscanner.pdfconverter.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import app.model.PageSize;
import app.pdfcreate.PdfDialogShowListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import camerascanner.photoscanner.pdfconverter.R;

import filters.ContrastFilter;
import filters.Filter;
import filters.FilterProcessor;
import filters.GrayscaleFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class linsUtils {
    public static final Object rbfEvent = "rbf";

    /**
     * Read once when the class loads; each path ends in a slash so names are appended directly, as
     * uniquePdfName does.
     */
    public static final String pdfDirectory = Environment.getExternalStorageDirectory() + "/ScannerApp/PDF/";
    public static final String imagesDirectory = Environment.getExternalStorageDirectory() + "/ScannerApp/IMAGES/";
    public static final String appDirectory = Environment.getExternalStorageDirectory() + "/ScannerApp/";
    public static final String cacheFilePath = appDirectory + ".cashe/" + ".cahe.jpg";
    public static final String tempFilePath = appDirectory + ".cashe/" + "temp.jpg";
    public static String preferencePassKey = "prefpass";
    public static DisplayImageOptions imageOptions;
    public static String pdfSizeKey = "pdfsize";
    public static int savedSortMode = -1;
    public static String uiModePreferenceKey = "uimodepdf";
    public static String onPreExecuteEvent = "ONPREEXECUTE";
    public static String onPostExecuteEvent = "ONPOSTEXECUTE";
    public static String nbKey = "nb";
    public static boolean dialogShown = false;
    public static boolean adsRemoved = false;

    static {
        // Built once at class load: EXIF orientation is applied, decoded images stay in memory
        // only, and RGB_565 uses 2 bytes per pixel. The bare Handler binds to the looper of the
        // thread that first loads this class, which must have one.
        imageOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565)
                .handler(new Handler()).build();
    }

    public static String licenseKeyOne = null;
    public static String licenseKeyTwo = null;
    public static String licenseKeyThree = null;
    public static String licenseHashKeyA;
    public static String usageKey = "usage";

    /**
     * Failures are printed and swallowed so a missing view or resource does not stop the caller;
     * the status bar call needs API 21, hence the version check.
     */
    public static void setBarColors(Activity activity) {
        try {
            View view = activity.getWindow().getDecorView().findViewById(R.id.action_mode_bar);
            if (view != null) {
                view.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    // Compares hashes of the package name and the stored keys; an exception leaves the result true
    public static boolean isLicenseValid(Context context) {
        String packageName = context.getPackageName();
        boolean valid = true;
        try {
            if (packageName.hashCode() == -224553573 && licenseKeyOne.hashCode() == -2017584015
                    && licenseKeyTwo.hashCode() == -1566517019 && licenseHashKeyA.hashCode() == -258740618) {
                return valid;
            }
            valid = false;
        } catch (Exception e) {
        }
        return valid;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getBoolean(R.bool.islandscape);
    }

    public static void refreshFileCache(String imagePath) {
        String fileUri = "file://" + imagePath;

        ImageLoader imageLoader = ImageLoader.getInstance();
        MemoryCacheUtils.removeFromCache(fileUri, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(fileUri, imageLoader.getDiskCache());
    }

    /**
     * Cuts at the last dot only when it is past index 0: "scan.v2.jpg" gives "scan.v2", while
     * ".hidden", names without a dot and null come back unchanged.
     */
    public static String stripExtension(String string) {
        return string != null && string.lastIndexOf(".") > 0 ? string.substring(0, string.lastIndexOf(".")) : string;
    }

    /**
     * A null task gives false, as does one that is pending or running, so only a finished task
     * counts as ready.
     */
    public static boolean canExecuteTask(AsyncTask asyncTask) {
        if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            return true;
        } else {
            Log.e("eventcall", "not ok to call");
            return false;
        }
    }


    /**
     * Returns null instead of throwing when the filter fails, so callers must check the result.
     */
    public static Bitmap processBitmap(Bitmap bitmap, Context context) {
        try {
            return applyEffect(bitmap, new ContrastFilter(2.0f), context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Landscape tablets get 5 columns, landscape phones 4, and every portrait device 3.
     */
    public static int getGridColumns(Context context) {
        if (linsUtils.isLandscape(context)) {
            if (linsUtils.isTablet(context)) {
                return 5;
            } else {
                return 4;
            }
        } else {
            return 3;
        }
    }

    public static void showCreatePdfDialog(ArrayList<String> imagePaths, Context context, String name) {
        // The name is computed before the null check; an incoming name loses its extension before
        // being made unique.
        String defaultName =
                name != null ? uniquePdfName(context, stripExtension(name)) : uniquePdfName(context, null);

        if (imagePaths == null)
            return;

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.exp_pdf)
                .setView(R.layout.dialog_createpdf)
                .create();
        dialog.setOnShowListener(new PdfDialogShowListener(
                dialog,
                context,
                imagePaths,
                defaultName
        ));
        dialog.show();
    }

    /**
     * Appends 1, 2 and so on straight to the name until no such PDF exists: with Scan.pdf and
     * Scan1.pdf present, "Scan" gives "Scan2". Only existence is checked, and the result carries
     * no .pdf.
     */
    public static String uniquePdfName(Context context, String name) {
        if (name == null) {
            name = context.getString(R.string.document);
        }

        File file = new File(pdfDirectory + name + ".pdf");
        int number = 1;

        while (file.exists()) {
            String candidate = name + number;
            file = new File(pdfDirectory + candidate + ".pdf");
            number++;
        }

        return stripExtension(file.getName());
    }

    /**
     * Keeps the input order, with the list sized to the input up front.
     */
    public static ArrayList<String> toAbsolutePaths(ArrayList<File> files) {
        ArrayList<String> paths = new ArrayList<String>(files.size());

        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }

        return paths;
    }

    /**
     * A name X with width 100 and height 200 gives "X (100 x 200)".
     */
    public static String formatPageSize(PageSize pageSize) {
        return pageSize.getName() + " (" + pageSize.getWidth() + " x " + pageSize
                .getHeight() + ")";
    }


    /**
     * Grayscale is the default effect.
     */
    public static Bitmap applyDefaultEffect(Bitmap imageBitmap, Context context) {
        return applyEffect(imageBitmap, new GrayscaleFilter(), context);
    }

    public static Bitmap applyEffect(Bitmap imageBitmap, Filter filter, Context context) {
        // A new FilterProcessor per call, so no image or filter carries over between calls.
        FilterProcessor processor = new FilterProcessor(context);
        processor.setImage(imageBitmap);
        processor.setFilter(filter);

        return processor.getFilteredBitmap();
    }

    public static void refreshDirectoryCache(String directoryPath) {
        // Only the folder's direct entries are evicted; files in subfolders keep their cached
        // copies.
        File directory = new File(directoryPath);

        // listFiles gives null for a folder that is gone or cannot be read; nothing is dropped then.
        File[] listed = directory.listFiles();
        ArrayList<File> files = listed != null ? new ArrayList<File>(Arrays.asList(listed)) : new ArrayList<File>();

        for (File tempFile : files) {
            String fileUri = "file://" + tempFile.getAbsolutePath();

            ImageLoader imageLoader = ImageLoader.getInstance();
            MemoryCacheUtils.removeFromCache(fileUri, imageLoader.getMemoryCache());
            DiskCacheUtils.removeFromCache(fileUri, imageLoader.getDiskCache());
        }
    }

}
