/*
 * Subscription purchase screen. onCreate builds a BillingHelper with the key string read into
 * linsUtils at startup, starts its setup, and wires five plan rows and a close button to listener
 * classes. Those listeners call back through the static accessors at the bottom to store the
 * receiver and the queried subscriptions, push prices into the rows and start purchases. Purchase
 * results return through onActivityResult, which the helper handles first, and onReceived
 * re-queries the inventory when the receiver fires. onDestroy unregisters the receiver and
 * disposes the helper.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.main.billing.CloseClickListener;
import app.main.billing.InventoryQueryListener;
import app.main.billing.LifetimePurchaseClickListener;
import app.main.billing.OneMonthClickListener;
import app.main.billing.OneYearClickListener;
import app.main.billing.PremiumPurchaseFinishedListener;
import app.main.billing.PremiumSetupListener;
import app.main.billing.SixMonthClickListener;
import app.main.billing.SubscriptionPurchaseFinishedListener;
import app.main.billing.ThreeMonthClickListener;
import app.pdfcreate.BillingHelper;
import app.pdfcreate.Purchase;
import app.pdfcreate.Subscription;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.IabBroadcastReceiver;
import camerascanner.photoscanner.pdfconverter.utils.IabException;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.util.ArrayList;

public class Activity_PremiumSub extends AppCompatActivity implements IabBroadcastReceiver.ReceiveCallback {

  public RelativeLayout lifelongLayout, yearLayout, sixMonthLayout, threeMonthLayout, monthLayout;
  public ImageView closeImage;
  public TextView lifelongPrice, yearPrice, sixMonthPrice, threeMonthPrice, monthPrice;
  public BillingHelper billingHelper;
  /**
   * Set only through setSubscriptions from outside this class, and read only through
   * getSubscriptions.
   */
  public ArrayList<Subscription> subscriptions;
  public IabBroadcastReceiver broadcastReceiver;

  /**
   * The listeners are created as field initializers with this activity as argument, so they exist
   * before onCreate runs and stay tied to this instance.
   */
  public BillingHelper.InventoryQueryListener inventoryListener = new InventoryQueryListener(this);

  public final BillingHelper.PurchaseFinishedListener purchaseListener =
      new SubscriptionPurchaseFinishedListener(this);

  public final BillingHelper.PurchaseFinishedListener consumeListener =
      new PremiumPurchaseFinishedListener(this);

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // billingHelper is null after onDestroy has disposed it; a result arriving then is dropped
    // without reaching the superclass either.
    if (billingHelper == null) return;
    // The helper returns false for results it does not own, and only those fall through to the
    // default handling.
    if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
      super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_subscription);
    // The key is the value the application's onCreate read from native code, so this depends on
    // that startup step having completed.
    billingHelper = new BillingHelper(Activity_PremiumSub.this, linsUtils.licenseHashKeyA);
    billingHelper.startSetup(new PremiumSetupListener(this));
    closeImage = findViewById(R.id.img_close_activity);
    lifelongLayout = findViewById(R.id.rel_item_lifelongsub);
    yearLayout = findViewById(R.id.rel_item_yearsub);
    sixMonthLayout = findViewById(R.id.rel_item_sixmonthsub);
    threeMonthLayout = findViewById(R.id.rel_item_threemonthsub);
    monthLayout = findViewById(R.id.rel_item_monthsub);
    lifelongPrice = findViewById(R.id.txt_life_price);
    yearPrice = findViewById(R.id.txt_year_price);
    sixMonthPrice = findViewById(R.id.txt_sixmonth_price);
    threeMonthPrice = findViewById(R.id.txt_threemonth_price);
    monthPrice = findViewById(R.id.txt_month_price);
    closeImage.setOnClickListener(new CloseClickListener(this));
    lifelongLayout.setOnClickListener(new LifetimePurchaseClickListener(this));
    yearLayout.setOnClickListener(new OneYearClickListener(this));
    sixMonthLayout.setOnClickListener(new SixMonthClickListener(this));
    threeMonthLayout.setOnClickListener(new ThreeMonthClickListener(this));
    monthLayout.setOnClickListener(new OneMonthClickListener(this));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      if (broadcastReceiver != null) {
        unregisterReceiver(broadcastReceiver);
      }
      if (billingHelper != null) {
        // Nulling the reference after dispose makes a later onActivityResult return early.
        billingHelper.dispose();
        billingHelper = null;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Expects at least five entries, ordered month, three months, six months, year and lifelong at
   * indexes 0 to 4. A shorter list throws at the first get(4), so no price is shown.
   */
  public final void updatePrices(ArrayList<Subscription> skus) {
    lifelongPrice.setText(skus.get(4).getPrice());
    yearPrice.setText(skus.get(3).getPrice());
    sixMonthPrice.setText(skus.get(2).getPrice());
    threeMonthPrice.setText(skus.get(1).getPrice());
    monthPrice.setText(skus.get(0).getPrice());
  }

  public final void launchPurchase(String skuid) {
    try {
      // Launches with the "subs" type, the number 911, no extra argument and an empty payload. The
      // outcome goes to purchaseListener, and a failure to launch is only printed.
      String payload = "";
      billingHelper.launchPurchaseFlow(Activity_PremiumSub.this, skuid, "subs", null, 911,
          purchaseListener, payload);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onReceived() {
    try {
      // The refreshed inventory is delivered asynchronously to inventoryListener.
      billingHelper.queryInventory(inventoryListener);
    } catch (IabException exception) {
    }
  }

  public boolean finishTask(Purchase purchase) {
    // Delegates to the purchase and reports true regardless of what process returns.
    purchase.process();
    return true;
  }

  /**
   * These static accessors let the listener classes reach this activity's fields and methods; each
   * takes the activity as its first argument. This one returns the value it stores.
   */
  public static IabBroadcastReceiver setBroadcastReceiver(
      Activity_PremiumSub activity_premiumSub, IabBroadcastReceiver iabBroadcastReceiver) {
    return activity_premiumSub.broadcastReceiver = iabBroadcastReceiver;
  }

  public static void updatePrices(Activity_PremiumSub activity_premiumSub, ArrayList arrayList) {
    // The raw list is passed on unchecked, so its elements must be Subscription, or a
    // ClassCastException is thrown when updatePrices reads them.
    activity_premiumSub.updatePrices(arrayList);
  }

  public static void startPurchaseFlow(
      Activity_PremiumSub activity_premiumSub, String productSKU) {
    activity_premiumSub.launchPurchase(productSKU);
  }

  public static BillingHelper getBillingHelper(Activity_PremiumSub activity_premiumSub) {
    return activity_premiumSub.billingHelper;
  }

  public static IabBroadcastReceiver getBroadcastReceiver(
      Activity_PremiumSub activity_premiumSub) {
    return activity_premiumSub.broadcastReceiver;
  }

  public static ArrayList getSubscriptions(Activity_PremiumSub activity_premiumSub) {
    return activity_premiumSub.subscriptions;
  }

  public static ArrayList setSubscriptions(
      Activity_PremiumSub activity_premiumSub, ArrayList arrayList) {
    return activity_premiumSub.subscriptions = arrayList;
  }
}
