/*
 * Full-screen pager over the image paths passed in the "data" extra, starting at the "index"
 * extra. For the current page, setupControls rebinds the export, delete and share buttons to
 * listeners that capture that position, and it rebuilds the two snackbars. PageChangeListener
 * reaches it through showPage. PDF progress arrives as String events on the main thread: the
 * pre-execute event shows a progress snackbar, and a post-execute event shows a created snackbar
 * whose action opens what the message names. refreshPages rebuilds the pager and steps back a
 * page.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ads.AdHelper;
import app.main.billing.DeleteClickListener;
import app.main.billing.ExportPdfClickListener;
import app.main.billing.OpenPdfClickListener;
import app.main.billing.PageChangeListener;
import app.main.billing.ShareClickListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.extras.EventBusActivity;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import camerascanner.photoscanner.pdfconverter.widgets.TouchImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;

public class Activity_pager_Preview_Images extends EventBusActivity {
  public ViewPager viewPager;
  public TextView exportPdfText, deleteText, shareText;
  public ArrayList<String> imagePaths;
  public Snackbar creatingSnackbar, createdSnackbar;
  public LinearLayout rootLayout;

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @SuppressLint("NewApi")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_preview_image_holder);
    //noinspection ConstantConditions
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    exportPdfText = findViewById(R.id.txt_export_pdf);
    deleteText = findViewById(R.id.txt_delete);
    shareText = findViewById(R.id.txt_share);
    if (!linsUtils.adsRemoved) AdHelper.loadNativeAd(this,false,true,true,adView);
    try {
      // A missing "sender" extra makes equals throw, and the catch absorbs it, so the button row
      // stays visible; only "config" hides it.
      if (getIntent().getStringExtra("sender").equals("config")) {
        findViewById(R.id.lnr_button_holder).setVisibility(View.GONE);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    viewPager = findViewById(R.id.view_pager);
    rootLayout = findViewById(R.id.rel_root);
    Intent intent = getIntent();
    // The adapter reads this field on every call rather than keeping its own list, so a null list
    // shows zero pages through getCount's catch.
    imagePaths = intent.getStringArrayListExtra("data");
    PreviewPagerAdapter previewPagerAdapter =
        new PreviewPagerAdapter(this);
    viewPager.setAdapter(previewPagerAdapter);
    viewPager.setCurrentItem(intent.getIntExtra("index", 0));
    // The change listener is registered only on the next line, so setCurrentItem above does not
    // reach it; the starting page's controls are therefore bound directly here.
    setupControls(intent.getIntExtra("index", 0));
    viewPager.addOnPageChangeListener(new PageChangeListener(this));
    Drawable deleteIcon = AppCompatResources.getDrawable(this, R.drawable.vector_delete);
    deleteText.setCompoundDrawablesWithIntrinsicBounds(deleteIcon, null, null, null);
    Drawable pdfIcon = AppCompatResources.getDrawable(this, R.drawable.vector_pdf);
    exportPdfText.setCompoundDrawablesWithIntrinsicBounds(pdfIcon, null, null, null);
    Drawable shareIcon = AppCompatResources.getDrawable(this, R.drawable.vector_share);
    shareText.setCompoundDrawablesWithIntrinsicBounds(shareIcon, null, null, null);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public final void setupControls(int index) {
    // Each listener captures index, so they must be rebound whenever the current page changes, or
    // the buttons would act on the page they were built for.
    exportPdfText.setOnClickListener(new ExportPdfClickListener(this, index));
    deleteText.setOnClickListener(new DeleteClickListener(this, index));
    shareText.setOnClickListener(new ShareClickListener(this, index));
    // Both snackbars are rebuilt on each page change, and onMessageEvent acts on whichever pair
    // was built last.
    creatingSnackbar = Snackbar.make(rootLayout, getString(R.string.creating) + " PDF",
        Snackbar.LENGTH_INDEFINITE);
    // The progress bar is added to the parent of the snackbar's message text, so it sits beside
    // the text for as long as the indefinite snackbar is shown.
    ViewGroup group =
        (ViewGroup) creatingSnackbar.getView().findViewById(R.id.snackbar_text).getParent();
    ProgressBar pdfProgress = new ProgressBar(this);
    TextView creatingText = creatingSnackbar.getView().findViewById(R.id.snackbar_text);
    creatingText.setTextColor(getResources().getColor(R.color.colorPrimary));

    //noinspection ConstantConditions
    group.addView(pdfProgress);
    createdSnackbar =
        Snackbar.make(rootLayout, "PDF" + " " + getString(R.string.created),
            Snackbar.LENGTH_INDEFINITE);
    TextView createdText = createdSnackbar.getView().findViewById(R.id.snackbar_text);
    createdText.setTextColor(getResources().getColor(R.color.colorPrimary));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(String msg) {
    if (msg != null) {
      // The pre-execute event needs an exact match, but the post-execute one only needs
      // containment, because the whole message is then passed on to OpenPdfClickListener and may
      // carry more than the event text.
      if (msg.equals(linsUtils.onPreExecuteEvent)) {
        creatingSnackbar.show();
      } else if (msg.contains(linsUtils.onPostExecuteEvent)) {
        if (creatingSnackbar != null && creatingSnackbar.isShown()) {
          try {
            creatingSnackbar.dismiss();
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
        createdSnackbar.setAction(getResources().getString(R.string.view),
            new OpenPdfClickListener(this, msg));
        createdSnackbar.show();
      }
    }
  }

  /**
   * Rebuilds the adapter from the current imagePaths and steps back one page: position 3 shows
   * page 2, while position 0 finishes the activity instead. The context is cast to this class
   * without a check, so it must be this activity.
   */
  public void refreshPages(Context context, int position) {
    PreviewPagerAdapter previewPagerAdapter =
        new PreviewPagerAdapter(
            context);
    ((Activity_pager_Preview_Images) context).viewPager.setAdapter(previewPagerAdapter);
    if (position > 0) {
      ((Activity_pager_Preview_Images) context).viewPager.setCurrentItem(position - 1);
      ((Activity_pager_Preview_Images) context).setupControls(position - 1);
    } else {
      ((Activity) context).finish();
    }

    previewPagerAdapter.notifyDataSetChanged();
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  public static void showPage(
      Activity_pager_Preview_Images activity, int position) {
    activity.setupControls(position);
  }

  /**
   * Builds each page on demand from the activity's imagePaths, using the list's current contents
   * at the time of each call.
   */
  public class PreviewPagerAdapter extends PagerAdapter {
    public Activity_pager_Preview_Images activity;

    public PreviewPagerAdapter(Context context) {
      this.activity = (Activity_pager_Preview_Images) context;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Each page is keyed by its own root view, which is what instantiateItem returns and
      // destroyItem removes, so an identity check is enough.
      return view == object;
    }

    @SuppressLint("NewApi")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      try {
        // A null imagePaths throws here and is reported as zero pages.
        return activity.imagePaths.size();
      } catch (Exception ex) {
        return 0;
      }
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
      LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
      // Not attached to the container at inflation time, because it is added explicitly below with
      // full-size layout params.
      View view =
          layoutInflater.inflate(R.layout.fragment_image_preview, container, false /* attachToRoot */);
      //noinspection ConstantConditions
      TouchImageView imagePreview = view.findViewById(R.id.img_preview);
      TextView fileNameTextView = view.findViewById(R.id.txt_flename);
      DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
      builder.cacheInMemory(true);
      builder.cacheOnDisk(true);
      builder.considerExifParams(false);
      // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory for large scans at
      // the cost of alpha and colour depth.
      builder.bitmapConfig(Bitmap.Config.RGB_565);
      // A Handler created here binds to the calling thread's looper, the main thread, so loader
      // callbacks are posted back to it.
      builder.handler(new Handler());
      DisplayImageOptions options = builder.build();
      fileNameTextView.setText(new File(activity.imagePaths.get(position)).getName());
      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          imagePreview.setImageDrawable(ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(activity.imagePaths.get(position)))));
        } else {
          ImageLoader.getInstance()
              .displayImage("file://" + activity.imagePaths.get(position), imagePreview, options);

        }
      } catch (Exception ex) {
        // A decode failure leaves the preview empty, but the page is still added, so the page
        // count stays consistent.
        ex.printStackTrace();
      }
      container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      return view;
    }
  }
}
