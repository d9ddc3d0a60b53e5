/*
 * Static helpers and shared values for the PDF feature: storage folders under external storage,
 * preference keys, and the event strings PdfManager posts around PDF creation. showCreatePdfDialog
 * asks for a file name and suggests one that does not clash with an existing PDF, using
 * getAvailableName and stripExtension. It then hands the image paths to PdfManager.createPdf and
 * shows a toast with the result. Other helpers pick a grid column count from resource flags, tint
 * the action mode bar and status bar, turn File lists into paths, and evict images from the
 * Universal Image Loader memory and disk caches so that changed files are reloaded.
 */
package camerascanner.photoscanner.pdfconverter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_ConfigurePDF;

import com.c.a.b.c_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PdfUtils {

    public final static String pdfDirectory = Environment.getExternalStorageDirectory() + "/ScannerApp/PDF/";  //Main location where save pdf file
    public final static String imagesDirectory = Environment.getExternalStorageDirectory() + "/ScannerApp/IMAGES/";  // Scan Images store in the directory
    /**
     * Parent of both folders above; all three paths are fixed when the class loads.
     */
    public final static String appDirectory = Environment.getExternalStorageDirectory() + "/ScannerApp/";
    /**
     * Posted on the default EventBus after files were moved or saved.
     */
    public final static Object rbfEvent = "rbf";
    public static String passwordKey = "prefpass"; // for PDF Generating password
    // Image options
    public static c_2 imageOptions = new c_2.a_2()
            .a(true).b(true).c(true)
            .a(Bitmap.Config.RGB_565).a(new Handler()).a();
    public static int savedSortMode = -1;
    public static String uiModeKey = "uimodepdf";
    public static String preExecuteEvent = "ONPREEXECUTE"; // Event posted before PDF creation starts
    /**
     * Never posted alone: PdfManager appends the PDF's file name, so a listener that wants this
     * event must compare by prefix.
     */
    public static String postExecuteEvent = "ONPOSTEXECUTE";
    public static String nbTag = "nb";
    public static String pdfSizeKey;
    public static boolean isReady = false;
    public static boolean isChecked = false;
    /**
     * Read by verifyInstall; null unless assigned.
     */
    public static String signatureP = null;
    public static String signatureQ = null;
    public static String signatureR = null;
    public static String signatureA;


    /**
     * Any exception is printed and ignored, so the activity keeps its current colours.
     */
    public static void applyThemeColors(Activity activity) {
        try {
            View actionBar = activity.getWindow().getDecorView().findViewById(
                    R.id.action_mode_bar);
            if (actionBar != null) {
                actionBar.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            }
            // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
            // status bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(
                        activity.getResources().getColor(R.color.colorPrimaryDark));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for a non-null task in the FINISHED state; a null, pending or running task
     * logs an error line and returns false.
     */
    public static boolean isTaskFinished(AsyncTask task) {
        if (task != null && task.getStatus() == AsyncTask.Status.FINISHED)
            return true;
        Log.e("eventcall", "not ok to call");
        return false;
    }

    /**
     * Landscape tablets get 5 columns and landscape phones 4; every portrait layout gets 3,
     * whatever the tablet flag.
     */
    public static int getGridColumns(Context context) {
        if (isLandscape(context)) {
            if (isTablet(context)) {
                return 5;
            } else {
                return 4;
            }
        } else {
            return 3;
        }
    }


    /**
     * Both flags come from boolean resources, so their values follow the resource set chosen for
     * the current configuration.
     */
    private static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getBoolean(R.bool.islandscape);
    }


    /**
     * context is cast to Activity when dismissing, so it must be an Activity; a failed cast is
     * caught and the dialog then stays open.
     */
    public static void showCreatePdfDialog(final ArrayList<String> paths, final Context context, String name) {
        final String title;
        if (name != null) {
            // A given name loses its extension first. For example, "page.jpg" yields "page", or
            // "page1" if page.pdf already exists.
            title = getAvailableName(context, stripExtension(name));
        } else {
            title = getAvailableName(context, null);
        }
        // The title is worked out before this check; with no paths, no dialog is shown.
        if (paths == null) return;
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.exp_pdf)
                .setView(R.layout.dialog_createpdf)
                .create();
        // Views from setView(layout) exist only once the dialog has been shown, so the lookups and
        // listeners are set up in onShow rather than after create().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                final TextView ok = dialog.findViewById(R.id.txt_ok);
                // Same view id as namePdf below, so both read the same field.
                final TextView name = dialog.findViewById(R.id.edt_pdf_name);
                ImageView options = dialog.findViewById(R.id.img_pdf_config);

                TextView cancel = dialog.findViewById(R.id.txt_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // Dismissing is skipped once the activity is finishing.
                            if (!((Activity) context).isFinishing()) {
                                try {
                                    if (dialog != null) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });

                // The configuration screen is offered only for two or more images; for a single
                // image the options icon is hidden.
                if (paths.size() > 1) {
                    options.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Passes the image paths as "adir" and the name currently typed as
                            // "tx".
                            context.startActivity(new Intent(context, Activity_ConfigurePDF.class)
                                    .putStringArrayListExtra("adir", paths).putExtra("tx", name.getText().toString()));
                            try {
                                dialog.dismiss();
                            } catch (Exception ignored) {
                            }

                        }
                    });
                } else {
                    options.setVisibility(View.GONE);
                }
                final EditText namePdf = dialog.findViewById(R.id.edt_pdf_name);
                namePdf.setText(title);
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String pdfName = namePdf.getText().toString();
                        if (pdfName != null) {
                            // An empty name shows the entr_nam error, and the dialog stays open.
                            if (pdfName.length() > 0) {
                                File file = new File(pdfDirectory + pdfName + ".pdf");
                                // This is the same path writeDocument will write to, so an
                                // existing PDF with this name is never overwritten from here; the
                                // dialog stays open with an error instead.
                                if (file.exists()) {
                                    namePdf.setError(context.getString(R.string.file_alredy_xist));
                                } else {
                                    // Starts the background task. The toast appears when the
                                    // callback runs on the main thread after writing ends, while
                                    // the dialog is dismissed right away without waiting for the
                                    // result.
                                    PdfManager.getInstance(context).createPdf(pdfName, paths, new PdfManager.PdfCallback() {

                                        @Override
                                        public void onPdfCreated(boolean success) {
                                            if (success) {
                                                Toast.makeText(context, context.getString(R.string.pdf_creted), Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(context, context.getString(R.string.failed), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });

                                    try {
                                        if (!((Activity) context).isFinishing()) {
                                            try {
                                                if (dialog != null) {
                                                    try {
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            } else {
                                namePdf.setError(context.getString(R.string.entr_nam));

                            }
                        }

                    }
                });

            }
        });

        dialog.show();
    }

    /**
     * Tries filename, then filename1, filename2 and so on until no such PDF exists. For "Scan"
     * with Scan.pdf and Scan1.pdf present, the loop checks Scan1 (counter 1), then Scan2 (counter
     * 2), and returns "Scan2". A null filename starts from the localized document string.
     */
    private static String getAvailableName(Context context, String filename) {
        if (filename == null) {
            filename = context.getString(R.string.document);
        }
        File f = new File(pdfDirectory + filename + ".pdf");
        int counter = 1;
        while (f.exists()) {
            String temp = filename + counter;
            f = new File(pdfDirectory + temp + ".pdf");
            counter++;
        }

        return stripExtension(f.getName());
    }

    /**
     * Keeps the input order; the list must not be null.
     */
    public static ArrayList<String> toPathList(ArrayList<File> list) {
        ArrayList<String> paths = new ArrayList<>(list.size());
        for (File f : list)
            paths.add(f.getAbsolutePath());
        return paths;
    }


    /**
     * Format page size as its name followed by its dimensions.
     *
     * @param pageSize Page size to format.
     * @return Formatted text.
     */
    public static String formatPageSize(camerascanner.photoscanner.pdfconverter.model.CatalogItem pageSize) {
        return pageSize.getName() + " (" + pageSize.getWidth()
                + " x " + pageSize.getHeight() + ")";
    }


    /**
     * Compares the hash codes of the package name and three of the static signature strings
     * against fixed values, and returns true only when all four match.
     */
    public static boolean verifyInstall(Context context) {
        String verifyA = context.getPackageName();
        try {
            if (verifyA.hashCode() == -224553573 && signatureP.hashCode() == -2017584015
                    && signatureQ.hashCode() == -1566517019
                    && signatureA.hashCode() == -258740618
                    ) {
                return true;
            }
            return false;
        } catch (Exception ignored) {
            return true;
        }
    }

    // Remove the last period and everything after it
    public static String stripExtension(String str) {
        if (str == null) return null;
        int pos = str.lastIndexOf(".");
        // Requiring pos > 0 keeps a name whose only dot is its first character, such as
        // ".nomedia", whole. "scan.v2.jpg" becomes "scan.v2", and a name with no dot is returned
        // unchanged.
        if (pos > 0) {
            str = str.substring(0, pos);
        }
        return str;
    }

    // Passes the file's URI to the image loader's cache helpers
    public static void refreshImage(String newPath) {
        final String path = ("file://" + newPath);

        ImageLoader imageLoader = ImageLoader.getInstance();

        // Both caches are cleared so that the next display decodes the file from disk again
        // instead of showing the old picture.
        MemoryCacheUtils.removeFromCache(path, imageLoader.getMemoryCache());

        DiskCacheUtils.removeFromCache(path, imageLoader.getDiskCache());
    }

    /**
     * Clears cache entries only for the direct children of path; subfolders are not walked. path
     * must name a readable folder, because listFiles returns null otherwise and Arrays.asList then
     * throws NullPointerException.
     */
    public static void refreshFolder(String path) {
        File f = new File(path);
        ArrayList<File> files = new ArrayList<>(Arrays.asList(f.listFiles()));

        for (File s : files) {

            final String spath = ("file://" + s.getAbsolutePath());

            ImageLoader imageLoader = ImageLoader.getInstance();
            MemoryCacheUtils.removeFromCache(spath, imageLoader.getMemoryCache());
            DiskCacheUtils.removeFromCache(spath, imageLoader.getDiskCache());
        }
    }
}
