/*
 * Sets up process-wide state once at startup. Multidex is installed before anything else, the
 * native library is loaded, and four key strings are read from native methods into static fields
 * of linsUtils. The shared ImageLoader singleton is then configured, and the instance is published
 * through a static field. Other classes read those linsUtils fields, so they hold their values
 * only after onCreate has run.
 */
package camerascanner.photoscanner.pdfconverter;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

public class MyApplication extends Application {

  public static MyApplication instance;

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be loaded
    // by the time any startup code touches them.
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    try {
      // Must come before the native getters below, which are bound from this library.
      System.loadLibrary("native-lib");
    } catch (Exception | UnsatisfiedLinkError ex) {
      ex.printStackTrace();
    }

    try {
      linsUtils.licenseKeyOne = getambauid();
      linsUtils.licenseKeyThree = getamadvbauid();
      linsUtils.licenseKeyTwo = getamintestuid();
      linsUtils.licenseHashKeyA = getBillingKey();
    } catch (Exception | UnsatisfiedLinkError ex) {
      ex.printStackTrace();
    }

    ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
    builder.defaultDisplayImageOptions(linsUtils.imageOptions);
    // Both loader executors are AsyncTask's shared serial executor, so image tasks run one at a
    // time and queue behind any other serial AsyncTask in the process.
    builder.taskExecutor(AsyncTask.SERIAL_EXECUTOR);
    builder.taskExecutorForCachedImages(AsyncTask.SERIAL_EXECUTOR);
    builder.threadPoolSize(10);


    ImageLoaderConfiguration config = builder.build();
    ImageLoader.getInstance().init(config);


    // Replaces the VM policy with an empty one
    StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(vmPolicyBuilder.build());

    // Assigned last, so instance stays null until everything above has finished.
    instance = this;
  }

  public static native String getBillingKey();

  public static native String getambauid();

  public static native String getamadvbauid();

  public static native String getamintestuid();
}
