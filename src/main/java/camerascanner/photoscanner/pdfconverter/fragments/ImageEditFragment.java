/*
 * Shows a scanned page that arrives through the fragment arguments, lets the user pick a colour
 * mode or tune seven adjustment filters with one seek bar, and saves the result as a JPEG.
 * onCreateView inflates the layout, and setupViews loads the bitmap into the static previewBitmap,
 * wires the buttons and starts in magic colour mode. Each mode handler rebuilds the shown image
 * from previewBitmap rotated by rotationDegrees, so earlier mode output is dropped rather than
 * stacked. In edit mode the committed adjustments sit in appliedFilters, keyed by getType().
 * showFilterControls bakes every stored adjustment except the tapped one into the image and makes
 * the tapped one live through AdjustmentController. Done renders the GPU view's filtered bitmap,
 * compresses it by the "pdfquality" preference, media-scans the file, posts EventBus events and
 * finishes the activity with the file's URI.
 */
package camerascanner.photoscanner.pdfconverter.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.MainActivity;
import camerascanner.photoscanner.pdfconverter.model.AppliedFilter;
import camerascanner.photoscanner.pdfconverter.model.FilterItem;
import camerascanner.photoscanner.pdfconverter.model.ToolButton;
import camerascanner.photoscanner.pdfconverter.extras.AdHelper;
import camerascanner.photoscanner.pdfconverter.extras.filtertools.AdjustmentController;
import camerascanner.photoscanner.pdfconverter.utils.BitmapSaver;
import camerascanner.photoscanner.pdfconverter.utils.PdfUtils;
import camerascanner.photoscanner.pdfconverter.widgets.MySeekBar;

import com.google.android.gms.ads.AdView;
import com.scanlibrary.ScanActivity;

import org.greenrobot.eventbus.EventBus;

import filters.BrightnessFilter;
import filters.ContrastFilter;
import filters.ExposureFilter;
import filters.Filter;
import filters.FilterGroup;
import filters.FilterProcessor;
import filters.GammaFilter;
import filters.HazeFilter;
import filters.Rotation;
import filters.SaturationFilter;
import filters.WarmthFilter;

import gpuimage.GPUImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Image Filters : decides the camera capture colour modes(magic colour,BW,Gray scale,original)
 * and also handles the seek bars for additional colour controls(brightness,contrast,exposure,
 * saturation,gamma,haze,warmth)
 * Image manipulation is performed using gpuImage library
 */
public class ImageEditFragment extends Fragment {

    /**
     * Code of the last chosen mode: "o" original, "mc" magic colour, "gb" grayscale, "bw" black
     * and white, "ed" adjustments.
     */
    private String modeTag = "o";
    private View rootView;
    /**
     * Static, so one value is shared by every instance of this fragment. Each mode and edit mode
     * rebuild their image from it, so it stays the unfiltered scan.
     */
    private static Bitmap previewBitmap;
    private GPUImageView gpuImageView;
    private MySeekBar seekBar;
    /**
     * Set by loadOriginalBitmap to the decoded scan and kept so onDestroy can recycle it.
     */
    private Bitmap currentBitmap;
    private Button originalButton;
    private ImageView rotationButton;
    private Button magicColorButton;
    private Button grayModeButton;
    private Button bwModeButton;
    private LinearLayout imageHolder;
    private ImageView backButton;
    private ImageView doneButton;
    private Button adjustmentsButton;
    private View dividerView;
    /**
     * Read from the arguments. When it is null, saveImage writes into PdfUtils.imagesDirectory
     * instead.
     */
    private String saveDirectory = null;
    /**
     * Set to 90% of the display width in setupViews. For example, a 1080 px wide display gives
     * 1080*90/100 = 972.
     */
    private static int previewWidth;
    /**
     * Keeps the original aspect ratio at previewWidth. For example, an original of 2000 by 3000
     * with previewWidth 972 gives 972*3000/2000 = 1458.
     */
    private static int previewHeight;
    /**
     * Static and assigned in onCreateView. saveImage reads the "pdfquality" value from it.
     */
    private static SharedPreferences prefs;
    /**
     * Name labels of the filter rows in the edit panel, so a tap on one row can clear the
     * highlight on the others.
     */
    private ArrayList<TextView> filterNameViews;
    /**
     * Seven entries in the same order as the type ids 0 to 6 handled in onSeekComplete:
     * brightness, contrast, exposure, saturation, gamma, haze, warmth.
     */
    private ArrayList<FilterItem> filterItems;
    /**
     * Rebuilt by reapplyFiltersExcept each time it has stored adjustments to bake in.
     */
    private FilterGroup filterStack;
    /**
     * Every appliedFilters entry is matched by getType(). The adjustment filters use ids
     * 0 to 6, so the list holds at most one entry per id. onSeekComplete replaces an existing
     * entry instead of adding a second one.
     */
    private AppliedFilter selectedFilter = null;
    /**
     * Replaced by setActiveFilter on every filter change. The seek bar listeners feed it a 0 to
     * 100 progress.
     */
    private AdjustmentController adjustmentController;
    Handler handler;
    /**
     * Committed adjustments, one entry per filter type. Created in onCreateView after setupViews,
     * which is safe because the first magic colour click never reads it.
     */
    private ArrayList<AppliedFilter> appliedFilters;
    /**
     * List order sets the index highlightTool uses: 0 magic colour, 1 original, 2 grayscale, 3
     * black and white, 4 adjustments. Filled only when previewBitmap loaded.
     */
    private ArrayList<ToolButton> toolButtons;
    public AdView adView;

    private int tapCount = 0;
    private int pendingCount = 0;

    /**
     * Cycles 0, 90, 180, 270 and back to 0. Mode handlers and edit mode pass it to rotateBitmap
     * when they rebuild the image.
     */
    int rotationDegrees = 0;



    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated with no parent, so the root's layout_ attributes are not applied here.
        rootView = inflater.inflate(R.layout.result_layout, null);
        // Assigned before any save, so saveImage can read it.
        prefs = getActivity().getSharedPreferences("pref_name", Context.MODE_PRIVATE);

        try {
            // Status bar colour is only settable on API 21+. The try keeps a failure here from
            // stopping view setup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getActivity().getWindow().setStatusBarColor(0xFF26C6B3);
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Needs rootView already inflated, since it finds every view on it. It also performs the
        // first mode click.
        setupViews();
        handler=new Handler();
        // handles key events for back key presses
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        // Created after setupViews, which is safe because only setEditMode adds to it.
        filterNameViews = new ArrayList<>();

        //initailize filters
        setupFilters();

        appliedFilters = new ArrayList<AppliedFilter>(7);
        return rootView;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The native ad is only requested when PdfUtils.isChecked is false.
        if(!PdfUtils.isChecked) {
            AdHelper.loadNativeAd(getContext(),false,true,true,adView);
        }
    }

    //initializes filters list used for additional colour controls
    private void setupFilters() {
        // Each item pairs a label with two filter instances, one built with 0.5f and one
        // default-constructed. setEditMode renders getThumbnailFilter() onto the row thumbnail and
        // hands getFilter() to the seek bar. That live instance is reused on every tap, so its
        // parameters carry over.
        filterItems = new ArrayList<>(7);
        filterItems.add(new FilterItem(getString(R.string.bright), new BrightnessFilter(0.5f), new BrightnessFilter()));
        filterItems.add(new FilterItem(getString(R.string.contrst), new ContrastFilter(0.5f), new ContrastFilter()));
        filterItems.add(new FilterItem(getString(R.string.exposue), new ExposureFilter(0.5f), new ExposureFilter()));
        filterItems.add(new FilterItem(getString(R.string.saturate), new SaturationFilter(0.5f), new SaturationFilter()));
        filterItems.add(new FilterItem(getString(R.string.gama), new GammaFilter(0.5f), new GammaFilter()));
        filterItems.add(new FilterItem(getString(R.string.haze), new HazeFilter(0.5f, 0f), new HazeFilter()));
        filterItems.add(new FilterItem(getString(R.string.wamth), new WarmthFilter(0.5f, 0f), new WarmthFilter()));
    }

    //register click listeners for image colour mode buttons
    private void setupViews() {

        // The Point API needs API 13+. Older devices fall back to the deprecated getWidth().
        previewWidth = 0;
        Point p = new Point();
        WindowManager wm = getActivity().getWindowManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wm.getDefaultDisplay().getSize(p);
            previewWidth = p.x;
        }
        else
        {
            previewWidth=wm.getDefaultDisplay().getWidth();
        }
        previewWidth=previewWidth*90/100;
        // The save directory arrives under the PdfUtils.appDirectory key.
        saveDirectory = getArguments().getString(PdfUtils.appDirectory);
        toolButtons = new ArrayList<>(4);
        gpuImageView = rootView.findViewById(R.id.scannedImage);
        // CENTER_INSIDE fits the whole page inside the view without cropping.
        gpuImageView.setScaleType(FilterProcessor.ScaleType.CENTER_INSIDE);
        seekBar = rootView.findViewById(R.id.seek_twodirecional);
        originalButton = rootView.findViewById(R.id.original);
        originalButton.setOnClickListener(new OriginalClickListener());
        magicColorButton = rootView.findViewById(R.id.magicColor);
        magicColorButton.setOnClickListener(new MagicColorClickListener());
        grayModeButton = rootView.findViewById(R.id.grayMode);
        grayModeButton.setOnClickListener(new GrayModeClickListener());
        bwModeButton = rootView.findViewById(R.id.BWMode);
        adjustmentsButton = rootView.findViewById(R.id.btn_adjustments);
        backButton = rootView.findViewById(R.id.img_back);
        dividerView = rootView.findViewById(R.id.view_divider);
        imageHolder = rootView.findViewById(R.id.lnr_img_holder);
        bwModeButton.setOnClickListener(new BwClickListener());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEditMode(false);
            }
        });

        adjustmentsButton.setOnClickListener(new AdjustmentsClickListener());
        rotationButton = rootView.findViewById(R.id.img_rotation);
        //setup seek bar for seek values
        seekBar.setRange(-50.0, 50.0);
        seekBar.setProgress(0.0);
        //click rotation button to rotate the bitmap
        rotationButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    //Set the Rotation Degrees to Selected Image
                    if (rotationDegrees + 90 <= 270) {
                        rotationDegrees = rotationDegrees + 90;
                    } else {
                        rotationDegrees = 0;
                    }
                    applyRotation(rotationDegrees);
                }
            });



        try{

            try{
                // The default of 500 survives when getOriginalWidth() returns 0, for example when
                // "bmp_original_width" is missing. The integer division then throws
                // ArithmeticException, which the inner catch only prints.
                previewHeight = 500;
                previewHeight = previewWidth * getOriginalHeight() / getOriginalWidth();
            }
            catch(Exception ex){
                ex.printStackTrace();
            }

//load the scanned bitmap for processing
            previewBitmap = loadOriginalBitmap();
        }
        catch(Exception ex){
            try{
                previewBitmap = Bitmap.createScaledBitmap(loadOriginalBitmap(),600,400,true);
            }
            catch(Exception exx){
                try{
                    exx.printStackTrace();
                }
                catch(Exception e){
                    e.printStackTrace();
                }

            }

        }

        // With no bitmap, the done button gets no listener, toolButtons stays empty and no
        // starting mode is applied.
        if (previewBitmap != null) {

            setPreviewImage(previewBitmap);
            doneButton = rootView.findViewById(R.id.doneButton);
            doneButton.setOnClickListener(new DoneClickListener());
            // The add order fixes the indices highlightTool receives from each click listener.
            toolButtons.add(new ToolButton(magicColorButton, R.drawable.ic_magic_normal, R.drawable.ic_magic_selected));
            toolButtons.add(new ToolButton(originalButton, R.drawable.ic_normal_normal, R.drawable.ic_normal_selected));
            toolButtons.add(new ToolButton(grayModeButton, R.drawable.ic_grayscale_normal, R.drawable.ic_grayscale_selected));
            toolButtons.add(new ToolButton(bwModeButton, R.drawable.ic_bw_normal, R.drawable.ic_bw_selected));
            toolButtons.add(new ToolButton(adjustmentsButton, R.drawable.ic_adjustments_normal, R.drawable.ic_adjustments_selected));
            // Starts the screen in magic colour mode, which also highlights index 0.
            magicColorButton.performClick();
        }
    }

    private void applyRotation(int rotationAngle) {



        gpuImageView.set90Rotation(Rotation.ROTATION_90);



    }

    private Bitmap loadOriginalBitmap() {
        Uri uri = getScannedUri();
        try {
            // The decoded bitmap is stored in currentBitmap before the delete, so onDestroy can
            // release it even if the delete fails.
            currentBitmap = BitmapSaver.loadBitmap(getActivity(), uri);
            // Removes the scan's source entry once it is decoded. If the delete throws, null is
            // returned even though currentBitmap is already set.
            getActivity().getContentResolver().delete(uri, null, null);
            return currentBitmap;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }


    private Uri getScannedUri() {
        // The scan's content URI is passed as the "scannedresult" parcelable.
        return getArguments().getParcelable("scannedresult");
    }

    private int getOriginalWidth() {
        // getInt returns 0 when the key is missing, which setupViews relies on catching as a
        // divide by zero.
        return this.getArguments().getInt("bmp_original_width");
    }

    private int getOriginalHeight() {
        return this.getArguments().getInt("bmp_original_height");
    }

    public void setPreviewImage(Bitmap bmp) {
        // Only replaces the image; the view keeps whatever filter it already has.
        gpuImageView.setImage(bmp);
    }

    private void saveImage() {

        String titleFileName = this.buildFileName("Scanner_IMG_");
        FileOutputStream fileOutputStream = null;
        try {
            // With no save directory the name is appended straight to imagesDirectory, so that
            // value must end in a separator for the file to land inside it.
            if (this.saveDirectory == null) {
                fileOutputStream = new FileOutputStream(PdfUtils.imagesDirectory+ titleFileName+".jpg");
            } else {
                fileOutputStream = new FileOutputStream(this.saveDirectory + File.separator + titleFileName+ ".jpg");
            }
        }
        catch (Exception ex)
        {
            // If the stream cannot be opened it stays null, and the compress call below throws.
            // That is printed, so no scan, event or finish follows.
            ex.printStackTrace();
        }
        // getFilteredBitmap renders the current image through the view's current filter into a new
        // bitmap.
        Bitmap outputBmp = gpuImageView.getGPUImage().getFilteredBitmap();
        // An identity matrix, so the bitmap below keeps the filtered output's pixels and size.
        // rotationDegrees is only logged here, because the image was already rotated when it was
        // built.
        Matrix matrix = new Matrix();
        Log.e("AbsoluteAngle","AbsoluteAngle:" + rotationDegrees);
        Bitmap  resizedBitmap = Bitmap.createBitmap(
                outputBmp, 0, 0, outputBmp.getWidth(), outputBmp.getHeight(),
                matrix, true);

        try {


            // The preference defaults to 2. The mapping is 2 to quality 100, 1 to 75 and 0 to 50.
            // Any other stored value writes nothing, yet the scan below still runs.
            if (prefs.getInt("pdfquality", 2) == 2) {
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } else if (prefs.getInt("pdfquality", 2) == 1) {
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
            } else if (prefs.getInt("pdfquality", 2) == 0) {
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
            }


            // scan the same file that was written above
            String path = this.saveDirectory == null
                    ? PdfUtils.imagesDirectory + titleFileName + ".jpg"
                    : this.saveDirectory + File.separator + titleFileName + ".jpg";

            MediaScannerConnection.scanFile(getContext(), new String[]{path},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // A missing "sender" extra reads as 0, which takes the first branch.
                            if(getActivity().getIntent().getIntExtra("sender", 0)==0) {
                                if(PdfUtils.isReady)
                                    EventBus.getDefault().post("intestad");
                                else
                                    EventBus.getDefault().post("filedlted");
                                }
                            else {
                                if(PdfUtils.isReady)
                                    EventBus.getDefault().post("intestadbtch");
                                else
                                    EventBus.getDefault().post(PdfUtils.rbfEvent);
                                // In this branch "filedlted" is posted after either event, so two
                                // events go out.
                                EventBus.getDefault().post("filedlted");
                            }
                            // The boolean defaults to false when the key is missing, which takes
                            // the plain setResult branch.
                            if(getArguments().getBoolean("externalintnent"))
                            {
                                // For an external caller, MainActivity is started with CLEAR_TOP
                                // and carries the file URI under "result". The result is also set
                                // before finishing.
                                Intent i=new Intent(getContext(),MainActivity.class);
                                i.putExtra("result",uri).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                getActivity().setResult(Activity.RESULT_OK, i);
                                startActivity(i);
                                getActivity().finish();
                            }
                            else
                            {
                                Intent i=new Intent();
                                i.putExtra("result",uri);
                                getActivity().setResult(Activity.RESULT_OK, i);
                                getActivity().finish();
                            }
                        }
                    });

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally {
            try {
                // Closed in finally so the stream is released on every path. It can be null if
                // opening failed.
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }

    //Update Seek bar mode when tapped on any image filter item
    //@gradient is current seekbar mode
    private void showFilterControls(final Filter filter, boolean gradient) {
        // With gradient true (grayscale and black and white), the filter is set live over the
        // image already prepared, and seek completion stores nothing. With gradient false (edit
        // mode), stored progress is restored, the other stored adjustments are baked in, and each
        // seek completion records the value in appliedFilters.
        try {
            if (gradient) {
                seekBar.setVisibility(View.VISIBLE);
                seekBar.setProgress(0.0);
                this.setActiveFilter(filter);
                seekBar.setOnSeekBarChangeListener(new MySeekBar.OnSeekChangeListener() {
                    @Override
                    public void onValueChanged(MySeekBar seekBar, double value) {
                        Log.e("XXXXXX", "XXXXSeekBarValueChange");
                        // Maps -50..50 to 0..100. For example, a value of -12.4 rounds to -12,
                        // giving progress 38.
                        int progress = (int) Math.round(value) + 50;
                        if (adjustmentController != null) {
                            adjustmentController.adjust(progress);
                        }
                        // Redraws through the live filter whose parameters adjust just changed. No
                        // new bitmap is created.
                        gpuImageView.requestRender();
                    }

                    @Override
                    public void onSeekComplete(MySeekBar seekBar, double value) {
                    }

                    @Override
                    public void onSeekStart() {
                    }
                });

            } else {
                seekBar.setVisibility(View.VISIBLE);
                // The order matters. The seek bar is restored first, then the image is reset to
                // the rotated preview with a neutral BrightnessFilter(0f). Next the other stored
                // adjustments are baked in, and only then is this filter made live, so it is not
                // applied twice.
                this.restoreFilterProgress(filter);
                Log.e("XXXXXX", "XXXXOnSeekStart");
                // Rebuilding from previewBitmap drops any mode output. Edit mode always starts
                // from the rotated unfiltered scan.
                gpuImageView.setImage(rotateBitmap(previewBitmap, rotationDegrees));
                gpuImageView.setFilter(new BrightnessFilter(0f));
                this.reapplyFiltersExcept(filter.getType());
                this.setActiveFilter(filter);
                Log.e("FilterRealStrenght", "FilterRealStrenght: " + filter.getParams());
                seekBar.setOnSeekBarChangeListener(new MySeekBar.OnSeekChangeListener() {
                    // Kept on the listener between completions. It is set by the loop below before
                    // use, and that loop always finds a match because hasAppliedFilter returned
                    // true.
                    public int filterIndex;

                    @Override
                    public void onValueChanged(MySeekBar seekBar, double value) {
                        Log.e("XXXXXX", "XXXXSeekBarValueChange");
                        int progress = (int) Math.round(value) + 50;
                        if (adjustmentController != null) {
                            adjustmentController.adjust(progress);
                        }
                        gpuImageView.requestRender();
                    }

                    @Override
                    public void onSeekComplete(MySeekBar seekBar, double value) {
                        Log.e("XXXXXX", "XXXXonOnSeekComplete");
                        // filterIndex is found by getType(). The stored progress is the raw
                        // -50..50 seek value truncated to an int, and restoreFilterProgress later
                        // feeds it back to the seek bar.
                        if (hasAppliedFilter(filter)) {
                            for (int i = 0; i < appliedFilters.size(); i++) {
                                if (filter.getType() == appliedFilters.get(i).getFilter().getType()) {
                                    filterIndex = i;
                                    break;
                                }
                            }
                            // Each branch stores a fresh filter built from the live getParams(),
                            // so the stored entry does not share state with the filter still being
                            // adjusted.
                            if (filter.getType() == 0) {

                                // The cast truncates toward zero. For example, -12.7 is stored as
                                // -12 and 12.7 as 12.
                                appliedFilters.get(filterIndex).setProgress((int) value);
                                appliedFilters.get(filterIndex).setFilter(new BrightnessFilter(filter.getParams()));
                            } else if (filter.getType() == 1) {
                                appliedFilters.get(filterIndex).setProgress((int) value);
                                appliedFilters.get(filterIndex).setFilter(new ContrastFilter(filter.getParams()));
                            } else if (filter.getType() == 2) {
                                appliedFilters.get(filterIndex).setProgress((int) value);
                                appliedFilters.get(filterIndex).setFilter(new ExposureFilter(filter.getParams()));
                            } else if (filter.getType() == 3) {
                                appliedFilters.get(filterIndex).setProgress((int) value);
                                appliedFilters.get(filterIndex).setFilter(new SaturationFilter(filter.getParams()));
                            } else if (filter.getType() == 4) {
                                appliedFilters.get(filterIndex).setProgress((int) value);
                                appliedFilters.get(filterIndex).setFilter(new GammaFilter(filter.getParams()));
                            } else if (filter.getType() == 5) {
                                appliedFilters.get(filterIndex).setProgress((int) value);
                                appliedFilters.get(filterIndex).setFilter(new HazeFilter(filter.getParams(), 0f));
                            } else if (filter.getType() == 6) {
                                appliedFilters.get(filterIndex).setProgress((int) value);
                                appliedFilters.get(filterIndex).setFilter(new WarmthFilter(filter.getParams(), 0f));
                            }
                        } else {
                            Log.e("XXXXXX", "XXXXonOnSeekComplete else");

                            if (filter.getType() == 0) {
                                // The first entry for this type: the filter's class, the truncated
                                // seek value and a fresh copy of its current parameters.
                                appliedFilters.add(new AppliedFilter(filter.getClass(), (int) value, new BrightnessFilter(filter.getParams())));
                            } else if (filter.getType() == 1) {
                                appliedFilters.add(new AppliedFilter(filter.getClass(), (int) value, new ContrastFilter(filter.getParams())));
                            } else if (filter.getType() == 2) {
                                appliedFilters.add(new AppliedFilter(filter.getClass(), (int) value, new ExposureFilter(filter.getParams())));
                            } else if (filter.getType() == 3) {
                                appliedFilters.add(new AppliedFilter(filter.getClass(), (int) value, new SaturationFilter(filter.getParams())));
                            } else if (filter.getType() == 4) {
                                appliedFilters.add(new AppliedFilter(filter.getClass(), (int) value, new GammaFilter(filter.getParams())));
                            } else if (filter.getType() == 5) {
                                appliedFilters.add(new AppliedFilter(filter.getClass(), (int) value, new HazeFilter(filter.getParams(), 0f)));
                            } else if (filter.getType() == 6) {
                                appliedFilters.add(new AppliedFilter(filter.getClass(), (int) value, new WarmthFilter(filter.getParams(), 0f)));
                            }
                        }
                    }

                    @Override
                    public void onSeekStart() {
                    }
                });
            }
        }
        catch (Exception ex)
        {
            // Also reached when setEditMode(false) passes a null filter.
            ex.printStackTrace();
        }
    }

    private String buildFileName(String prefix) {
        // The hh field is 12-hour with no AM/PM marker, and the name contains spaces.
        String fileName = prefix + new SimpleDateFormat("yyyy-MM-dd hh-mm-ss")
                .format(new Date());
        return fileName;
    }

    //-----------------------------------------------------------------------------------------
    //onClick listener implemtations for all buttons
    //-----------------------------------------------------------------------------------------

    //Click listener for Original button
    private class OriginalClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Hides the seek bar and shows the rotated scan, dropping the output of earlier modes.
            modeTag = "o";
            highlightTool(1);
            seekBar.setVisibility(View.GONE);
            gpuImageView.setImage(rotateBitmap(previewBitmap, rotationDegrees));
        }
    }

    //Click listener for MagicColor button
    private class MagicColorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            highlightTool(0);
            modeTag = "mc";
            seekBar.setVisibility(View.GONE);
            // The host activity is cast to ScanActivity, so this fragment must live in one. The
            // result of its b(...) on the rotated scan becomes the image.
            gpuImageView.setImage(((ScanActivity) getActivity())
                    .b(rotateBitmap(previewBitmap,
                            rotationDegrees)));
        }
    }

    //Click listener for Grayscale button
    private class GrayModeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            highlightTool(2);
            modeTag = "gb";
            try {
                // Same ScanActivity cast. The result of its a(...) on the rotated scan becomes the
                // image before the seek bar is attached.
                gpuImageView.setImage(((ScanActivity)getActivity())
                        .a(rotateBitmap(previewBitmap, rotationDegrees)));
                // Grayscale adds a seek bar driving a BrightnessFilter over the processed image.
                // Black and white attaches a seek bar driving a ContrastFilter.
                showFilterControls(new BrightnessFilter(), true);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    //Click listener for Black and White button
    private class BwClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            highlightTool(3);
            modeTag = "bw";
            // Guards against a failed load, which leaves previewBitmap null.
            if (previewBitmap != null && gpuImageView!=null) {

                gpuImageView.setImage(rotateBitmap(previewBitmap, rotationDegrees));
                // SaturationFilter(0f) is rendered once, and its output becomes the base image, so
                // the ContrastFilter added next works on top of it.
                gpuImageView.setFilter(new SaturationFilter(0f));
                // Bakes the desaturated render into the view's image.
                gpuImageView.setImage(gpuImageView.getGPUImage().getFilteredBitmap());
                showFilterControls(new ContrastFilter(), true);
            }
        }
    }

    //Click handler for adjustment ui button. pops up filter menu and hides save menu
    private class AdjustmentsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            highlightTool(4);
            modeTag = "ed";
            // Reset before setEditMode makes the seek bar visible, so it does not show the last
            // mode's value.
            seekBar.setProgress(0.0);
            setEditMode(true);
        }
    }

    //Click handler for done button. saves the edited image
    private class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // All file writing, result handling and activity finishing happen inside saveImage and
            // its scan callback.
            saveImage();
        }
    }

    @SuppressLint("NewApi")
    public void highlightTool(int position) {
        // The button at the given index gets its selected drawable and all others their normal
        // one. For example, position 3 selects black and white. An index of 5 or more leaves every
        // button normal.
        for (int i = 0; i < toolButtons.size(); i++) {
            if (position == i) {
                // Below API 16 only setBackgroundDrawable exists. Above API 20 the theme-aware
                // getDrawable overload is used. Versions 16 to 20 use setBackground with the
                // single-argument getDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    toolButtons.get(i).getButton().setBackgroundDrawable(getResources()
                            .getDrawable(toolButtons.get(i).getSelectedDrawable()));
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    toolButtons.get(i).getButton().setBackground(getResources()
                            .getDrawable(toolButtons.get(i).getSelectedDrawable(), null));
                } else {
                    toolButtons.get(i).getButton().setBackground(getResources()
                            .getDrawable(toolButtons.get(i).getSelectedDrawable()));
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    toolButtons.get(i).getButton().setBackgroundDrawable(getResources()
                            .getDrawable(toolButtons.get(i).getNormalDrawable()));
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    toolButtons.get(i).getButton().setBackground(getResources().
                            getDrawable(toolButtons.get(i).getNormalDrawable(), null));
                } else {
                    toolButtons.get(i).getButton().setBackground(getResources()
                            .getDrawable(toolButtons.get(i).getNormalDrawable()));
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    private void setEditMode(boolean newMode) {
        RelativeLayout.LayoutParams dividerParams =
                (RelativeLayout.LayoutParams) dividerView.getLayoutParams();

        // Entering edit mode hides the top bar and mode labels, shows the filter panel and
        // re-anchors the divider and image holder above it.
        if (newMode) {
            rootView.findViewById(R.id.lnt_effecttxt_holder)
                    .setVisibility(View.GONE);
            rootView.findViewById(R.id.topBar).
                    setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.lnr_Edit_panel)
                    .setVisibility(View.VISIBLE);
            // Edit mode starts from the rotated unfiltered scan, not from the last mode's output.
            gpuImageView.setImage(rotateBitmap(previewBitmap,
                    rotationDegrees));
            // addRule on the same ABOVE verb replaces the previous anchor. That is how the divider
            // and image switch between lnr_Edit_panel and topBar.
            dividerParams.addRule(RelativeLayout.ABOVE,
                    R.id.lnr_Edit_panel);
            dividerView.setLayoutParams(dividerParams);
            RelativeLayout.LayoutParams imageLayoutParams =
                    (RelativeLayout.LayoutParams) imageHolder.getLayoutParams();
            imageLayoutParams.addRule(RelativeLayout.ABOVE,
                    R.id.lnr_Edit_panel);
            imageHolder.setLayoutParams(imageLayoutParams);
            // The same dimension is used for width and height, so each thumbnail is squeezed to a
            // square whatever the page's aspect ratio.
            float filterWidth = getContext().getResources().getDimension(R.dimen.filter_img_measure);
            LinearLayout filtersContainer = rootView.findViewById(R.id.lnr_container_filters);
            RelativeLayout filterItemLayout;

            for (final FilterItem item : filterItems) {
                filterItemLayout = (RelativeLayout) getActivity().
                        getLayoutInflater().inflate(R.layout.raw_item_img_edt_filter, null);
                final TextView txtFilterName=filterItemLayout.findViewById(R.id.txt_filtername);
                txtFilterName.setText(item.getName());
                final TextView filterName = filterItemLayout.findViewById(R.id.txt_filtername);
                if (previewBitmap != null) {
                    ImageView filterThumbnail = filterItemLayout.findViewById(R.id.img_thump_filter);
                    // Each row's thumbnail is rendered separately through renderFilter, leaving
                    // the main view's filter untouched.
                    filterThumbnail.setImageBitmap(renderFilter(
                            Bitmap.createScaledBitmap(previewBitmap,
                                    (int) filterWidth, (int) filterWidth, false), item.getThumbnailFilter()));
                }
                filterItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the item's live filter instance, so parameters set on an earlier
                        // tap are still in it.
                        showFilterControls(item.getFilter(), false);
                        //change background color
                        for (TextView filterNameView : filterNameViews) {
                            filterNameView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // Clears every label first, then highlights the tapped one, so only one
                        // row looks selected.
                        filterName.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    }
                });
                filterNameViews.add(filterName);
                filtersContainer.addView(filterItemLayout);
            }
        } else {
            RelativeLayout.LayoutParams dividerLayoutParams =
                    (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
            dividerLayoutParams.addRule(RelativeLayout.ABOVE,
                    R.id.topBar);
            LinearLayout filtersContainer = rootView.findViewById(R.id.lnr_container_filters);
            // Emptying the container keeps the next entry into edit mode from adding a second set
            // of rows.
            filtersContainer.removeAllViews();
            rootView.findViewById(R.id.lnt_effecttxt_holder)
                    .setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.topBar)
                    .setVisibility(View.VISIBLE);
           rootView.findViewById(R.id.lnr_Edit_panel)
                   .setVisibility(View.GONE);
            dividerView.setLayoutParams(dividerLayoutParams);
            RelativeLayout.LayoutParams imageHolderLayoutParams =
                    (RelativeLayout.LayoutParams) imageHolder.getLayoutParams();
            imageHolderLayoutParams.addRule(RelativeLayout.ABOVE,
                    R.id.topBar);
            imageHolder.setLayoutParams(imageHolderLayoutParams);
            // Passing null reaches getType() inside showFilterControls. The exception is caught
            // there and only printed.
            showFilterControls(null, false);
        }
    }

    private void restoreFilterProgress(Filter filter) {
        // Puts the stored -50..50 value for this type back on the seek bar, or 0 when this type
        // has not been committed yet.
        if (this.hasAppliedFilter(filter)) {
            Iterator iterator = appliedFilters.iterator();

            while (iterator.hasNext()) {
                AppliedFilter appliedFilter = (AppliedFilter) iterator.next();
                if (appliedFilter.getFilter().getType() == filter.getType()) {
                    appliedFilter.getProgress();
                    // Stored progress is already in the seek bar's -50..50 range, so no conversion
                    // is needed.
                    seekBar.setProgress(appliedFilter.getProgress());
                    break;
                }
            }
        } else {
            seekBar.setProgress(0.0);
        }

    }

    /**
     * Returns true when an applied filter has the same getType() as the one given. It returns false
     * when the list is null or empty.
     */
    private boolean hasAppliedFilter(Filter filter) {
        if (appliedFilters != null) {
            if (appliedFilters.size() > 0) {
                Iterator iterator = appliedFilters.iterator();

                while (iterator.hasNext()) {
                    AppliedFilter appliedFilter = (AppliedFilter) iterator.next();
                    // A null filter throws here only when the list has entries. With an empty
                    // list, false is returned before the filter is touched.
                    if (filter.getType() == appliedFilter.getFilter().getType()) {
                        return true;
                    }
                }

                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    Bitmap renderFilter(Bitmap bitmapToFilter, Filter filter) {
        // A fresh FilterProcessor renders the bitmap through the given filter and returns the new
        // output, separate from gpuImageView.
        FilterProcessor gpuImage = new FilterProcessor(getActivity());
        gpuImage.setImage(bitmapToFilter);
        gpuImage.setFilter(filter);
        return gpuImage.getFilteredBitmap();
    }

    private void setActiveFilter(Filter filter) {
        // The same filter instance goes to the view and to AdjustmentController, so each adjust
        // call changes what the next requestRender draws.
        gpuImageView.setFilter(filter);
        adjustmentController = new AdjustmentController(filter);
    }

    private void reapplyFiltersExcept(int tag) {

        if (appliedFilters != null) {
            if (appliedFilters.size() > 0) {
                // For example, with brightness (0) and contrast (1) stored and tag 1, only
                // brightness goes into the group and is baked in. The caller then makes contrast
                // live.
                filterStack = new FilterGroup();

                for (AppliedFilter appliedFilter : appliedFilters) {


                    Log.e("PredFilterStack", "FilterID : " + appliedFilter.getFilter().getType()
                            + ", Filter Strengtth:" + appliedFilter.getProgress() + " Filter Strengtth:"
                    );
                    if (tag != appliedFilter.getFilter().getType()) {
                        filterStack.addFilter(appliedFilter.getFilter());
                    }
                }

                // The group is rendered once and its output becomes the new base image. With an
                // empty list nothing happens, and the view keeps the caller's
                // BrightnessFilter(0f).
                gpuImageView.setFilter(filterStack);

                gpuImageView.setImage(gpuImageView.getGPUImage().getFilteredBitmap());
            }
        }

    }


    // rotate the bitmap on every rotation button click
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        try {
            // Rotating a 1000 by 1500 bitmap by 90 gives 1500 by 1000. The true argument smooths
            // the resample.
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On an exception, such as a null input, the input itself is returned unchanged, which
            // can be null.
            return bitmap;
        }




    }

    @Override
    public void onPause() {

        // The ad is paused before the superclass call and resumed after it in onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Recycles the decoded scan once the fragment is destroyed, then requests a garbage
        // collection.
        if (currentBitmap != null){
            currentBitmap.recycle();
            currentBitmap = null;
            System.gc();

        }
        if (adView != null) {
            // Releases the ad view when one was set.
            adView.destroy();
        }
        super.onDestroy();
    }


}
