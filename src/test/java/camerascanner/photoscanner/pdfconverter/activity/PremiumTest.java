/*
 * Tests the premium flow from MainActivity's drawer: start-up queries BillingStore, the Premium
 * item opens Activity_PremiumSub, which shows each plan's price from BillingStore and, on a plan
 * click, either shows an error toast while the store is unpaid or records premium, thanks the user
 * and returns to MainActivity. Premium state is the static linsUtils.adsRemoved together with the
 * drawer item and badge that follow it. The paid flag and adsRemoved are static, so reset() puts
 * both back after every test.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.TestSupport;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import store.BillingStore;

/** Premium (J19): the drawer's premium screen, purchases through the store stand-in, the check at start. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * File.delete removes a folder only when it is empty, so folders start-up made stay when they
     * still hold files.
     */
    @After
    public void reset() {
        BillingStore.setPaid(false);
        linsUtils.adsRemoved = false;
        new File(linsUtils.imagesDirectory).delete();
        new File(linsUtils.pdfDirectory).delete();
        new File(linsUtils.cacheFilePath).getParentFile().delete();
    }

    /** Starts MainActivity with storage granted; its setup queries the store (setupBilling). */
    private static MainActivity startMain(Intent intent) {
        TestSupport.grantStorageAndCamera();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.idle();
        return main;
    }

    /** Taps the drawer's Premium item and starts the screen from the intent the app built. */
    private static Activity_PremiumSub openPremium(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's action through the menu without opening the
        // drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_premium, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_PremiumSub.class.getName(), intent.getComponent().getClassName());
        Activity_PremiumSub screen = Robolectric.buildActivity(Activity_PremiumSub.class, intent).setup().get();
        TestSupport.idle();
        return screen;
    }

    /**
     * Premium shows in three places that must agree: adsRemoved, the drawer's premium item hidden,
     * and the premium badge visible.
     */
    private static void assertPremium(MainActivity main, boolean premium) {
        assertEquals(premium, linsUtils.adsRemoved);
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(!premium, nav.getMenu().findItem(R.id.nav_premium).isVisible());
        assertEquals(premium ? View.VISIBLE : View.GONE, main.findViewById(R.id.img_premium_badge).getVisibility());
    }

    /** Clicks a plan row and checks that the app goes back to MainActivity after a paid purchase. */
    private static Intent buyAndExpectReturn(Activity_PremiumSub screen, int row) {
        screen.findViewById(row).performClick();
        TestSupport.idle();
        // The thanks toast, adsRemoved and finishing must all follow the click once queued work
        // has run.
        assertEquals(screen.getString(R.string.thsaksforsub), ShadowToast.getTextOfLatestToast());
        assertTrue(linsUtils.adsRemoved);
        assertTrue(screen.isFinishing());
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Only the CLEAR_TOP bit is tested; other flags may be set alongside it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return back;
    }

    @Test
    public void plansShownAndPurchaseEndsUnpaid() {
        MainActivity main = startMain(new Intent());
        assertPremium(main, false);
        Activity_PremiumSub screen = openPremium(main);
        // skus[i] pairs with prices[i]: each price view must show the price BillingStore gives for
        // that product id.
        String[] skus = {"onemonthsubscription", "threemonth", "sixmonth", "oneyear", "scannerlifetime"};
        int[] prices = {R.id.txt_month_price, R.id.txt_threemonth_price, R.id.txt_sixmonth_price,
                R.id.txt_year_price, R.id.txt_life_price};
        for (int i = 0; i < skus.length; i++) {
            assertEquals(BillingStore.getPrice(skus[i]), ((TextView) screen.findViewById(prices[i])).getText().toString());
        }
        // While unpaid, both the monthly and lifetime rows end with the purchase-error toast, and
        // the screen neither finishes nor starts anything.
        for (int row : new int[] {R.id.rel_item_monthsub, R.id.rel_item_lifelongsub}) {
            screen.findViewById(row).performClick();
            TestSupport.idle();
            assertEquals(screen.getString(R.string.purchaseerrr), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertPremium(main, false);
    }

    @Test
    public void paidSubscriptionRecordedAndAdsOffAtNextStart() {
        BillingStore.setPaid(true);
        MainActivity main = startMain(new Intent());
        assertPremium(main, false); // paid, but nothing owned yet
        Activity_PremiumSub screen = openPremium(main);
        Intent back = buyAndExpectReturn(screen, R.id.rel_item_yearsub);
        // A new start reads the premium state from the store's inventory again.
        linsUtils.adsRemoved = false;
        assertPremium(startMain(back), true);
    }

    @Test
    public void paidLifetimeAndStoreBroadcastTurnAdsOff() {
        BillingStore.setPaid(true);
        MainActivity main = startMain(new Intent());
        Activity_PremiumSub screen = openPremium(main);
        buyAndExpectReturn(screen, R.id.rel_item_lifelongsub);
        // The running main screen re-reads the inventory when the store announces updated purchases.
        linsUtils.adsRemoved = false;
        // adsRemoved was cleared just before, so only the re-read triggered by this broadcast can
        // set it again.
        main.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        TestSupport.idle();
        assertPremium(main, true);
    }
}
