/*
 * Shows the contents of one batch folder chosen by the launching intent. The "url" extra names
 * either a file inside the folder or, when the "odfbatch" flag is set, the folder itself. The
 * folder's name becomes the title, and its absolute path is handed under the "dir" argument to
 * either an image-folder or a PDF-folder fragment. A native ad is requested unless ads have been
 * removed.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MenuItem;

import app.ads.AdHelper;
import app.pdf.ui.ImageFolderFragment;
import app.pdf.ui.PdfFolderFragment;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class Activity_BatchScanDirectory extends AdActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bacth_scanned_directory);
    //noinspection ConstantConditions
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    Log.e("Directory", "" + getIntent().getStringExtra("dir"));
    try {
      File parentDir = new File(getIntent().getStringExtra("url")).getParentFile();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
// The string is posted before the fragment is added, so only subscribers already registered on the
// default EventBus receive it.
if(getIntent().getBooleanExtra(linsUtils.nbKey,false)){
  EventBus.getDefault().post("filedlted");
}
    File batchDir;
    // Without the flag, "url" is a file, so getParentFile gives the folder: "/x/batch1/p1.jpg"
    // yields "/x/batch1" and the title "batch1". With the flag, the path is used as is.
    if (!getIntent().getBooleanExtra("odfbatch", false)) {
      batchDir = new File(getIntent().getStringExtra("url")).getParentFile();
      getSupportActionBar().setTitle(batchDir.getName());
    } else {
      batchDir = new File(getIntent().getStringExtra("url"));
      getSupportActionBar().setTitle(batchDir.getName());
    }
    Bundle bundle = new Bundle();
    bundle.putString("dir", batchDir.getAbsolutePath());

    if (!getIntent().getBooleanExtra("odfbatch", false)) {
      // Runs only on first creation, because after a restore the fragment manager recreates the
      // earlier fragment, and adding another would stack a duplicate in the container.
      if (savedInstanceState == null) {
        Fragment folderFragment = new ImageFolderFragment();
        folderFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
            .add(R.id.container, folderFragment, "list view").commit();

      }
    } else {
      if (savedInstanceState == null) {
        Fragment folderFragment = new PdfFolderFragment();
        folderFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
            .add(R.id.container, folderFragment, "list view").commit();

      }
    }
    if (!linsUtils.adsRemoved) AdHelper.loadNativeAd(this,false,true,true,adView);

  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The up arrow enabled in onCreate simply closes this screen.
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

  }
}
