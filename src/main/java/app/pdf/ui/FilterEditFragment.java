/*
 * Shows a scanned page, read from a cache file, in a GPU image view. The user switches between
 * colour modes or stacks adjustable filters on a small preview, and the result is written as a
 * JPEG. Mode buttons set filterMode and render the preview. The adjustment panel builds filter
 * thumbnails and drives a seek bar through an EffectController. On done, saveImage decodes the
 * full-size cached image again and re-applies the chosen mode or the filter stack. A background
 * task then rotates and compresses it, and the media scanner is notified before the stream is
 * closed. Static accessors expose state to listener classes in the package.
 */
package app.pdf.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.EffectController;
import app.pdf.model.FilterLevel;
import app.pdf.model.FilterOption;
import app.pdf.model.ModeButton;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import camerascanner.photoscanner.pdfconverter.widgets.MySeekBar;

import com.google.android.gms.ads.AdView;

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

/**
 * Lets the user pick a colour mode or adjust filters on the scanned image, then saves it as a JPEG.
 */
public class FilterEditFragment extends Fragment {

    public View rootView;
    /**
     * Preview decoded once and bounded to 400x400 by loadPreview; later calls reuse it, so every
     * mode and filter preview starts from this same small bitmap.
     */
    public Bitmap previewBitmap;
    public Bitmap originalBitmap;
    public LinearLayout imageHolder;

    public int index = 0;
    public int counter = 0;

    /**
     * Rotation in degrees, applied to the preview before each mode renders and to the final bitmap
     * in saveBitmapToFile.
     */
    public int rotation = 0;
    /**
     * Current mode: "o", "mc", "gb", "bw" or "ed". The mode click listeners set it, and saveImage
     * reads it to choose how the full-size image is rebuilt.
     */
    public String filterMode = "o";

    public FilterGroup filterGroup;
    public View dividerView;

    public GPUImageView gpuImageView;
    public MySeekBar seekBar;

    public ImageView doneButton;
    public ImageView backButton;
    public ImageView rotateButton;

    public ArrayList<TextView> filterLabels;
    public Button originalButton;
    public Button magicButton;
    public Button grayButton;
    public Button bwButton;

    public Button adjustButton;

    public EffectController currentFilter;
    /**
     * Seek bar strength on the 0..100 scale of EffectController.update, which saveImage passes it
     * to for the "gb" and "bw" modes. Every mode click resets it: "gb" and "bw" to 50, the bar's
     * middle and the neutral level that their preview shows before the bar is moved.
     */
    public int strength;

    /**
     * Filters set in the adjustment panel, matched by filter id; in "ed" mode saveImage combines
     * them into one FilterGroup.
     */
    public ArrayList<FilterLevel> filterStack;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Static, so every instance shares the preferences file opened in onCreateView;
     * saveBitmapToFile reads the JPEG quality setting from it.
     */
    public static SharedPreferences prefs;

    public AdView adView;

    /**
     * Set in initViews to 90 percent of the display width.
     */
    public static int screenWidth;
    public Handler handler;
    /**
     * Progress dialog shown by DoneClickListener; dismissed when the save ends or fails.
     */
    public Dialog loadingDialog;

    public ArrayList<FilterOption> filterOptions;
    public SaveImageTask saveTask;
    /**
     * Target folder taken from the arguments; when null, saveImage writes into
     * linsUtils.imagesDirectory.
     */
    public String saveDir = null;
    public FilterLevel selectedFilter = null;
    /**
     * Buttons in highlight order: index 0 magic, 1 original, 2 gray, 3 bwButton, 4 adjust;
     * highlightMode relies on this order.
     */
    public ArrayList<ModeButton> modeButtons;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {


        super.onActivityCreated(savedInstanceState);
        // The root view must hold focus in touch mode for key events, including back, to reach
        // EditPanelBackKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new EditPanelBackKeyListener(this));


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);




    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.result_layout, null);
        prefs = getActivity().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        try {

            // The status bar colour is set only on API 21 and later; any failure is printed and
            // ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(0xFF26C6B3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews also triggers a magic click to render the first preview. That path uses none
        // of filterLabels, filterOptions or filterStack, so creating them afterwards is in order.
        initViews();

        filterLabels = new ArrayList<>();


        initFilters();


        filterStack = new ArrayList<>(7);

        return rootView;
    }


    @Override
    public void onDestroy() {
        // Frees originalBitmap only if one was set; the cached preview is not recycled here.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
            System.gc();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    public final void saveImage() {

        Log.e("FILTER", filterMode);
        File dir = new File(linsUtils.imagesDirectory);
        // A picture shared from another app may come before MainActivity ever made the folder.
        dir.mkdirs();
        // The name is the prefix plus a timestamp. The stream is opened before any rendering; if
        // opening throws, the exception is printed, an error toast shows and nothing is saved.
        final String fileName = buildFileName("Scanner_IMG_");
        FileOutputStream fos = null;
        try {


            // When the arguments give a folder, a separator is inserted; otherwise the name is
            // appended directly to the default directory string.
            if (saveDir == null) {
                fos = new FileOutputStream(linsUtils.imagesDirectory + fileName + ".jpg");

            } else {
                fos = new FileOutputStream(saveDir + File.separator + fileName + ".jpg");

            }

            // Records a flag under linsUtils.usageKey once a save has started.
            prefsEditor.putBoolean(linsUtils.usageKey, true);
            prefsEditor.apply();

        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The preview is only 400 px, so the full-size image is decoded again from the cache file.
        // It is rendered through a neutral BrightnessFilter(0) before the mode is re-applied.
        gpuImageView.setImage(loadOriginalBitmap());
        gpuImageView.setFilter(new BrightnessFilter(0));
        gpuImageView.requestRender();


        // In "ed" mode every stacked filter goes into one group and is applied at once; with an
        // empty stack the neutral image is saved unchanged.
        if (filterMode.equals("ed")) {

            if (filterStack != null && filterStack.size() > 0) {

                filterGroup = new FilterGroup();
                for (FilterLevel filter : filterStack) {
                    Log.e("PredFilterStack", "FilterID : " + filter.getFilter().getType() + ", Filter Strengtth:" + filter.getStrength() +
                            " Filter Strengtth:");
                    filterGroup.addFilter(filter.getFilter());

                }
                gpuImageView.setFilter(filterGroup);
                gpuImageView.requestRender();
            }
        } else {
            // Each branch repeats on the full image what its click listener did on the preview.
            // "mc" runs processBitmap; "gb" runs applyDefaultEffect and then brightness at the
            // saved strength. "bw" bakes in zero saturation and then contrast at the saved
            // strength. "o" adds nothing.
            if (filterMode.equals("mc")) {


                gpuImageView.setImage(linsUtils.processBitmap(loadOriginalBitmap(), getContext()));
            } else if (filterMode.equals("gb")) {


                gpuImageView.setImage(linsUtils.applyDefaultEffect(loadOriginalBitmap(), getContext()));
                // Setting the rendered result back as the image bakes the effect in, so the next
                // filter stacks on top of it instead of replacing it.
                gpuImageView.setImage(gpuImageView.getGPUImage().getFilteredBitmap());

                setActiveFilter(new BrightnessFilter());
                currentFilter.update(strength);
            } else if (filterMode.equals("bw")) {

                gpuImageView.setImage(loadOriginalBitmap());
                gpuImageView.setFilter(new SaturationFilter(0));
                gpuImageView.setImage(gpuImageView.getGPUImage().getFilteredBitmap());

                setActiveFilter(new ContrastFilter());
                currentFilter.update(strength);

            }
        }
        // The task reads the rendered bitmap, rotates, compresses and writes it off the main
        // thread; its completion scans the file and closes fos.
        saveTask = new SaveImageTask(fileName, fos);
        saveTask.execute();
    }

    /**
     * Called from the task's onPostExecute on the main thread.
     */
    public static void finishSave(FilterEditFragment fragment, FileOutputStream fos, String savedPathFull) {
        fragment.scanAndClose(fos, savedPathFull);
    }


    /**
     * Decodes the cache file only on the first call and keeps the fitted result; every later call
     * returns that same bitmap.
     */
    public final Bitmap loadPreview() {
        int w = 400;
        int h = 400;
        Log.e("Resolution", getOriginalHeight() + "," + getOriginalWidth());
        if (previewBitmap == null) {


            previewBitmap = scaleBitmap(loadOriginalBitmap(), w, h);


        }
        return previewBitmap;
    }

    /**
     * Dimensions come from the fragment arguments and are used here only for logging.
     */
    public final int getOriginalHeight() {
        return getArguments().getInt("bmp_original_height");
    }

    public final int getOriginalWidth() {
        return getArguments().getInt("bmp_original_width");
    }

    /**
     * Decodes a new full-size bitmap on every call, so two calls give two separate bitmaps.
     */
    public final Bitmap loadOriginalBitmap() {
        return BitmapFactory.decodeFile(linsUtils.cacheFilePath);
    }


    public final void initViews() {
        screenWidth = 0;
        Point screenSize = new Point();
        WindowManager windowManager = getActivity().getWindowManager();
        // getSize needs API 13; older devices fall back to Display.getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            windowManager.getDefaultDisplay().getSize(screenSize);
            screenWidth = screenSize.x;
        } else {
            Display display = windowManager.getDefaultDisplay();
            screenWidth = display.getWidth();
        }
        // Multiplying before dividing keeps integer precision: 1080 px becomes 1080*90/100 = 972.
        screenWidth = screenWidth * 90 / 100;
        saveDir = getArguments().getString(linsUtils.appDirectory);
        modeButtons = new ArrayList<>(4);
        gpuImageView = rootView.findViewById(R.id.scannedImage);
        gpuImageView.setScaleType(FilterProcessor.ScaleType.CENTER_INSIDE);
        seekBar = rootView.findViewById(R.id.seek_twodirecional);

        originalButton = rootView.findViewById(R.id.original);
        originalButton.setOnClickListener(new OriginalClickListener());
        magicButton = rootView.findViewById(R.id.magicColor);
        magicButton.setOnClickListener(new MagicClickListener());
        grayButton = rootView.findViewById(R.id.grayMode);
        grayButton.setOnClickListener(new GrayClickListener());
        bwButton = rootView.findViewById(R.id.BWMode);

        adjustButton = rootView.findViewById(R.id.btn_adjustments);
        backButton = rootView.findViewById(R.id.img_back);
        dividerView = rootView.findViewById(R.id.view_divider);
        imageHolder = rootView.findViewById(R.id.lnr_img_holder);

        bwButton.setOnClickListener(new BwClickListener());
        backButton.setOnClickListener(new HideEditPanelClickListener(this));
        adjustButton.setOnClickListener(new AdjustClickListener());
        rotateButton = rootView.findViewById(R.id.img_rotation);

        // The seek bar spans -50 to 50, with 0 as the neutral middle every mode starts from.
        seekBar.setRange(-50, 50);
        seekBar.setProgress(0);

        rotateButton.setOnClickListener(new RotateClickListener(this));


        // Renders the preview, wires the done button and registers the mode buttons. Any failure
        // is printed, and setup stops at that point.
        try {
            showImage(loadPreview());
            doneButton = rootView.findViewById(R.id.doneButton);
            doneButton.setOnClickListener(new DoneClickListener());
            modeButtons.add(new ModeButton(magicButton, R.drawable.ic_magic_normal, R.drawable.ic_magic_selected));
            modeButtons.add(new ModeButton(originalButton, R.drawable.ic_normal_normal, R.drawable.ic_normal_selected));
            modeButtons.add(new ModeButton(grayButton, R.drawable.ic_grayscale_normal, R.drawable.ic_grayscale_selected));
            modeButtons.add(new ModeButton(bwButton, R.drawable.ic_bw_normal, R.drawable.ic_bw_selected));
            modeButtons.add(new ModeButton(adjustButton, R.drawable.ic_adjustments_normal, R.drawable.ic_adjustments_selected));
            // Runs MagicClickListener, so the screen opens in "mc" mode with the magic button
            // highlighted.
            magicButton.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void initFilters() {
        // Each option has a label, a filter set to 0.5 and a default-constructed filter;
        // getPreviewFilter supplies the filter used to render its thumbnail.
        filterOptions = new ArrayList<>(7);
        filterOptions.add(new FilterOption(getString(R.string.bright), new BrightnessFilter(0.5f), new BrightnessFilter()));
        filterOptions.add(new FilterOption(getString(R.string.contrst), new ContrastFilter(0.5f), new ContrastFilter()));
        filterOptions.add(new FilterOption(getString(R.string.exposue), new ExposureFilter(0.5f), new ExposureFilter()));
        filterOptions.add(new FilterOption(getString(R.string.saturate), new SaturationFilter(0.5f), new SaturationFilter()));
        filterOptions.add(new FilterOption(getString(R.string.gama), new GammaFilter(0.5f), new GammaFilter()));
        filterOptions.add(new FilterOption(getString(R.string.haze), new HazeFilter(0.5f, 0), new HazeFilter()));
        filterOptions.add(new FilterOption(getString(R.string.wamth), new WarmthFilter(0.5f, 0), new WarmthFilter()));

    }

    @SuppressLint("NewApi")
    public void highlightMode(int id) {
        for (int counter = 0; counter < modeButtons.size(); counter++) {
            if (id == counter) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    modeButtons.get(counter).getButton().setBackgroundDrawable(getResources().getDrawable(modeButtons.get(counter).getSelectedDrawable()));
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    modeButtons.get(counter).getButton().setBackground(getResources().getDrawable(modeButtons.get(counter).getSelectedDrawable(), null));
                } else {
                    modeButtons.get(counter).getButton().setBackground(getResources().getDrawable(modeButtons.get(counter).getSelectedDrawable()));
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    modeButtons.get(counter).getButton().setBackgroundDrawable(getResources().getDrawable(modeButtons.get(counter).getNormalDrawable()));
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    modeButtons.get(counter).getButton().setBackground(getResources().getDrawable(modeButtons.get(counter).getNormalDrawable(), null));
                } else {
                    modeButtons.get(counter).getButton().setBackground(getResources().getDrawable(modeButtons.get(counter).getNormalDrawable()));
                }
            }

        }
    }

    /**
     * When initially is true, the seek bar restarts at 0 and drives the filter through
     * SeekBarListener. Otherwise the filter's stored strength is restored and the image
     * resets to the rotated preview. Every other stacked filter is then baked in, and only
     * afterwards is this filter made active, so the seek bar moves one filter on top of the rest.
     * Made active earlier, it would be replaced by the group. Exceptions are printed and ignored.
     */
    public final void applyFilterSeek(Filter filter, boolean initially) {
        try {
            if (initially) {
                seekBar.setVisibility(View.VISIBLE);
                seekBar.setProgress(0);
                setActiveFilter(filter);
                seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            } else {
                seekBar.setVisibility(View.VISIBLE);

                restoreFilterProgress(filter);
                Log.e("XXXXXX", "XXXXOnSeekStart");
                gpuImageView.setImage(rotateBitmap(loadPreview(), rotation));
                gpuImageView.setFilter(new BrightnessFilter(0));

                removeOtherFilters(filter.getType());
                setActiveFilter(filter);
                seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, filter));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showImage(Bitmap bitmap) {
        gpuImageView.setImage(bitmap);
    }

    /**
     * Asks the view to turn its display by 90 degrees; the rotation field used for the preview and
     * the save is not changed here.
     */
    public final void rotate90(int deg) {
        gpuImageView.set90Rotation(Rotation.ROTATION_90);
    }

    /**
     * Registers the saved path with the media scanner, whose callback goes to
     * ScanCompletedListener. fos is closed and the progress dialog dismissed in finally whether or
     * not the scan request succeeded.
     */
    public final void scanAndClose(FileOutputStream fos, String savedPathFull) {
        try {
            MediaScannerConnection.scanFile(getContext(), new String[]{savedPathFull}, null, new ScanCompletedListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            loadingDialog.dismiss();

        }
    }

    /**
     * Fits the bitmap inside the box and keeps its aspect ratio. For 800x600 into 400x400 the
     * ratio is 1.33, not above 1, so the width is 400 and the height 400/1.33 = 300. For 600x800
     * the ratio is 0.75, so the height is 400 and the width 400*0.75 = 300.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int reqWidth, int reqHeight) {
        if (reqHeight > 0 && reqWidth > 0) {
            int finalWidth, finalHeight;
            float width = bitmapToScale.getWidth();
            float height = bitmapToScale.getHeight();
            float ratioBitmap = width / height;
            float ratioMax = (float) reqWidth / reqHeight;

            //Fit the bitmap inside the requested size, keeping its aspect ratio
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) (reqHeight * ratioBitmap);
                finalHeight = reqHeight;
            } else {
                finalHeight = (int) (reqWidth / ratioBitmap);
                finalWidth = reqWidth;
            }
            return Bitmap.createScaledBitmap(bitmapToScale, finalWidth, finalHeight, true);
        }
        // A zero or negative requested size returns the input unchanged.
        return bitmapToScale;
    }

    /**
     * Matches by filter id, not object identity, so a fresh instance of a stacked filter type
     * counts as present; a null or empty stack gives false.
     */
    public final boolean isFilterInStack(Filter filter) {
        if (filterStack != null && filterStack.size() > 0) {
            for (FilterLevel f : filterStack) {
                if (filter.getType() == f.getFilter().getType()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The pattern uses hyphens instead of colons so the text can be part of a file name; HH is the
     * 24-hour field, so a morning and an evening save get different names.
     */
    public final String buildFileName(String fileName) {
        String timeStampFile = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(
                new Date());
        return fileName + timeStampFile;
    }

    /**
     * When show is true: hides the effect labels and top bar, shows the edit panel and anchors the
     * divider and image holder above it. It then adds one thumbnail item per filter option. When
     * false: removes the thumbnails, restores the top bar layout and calls applyFilterSeek with no
     * filter.
     */
    public final void toggleEditPanel(boolean show) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();

        if (show) {
            rootView.findViewById(R.id.lnt_effecttxt_holder).setVisibility(View.GONE);
            rootView.findViewById(R.id.topBar).setVisibility(View.GONE);

            seekBar.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.lnr_Edit_panel).setVisibility(View.VISIBLE);

            gpuImageView.setImage(rotateBitmap(loadPreview(), rotation));


            // addRule replaces any earlier ABOVE anchor, so the two branches swap the anchor
            // between the edit panel and the top bar.
            params.addRule(RelativeLayout.ABOVE, R.id.lnr_Edit_panel);
            dividerView.setLayoutParams(params);


            RelativeLayout.LayoutParams paramsImgHolder = (RelativeLayout.LayoutParams) imageHolder.getLayoutParams();
            paramsImgHolder.addRule(RelativeLayout.ABOVE, R.id.lnr_Edit_panel);
            imageHolder.setLayoutParams(paramsImgHolder);

            // Each thumbnail is the cached preview stretched to a square of filter_img_measure, so
            // its ratio is not kept. It is then rendered off-screen with the option's preview
            // filter.
            float filterImageMeasure = getContext().getResources().getDimension(R.dimen.filter_img_measure);

            /**
             * Adding filter names and thumbnails to the horizontal scroll
             */
            LinearLayout filtersHolder = rootView.findViewById(R.id.lnr_container_filters);
            for (FilterOption f : filterOptions) {

                ImageView thumbnail;
                TextView filterLabel;
                RelativeLayout item;

                item = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.raw_item_img_edt_filter, null);
                filterLabel = item.findViewById(R.id.txt_filtername);
                filterLabel.setText(f.getName());
                Bitmap preview = loadPreview();
                if (preview != null) {

                    thumbnail = item.findViewById(R.id.img_thump_filter);
                    Bitmap scaledPreview =
                            Bitmap.createScaledBitmap(
                                    loadPreview()
                                    , (int) filterImageMeasure, (int) filterImageMeasure, false);

                    Bitmap filteredImage = applyFilterToBitmap(scaledPreview, f.getPreviewFilter());
                    thumbnail.setImageBitmap(filteredImage);

                }


                // The item's click listener receives the option and its label.
                item.setOnClickListener(new FilterClickListener(this, f, filterLabel));

                filterLabels.add(filterLabel);

                filtersHolder.addView(item);

            }
        } else {

            RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
            dividerParams.addRule(RelativeLayout.ABOVE, R.id.topBar);
            LinearLayout filtersHolder = rootView.findViewById(R.id.lnr_container_filters);
            // Removing the items means the next opening of the panel does not add a second set of
            // thumbnails.
            filtersHolder.removeAllViews();
            rootView.findViewById(R.id.lnt_effecttxt_holder).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.topBar).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.lnr_Edit_panel).setVisibility(View.GONE);
            dividerView.setLayoutParams(dividerParams);
            RelativeLayout.LayoutParams paramsImgHolder = (RelativeLayout.LayoutParams) imageHolder.getLayoutParams();
            paramsImgHolder.addRule(RelativeLayout.ABOVE, R.id.topBar);
            imageHolder.setLayoutParams(paramsImgHolder);

            applyFilterSeek(null, false);
        }
    }

    /**
     * Renders off-screen with a new FilterProcessor, leaving the visible view's image and filter
     * untouched.
     */
    public Bitmap applyFilterToBitmap(Bitmap bitmap, Filter filter) {

        FilterProcessor processor = new FilterProcessor(getActivity());
        processor.setImage(bitmap);
        processor.setFilter(filter);
        return processor.getFilteredBitmap();

    }

    /**
     * Builds a group from every stacked filter except currentfilterId and bakes its output into
     * the view's image. With a null or empty stack, the image and filter are left as they are.
     */
    public final void removeOtherFilters(int currentfilterId) {
        if (filterStack != null && filterStack.size() > 0) {

            filterGroup = new FilterGroup();
            for (FilterLevel filter : filterStack) {
                Log.e("PredFilterStack", "FilterID : " + filter.getFilter().getType() + ", Filter Strengtth:" + filter.getStrength() +
                        " Filter Strengtth:");
                if (currentfilterId != filter.getFilter().getType()) {
                    filterGroup.addFilter(filter.getFilter());
                }
            }
            gpuImageView.setFilter(filterGroup);
            gpuImageView.setImage(gpuImageView.getGPUImage().getFilteredBitmap());
        }
    }

    /**
     * Every change of active filter also replaces the EffectController; saveImage calls update on
     * it to apply the stored strength.
     */
    public final void setActiveFilter(Filter filter) {
        gpuImageView.setFilter(filter);
        currentFilter = new EffectController(filter);
    }



    /**
     * Puts the seek bar at the strength stored for this filter id, taking the first match, or at 0
     * when the filter is not stacked.
     */
    public final void restoreFilterProgress(Filter filter) {
        if (isFilterInStack(filter)) {
            for (FilterLevel f : filterStack) {
                if (f.getFilter().getType() == filter.getType()) {
                    seekBar.setProgress(f.getStrength());
                    break;
                }
            }

        } else {
            seekBar.setProgress(0);
        }
    }

    /**
     * Returns a rotated copy sized to the rotated bounds; on any exception the input comes back
     * unrotated.
     */
    public static Bitmap rotateBitmap(Bitmap original, float angle) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            original = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return original;
    }


    /**
     * Reads the GPU-rendered bitmap, rotates it by rotation and compresses it into fos. Quality
     * setting 2, the default, gives 100; 1 gives 75; 0 gives 50; any other value writes nothing.
     * Runs inside SaveImageTask's background work.
     */
    public String saveBitmapToFile(String fileName, FileOutputStream fos) {

        String savedPathFull = "";
        Bitmap bitmap = gpuImageView.getGPUImage().getFilteredBitmap();
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Log.e("AbsoluteAngle", "AbsoluteAngle:" + rotation);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (prefs.getInt("pdfquality",2) == 2) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } else if (prefs.getInt("pdfquality",2) == 1) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
        } else if (prefs.getInt("pdfquality",2) == 0) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
        }

        savedPathFull = (saveDir == null ? linsUtils.imagesDirectory : saveDir + File.separator) + fileName + ".jpg";

        return savedPathFull;
    }

    /**
     * These static accessors let listener classes in the package reach fragment fields and
     * methods.
     */
    public static View getRootView(FilterEditFragment fragment) {
        return fragment.rootView;
    }

    public static ImageView getBackButton(FilterEditFragment fragment) {
        return fragment.backButton;
    }

    public static String getFilterMode(FilterEditFragment fragment) {
        return fragment.filterMode;
    }

    public static String setFilterMode(FilterEditFragment fragment, String mode) {
        fragment.filterMode = mode;
        return mode;
    }

    public static int setStrength(FilterEditFragment fragment, int value) {
        fragment.strength = value;
        return value;
    }

    public static void triggerSave(FilterEditFragment fragment) {
        fragment.saveImage();
    }

    public static void triggerApplySeek(FilterEditFragment fragment, Filter filter, boolean init) {
        fragment.applyFilterSeek(filter, init);
    }

    public static void triggerRotate90(FilterEditFragment fragment, int deg) {
        fragment.rotate90(deg);

    }

    public static void triggerEditPanel(FilterEditFragment fragment, boolean mode) {
        fragment.toggleEditPanel(mode);
    }

    public static boolean isFilterApplied(FilterEditFragment fragment, Filter filter) {
        return fragment.isFilterInStack(filter);
    }

    public static Bitmap getPreviewOf(FilterEditFragment fragment) {
        return fragment.loadPreview();
    }

    public static GPUImageView getGpuImageView(FilterEditFragment fragment) {
        return fragment.gpuImageView;
    }

    public static EffectController getCurrentFilter(FilterEditFragment fragment) {
        return fragment.currentFilter;
    }

    public static MySeekBar getSeekBar(FilterEditFragment fragment) {
        return fragment.seekBar;
    }

    public static Bitmap getPreviewCache(FilterEditFragment fragment) {
        return fragment.previewBitmap;
    }

    public static ArrayList<TextView> getFilterLabels(FilterEditFragment fragment) {

        return fragment.filterLabels;
    }

    public static ArrayList<FilterLevel> getFilterStack(FilterEditFragment fragment) {

        return fragment.filterStack;
    }

    public ArrayList<FilterLevel> getFilterStack() {
        return filterStack;
    }

    /**
     * Untyped AsyncTask: doInBackground writes the image and keeps its path; onPostExecute, on the
     * main thread, passes the stream and path to finishSave.
     */
    class SaveImageTask extends AsyncTask {
        public final String fileName;
        public final FileOutputStream fos;
        public String savedPath;

        public SaveImageTask(String fileName, FileOutputStream fos) {
            this.fileName = fileName;
            this.fos = fos;
        }

        @Override
        public Object doInBackground(Object[] params) {

            savedPath = saveBitmapToFile(fileName, fos);


            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            finishSave(FilterEditFragment.this, fos, savedPath);
            super.onPostExecute(o);
        }
    }

    /**
     * Mode "gb": applies applyDefaultEffect to the rotated preview, then lets the seek bar drive a
     * brightness filter starting from 0.
     */
    private class GrayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            highlightMode(2);
            filterMode = "gb";
            strength = 50;
            try {
                gpuImageView.setImage(linsUtils.applyDefaultEffect(rotateBitmap(loadPreview(), rotation), getContext()));
                applyFilterSeek(new BrightnessFilter(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows a modal progress dialog, then posts the save 100 ms later. This gives the main thread
     * a chance to draw the dialog before saveImage decodes and renders the full image.
     */
    class DoneClickListener implements View.OnClickListener {
        // Outer fragment, used by SaveImageRunnable to start the save
        final FilterEditFragment fragment = FilterEditFragment.this;

        @Override
        public void onClick(View v) {
            loadingDialog = new Dialog(getContext());
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_progress);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();

            handler = new Handler();
            handler.postDelayed(new SaveImageRunnable(this), 100);
        }
    }

    /**
     * Mode "mc": hides the seek bar and shows processBitmap's output for the rotated preview; no
     * strength applies.
     */
    private class MagicClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            highlightMode(0);
            strength = 0;
            filterMode = "mc";
            seekBar.setVisibility(View.GONE);

            gpuImageView.setImage(linsUtils.processBitmap(rotateBitmap(loadPreview(), rotation), getContext()));

        }
    }

    /**
     * Mode "bw": bakes zero saturation into the rotated preview, then lets the seek bar drive a
     * contrast filter starting from 0. Nothing happens if the preview or the view is missing.
     */
    private class BwClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            highlightMode(3);
            filterMode = "bw";
            strength = 50;
            if (loadPreview() != null) {
                if (gpuImageView != null) {
                    gpuImageView.setImage(rotateBitmap(loadPreview(), rotation));


                    gpuImageView.setFilter(new SaturationFilter(0));
                    gpuImageView.setImage(gpuImageView.getGPUImage().getFilteredBitmap());

                    applyFilterSeek(new ContrastFilter(), true);
                }
            }
        }
    }

    /**
     * Mode "ed": resets the seek bar and opens the adjustment panel, which shows the rotated
     * preview and builds the thumbnails.
     */
    private class AdjustClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            highlightMode(4);

            filterMode = "ed";
            seekBar.setProgress(0);
            gpuImageView.setImage(previewBitmap);
            toggleEditPanel(true);
        }
    }

    /**
     * Mode "o": hides the seek bar and shows the rotated preview with no effect applied.
     */
    private class OriginalClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {


            filterMode = "o";
            strength = 0;
            highlightMode(1);
            seekBar.setVisibility(View.GONE);
            gpuImageView.setImage(rotateBitmap(loadPreview(), rotation));


        }
    }
}
