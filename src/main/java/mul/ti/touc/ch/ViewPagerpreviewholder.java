/*
 * Shows image files, whose paths arrive in the launching intent's "data" list, in a swipeable
 * pager that opens at the intent's "index" page. Three actions work on the visible page: export it
 * to a one-page A4 PDF in a background task, delete its file after confirmation, or share it
 * through a content URI. The actions are rebound on every page change, so each click handler holds
 * the current position and reads al_data. Deletion shrinks al_data and rebuilds the adapter, which
 * reads that same list through its activity reference. A banner ad is built on create and on
 * configuration change, and it follows the activity's pause, resume and destroy calls.
 */
package mul.ti.touc.ch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scanlibrary.ScanConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ViewPagerpreviewholder extends Activity {

    /**
     * Paths of the images, indexed by pager position; the adapter reads it and deletion removes
     * from it, so both must agree on its contents.
     */
    public ArrayList<String> al_data;
    private TextView txt_export_pdf, txt_delete, txt_share;
    private ExtendedViewPager mViewPager;
    ImageLoader img_ImageLoader;
    private AdView adView;
    private LinearLayout lnr_add;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.preview_image_holder);
        img_ImageLoader = ImageLoader.getInstance();
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // status bar is not translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The outer test passes only above LOLLIPOP, so the inner test is always true once inside.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        txt_export_pdf = findViewById(R.id.txt_export_pdf);
        txt_delete = findViewById(R.id.txt_delete);
        txt_share = findViewById(R.id.txt_share);
        lnr_add = findViewById(R.id.lnr_adview);
        mViewPager = findViewById(R.id.view_pager);

        Intent intent = getIntent();
        // Null when the extra is absent; getCount then catches the failure and reports zero pages.
        al_data = intent.getStringArrayListExtra("data");

        TouchImageAdapter adapter = new TouchImageAdapter(this);
        mViewPager.setAdapter(adapter);

        // The page-change listener is added only afterwards, so the starting page's actions are
        // bound directly with the same index.
        mViewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
        int position = getIntent().getIntExtra("index", 0);
        initPageListeners(position);
        loadad();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Rebinds the actions so they act on the page now shown.
                initPageListeners(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * setOnClickListener replaces the previous listener, so only the handlers for the latest
     * position stay active on each of the three views.
     */
    private void initPageListeners(final int position) {

        txt_export_pdf.setOnClickListener(new View.OnClickListener() {

            String fileName = null;

            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(ViewPagerpreviewholder.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_export);

                // These attributes widen the dialog to the full width and are applied after
                // show().
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.findViewById(R.id.btn_okey).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Read on every OK click; an empty name hits the length check below and
                        // only shows a toast, leaving the dialog open.
                        fileName =((EditText) dialog.findViewById(R.id.edt_filename)).getText().toString();

                        if (fileName!=null){
                            if (fileName.length()>0)
                            {
                                // For a name "scan1" this checks OUTPUTFILE_DIR_PDF + "scan1.pdf";
                                // if it exists the dialog stays open so another name can be typed,
                                // and it closes only once the export task has started.
                                File file = new File(ScanConstants.OUTPUTFILE_DIR_PDF + fileName + ".pdf");
                                if (!file.exists()) {
                                    new CreatePDFAsync(al_data.get(position), fileName).execute();
                                    dialog.dismiss();
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(),getString(R.string.file_already_exist),Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(),getString(R.string.enter_a_filename),Toast.LENGTH_SHORT).show();
                            }



                        }
                    }
                });
                dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.getWindow().setAttributes(lp);
            }
        });
        // Confirms before deleting; the list entry is removed and the pager rebuilt only when
        // File.delete() reports success, otherwise the list is unchanged and the dialog simply
        // closes.
        txt_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewPagerpreviewholder.this);
                builder.setTitle(R.string.confirm);
                builder.setMessage(R.string.do_you_want_to_delete_);
                builder.setCancelable(true);

                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                File file = new File(al_data.get(position));
                                if (file.delete()) {
                                    al_data.remove(position);

                                    refreshAdapter(ViewPagerpreviewholder.this, position);
                                }

                                dialog.dismiss();
                            }

                            // Returns a new array without the element at position, e.g.
                            // ["a","b","c"] with position 1 gives ["a","c"]; an out-of-range
                            // position throws from ArrayList.remove.
                            private String[] removedItem(String[] images,
                                                         int position) {
                                ArrayList<String> al_temp = new ArrayList<String>();
                                for (int i = 0; i < images.length; i++) {
                                    al_temp.add(images[i]);
                                }

                                al_temp.remove(position);

                                String[] str_temp = new String[al_temp.size()];
                                for (int i = 0; i < al_temp.size(); i++) {
                                    str_temp[i] = al_temp.get(i);
                                }

                                return str_temp;
                            }

                        });

                builder.setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();

                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        txt_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Sharing is skipped for a null or empty path.
                if (al_data.get(position) != null) {
                    if (!al_data.get(position).isEmpty()) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);

                        // For a plain path such as "/storage/x.jpg" the parsed URI's path is the
                        // same string.
                        Uri photoUri = Uri.parse(al_data.get(position));
                        File newFile = new File(photoUri.getPath());
                        shareIntent.setType("image/*");
                        // The authority must match a FileProvider declared for the app;
                        // getUriForFile throws IllegalArgumentException for a file outside that
                        // provider's configured paths.
                        Uri contents = FileProvider.getUriForFile(getApplicationContext(),"com.myfileprovider", newFile);
                        // Lets the receiving app read the content URI without its own storage
                        // permission.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM,contents);

                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));

                    }
                }
            }
        });
    }

    /**
     * Rebuilds the pager after al_data lost an entry. Removing index 3 of 5 gives a four-page
     * adapter shown at index 2. Removing index 0 sets ScanConstants.updategrid and finishes the
     * activity, even when pages remain.
     */
    private static void refreshAdapter(Context mcontext, int removed_position) {


        if (removed_position == 0) {
            ScanConstants.updategrid = true;

        }
        TouchImageAdapter adapter = new TouchImageAdapter(mcontext);
        ((ViewPagerpreviewholder) mcontext).mViewPager.setAdapter(adapter);

        if (removed_position > 0) {
            ((ViewPagerpreviewholder) mcontext).mViewPager.setCurrentItem(removed_position - 1);
            // The new adapter starts at page 0, so moving there selects no page: bind it here.
            ((ViewPagerpreviewholder) mcontext).initPageListeners(removed_position - 1);
        } else {
            ((Activity) mcontext).finish();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes one image into a zero-margin A4 PDF and then tries to open it. It returns true once
     * the document is closed, whether or not a viewer starts, and false on any exception while
     * loading the image or writing.
     */
    private boolean CreatePDF(String Image_path, String Pdf_title, String filename) {

        try {
            Document document = new Document(PageSize.A4, 0, 0, 0, 0);
            Image image;

            int Indentation = 0;

            image = Image.getInstance(Image_path);

            // Fits the image to the page width: A4 is 595 points wide, so a 1190-pixel-wide image
            // gives 595 / 1190 * 100 = 50 percent.
            float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                    - document.rightMargin() - Indentation) / image.getWidth()) * 100;

            image.scalePercent(scaler);

            // The writer must be attached before open(), and content can be added only between
            // open() and close().
            PdfWriter.getInstance(document, new FileOutputStream(ScanConstants.OUTPUTFILE_DIR_PDF + filename + ".pdf"));
            document.open();
            if (Pdf_title != null) {
                document.addHeader(Pdf_title, Pdf_title);
            }
            document.add(image);
            document.close();
            try {
                File pdfFile = new File(ScanConstants.OUTPUTFILE_DIR_PDF + filename + ".pdf");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            } catch (Exception e) {
                // This runs on the task's worker thread; a toast needs the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ViewPagerpreviewholder.this, R.string.nopdfviewer, Toast.LENGTH_SHORT).show();
                    }
                });

            }
            // Set only on the success path, after the document has been written.
            ScanConstants.updateataterPDF = true;
            return true;
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Static so it holds no implicit outer reference; it reaches al_data and the image loader
     * through previewActivity, which must be a ViewPagerpreviewholder or the constructor's cast
     * throws ClassCastException.
     */
    static class TouchImageAdapter extends PagerAdapter {
        ViewPagerpreviewholder previewActivity;
        private DisplayImageOptions options;

        public TouchImageAdapter(Context mcontext) {
            previewActivity = ((ViewPagerpreviewholder) mcontext);
            previewActivity.img_ImageLoader = ImageLoader.getInstance();
            // Runs for every adapter built, at startup and after each deletion, with the default
            // configuration.
            previewActivity.img_ImageLoader.init(ImageLoaderConfiguration.createDefault(mcontext));
            // The placeholder drawable is shown while each file is decoded.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_apperture_blade_lazzy).build();
        }

        @Override
        public int getCount() {
            // Stays 0 when al_data is null, because the size() failure is swallowed.
            int i = 0;
            try {
                i = previewActivity.al_data.size();
            } catch (Exception e) {

            }
            return i;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            View v = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_image_preview, container, false);

            TouchImageView img = v.findViewById(R.id.img_preview);
            previewActivity.img_ImageLoader.displayImage("file://" + previewActivity.al_data.get(position), img, options);
            container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return v;

        }

        @SuppressLint("NewApi")
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page key is the inflated view itself, so it can be removed directly from the
            // container.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity match works because instantiateItem returns the view as its key.
            return view == object;
        }

    }

    /**
     * Builds a fresh SMART_BANNER each call and swaps it into the container. The view stays GONE
     * until onAdLoaded makes it visible, so a failed load leaves no blank space. Any exception is
     * only printed.
     */
    private void loadad() {
        try {
            if (adView != null) {
                adView = null;
            }
            adView = new AdView(ViewPagerpreviewholder.this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getResources().getString(R.string.AD_UNIT_ID_banner));

            // Looks the container up again if it is still null; without it no ad is added.
            if (lnr_add == null) {
                lnr_add = findViewById(R.id.lnr_adview);
            }


            if (lnr_add != null) {
                lnr_add.removeAllViews();
                lnr_add.addView(adView);
                final AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();


                adView.loadAd(adRequest);
                // Stays hidden until an ad has actually loaded
                adView.setVisibility(View.GONE);

                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {

                        if (adView != null) {
                            adView.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        // Pauses the ad before the activity pauses.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Nulled after destroy so onResume and onAdLoaded skip it.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called only for configuration changes the activity handles itself; a new banner is
        // built, whose SMART_BANNER size follows the current screen width.
        loadad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner after the activity resumes.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Runs CreatePDF off the main thread while a progress dialog is shown, then tells whether the
     * PDF was saved.
     */
    class CreatePDFAsync extends AsyncTask {

        /**
         * URL receives al_data's entry at the exported position and is handed to CreatePDF as its
         * image path; FileName is the name typed in the dialog, without extension.
         */
        String URL = null, FileName = null;
        ProgressDialog progressDialog;

        public CreatePDFAsync(String URL, String filename) {
            this.URL = URL;
            this.FileName = filename;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the background work starts and dismissed in
            // onPostExecute.
            progressDialog = new ProgressDialog(ViewPagerpreviewholder.this);
            progressDialog.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on a worker thread; CreatePDF calls startActivity and posts its Toast to the
            // main thread.
            return CreatePDF(URL, getString(R.string.app_name), FileName);

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // o is CreatePDF's boxed boolean, so only a true result shows the saved message.
            Toast.makeText(ViewPagerpreviewholder.this, Boolean.TRUE.equals(o) ? R.string.saved : R.string.failed, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }
}
