/*
 * Robolectric tests that start MainActivity from the package's launch intent and check its
 * storage-permission start-up, file lists, drawer and toolbar navigation, back-key handling, rate
 * prompt and ad area through the views, dialogs and started intents it leaves behind. The static
 * helpers hold the shared steps: launch builds a fresh activity and runs queued work, back sends a
 * full key press, and homeShown checks for the home screen. Fixtures go into the app's real image
 * and PDF folders from linsUtils, so tearDown deletes them, and setUp clears RateManager's static
 * instance so it is rebuilt for each test. Several tests launch more than once; each launch gives
 * a new activity, while preferences written earlier in the same test stay in place.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import static camerascanner.photoscanner.pdfconverter.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.internal.NavigationMenuItemView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RatingBar;
import app.ads.BannerAdListener;
import app.pdf.ui.ScanTabsFragment;
import app.rate.RateManager;
import app.scanner.core.ads.RatingChecker;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.TestSupport;
import camerascanner.photoscanner.pdfconverter.fragments.AboutActivity;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import java.io.File;
import java.nio.file.Files;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** J1 start, J2 drawer and back key, J21 share: MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Only the first entry is used, to turn the rationale flag for read access on and then off
     * again.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fixture names that findText looks for in the home lists; tearDown removes both, and
     * File.delete just returns false for a test that never wrote them.
     */
    private final File image = new File(linsUtils.imagesDirectory, "main_test.jpg");
    private final File pdf = new File(linsUtils.pdfDirectory, "main_test.pdf");

    @Before
    public void setUp() {
        // RateManager keeps the first test's context; each test starts with its own.
        ReflectionHelpers.setStaticField(RateManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        image.delete();
        pdf.delete();
    }

    /**
     * Builds the activity the way the launcher does: it resolves the package's launch intent,
     * checks that it names MainActivity, drives create, start and resume with setup() and then
     * calls TestSupport.idle, after which the tests expect start-up dialogs and permission
     * requests to be in place. An app without a launcher entry gives a null intent, and the helper
     * fails with a NullPointerException at the assertion.
     */
    static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /** The back key as the device delivers it: down, then up. */
    static void back(Activity activity) {
        // Activity acts on the back key when an up event follows a tracked down event, so both are
        // sent in that order.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // idle runs tasks that are due now and leaves delayed ones queued, so a timeout started by
        // this press is still pending when back returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Home counts as shown only when findText finds both "img" and "pdf" under the decor view;
     * while the storage answer is still pending the tests expect this to be false.
     */
    static boolean homeShown(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        return findText(decor, "img") != null && findText(decor, "pdf") != null;
    }

    /**
     * The cache folder is deleted before launch, so the later assertion on it proves that start-up
     * creates it again, like the image and PDF folders.
     */
    @Test
    public void startWithStorageAccessMakesTheFoldersAndListsTheFiles() throws Exception {
        TestSupport.grantStorageAndCamera();
        File cache = new File(linsUtils.cacheFilePath).getParentFile();
        FileUtils.deleteDirectory(cache);
        TestSupport.writeJpeg(image, 40, 60, Color.RED);
        pdf.getParentFile().mkdirs();
        // A file holding just a PDF header and end marker; the test needs it listed, not rendered.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());

        MainActivity activity = launch();

        assertTrue(new File(linsUtils.imagesDirectory).isDirectory());
        assertTrue(new File(linsUtils.pdfDirectory).isDirectory());
        assertTrue(cache.isDirectory());
        assertTrue(homeShown(activity));
        assertEquals("PDF Scanner", String.valueOf(activity.getSupportActionBar().getTitle()));
        View decor = activity.getWindow().getDecorView();
        // idleUntil keeps running work until the name appears, as the lists may fill after launch
        // returns; the image list is on the pager's first page, the PDF list on page 1.
        TestSupport.idleUntil(() -> findText(decor, "main_test.jpg") != null);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        TestSupport.idleUntil(() -> findText(decor, "main_test.pdf") != null);
    }

    /**
     * Three fresh launches cover three answers to the storage request: refusing in the app's own
     * rationale dialog, refusing in the system dialog, and granting later; in each, home stays
     * hidden until the answer arrives.
     */
    @Test
    public void deniedStorageStillShowsHomeAndALaterGrantStartsTheApp() {
        // The rationale path: "Cancel" in the rationale dialog is a denial.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        MainActivity activity = launch();
        assertFalse(homeShown(activity));
        AlertDialog rationale = (AlertDialog) TestSupport.latestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(homeShown(activity));
        // Cleared so the next two launches ask the system straight away and leave a request in the
        // shadow activity.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);

        // The direct request path: the system dialog answers "deny".
        activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The results below are delivered with this same code, 123, which the app uses to tie a
        // result to its request.
        assertEquals(123, request.requestCode);
        assertFalse(homeShown(activity));
        activity.onRequestPermissionsResult(123, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestSupport.idle();
        assertTrue(homeShown(activity));

        // A grant delivered later runs the method marked with request code 123.
        activity = launch();
        request = shadowOf(activity).getLastRequestedPermission();
        assertFalse(homeShown(activity));
        // The shadow grant comes before the result, so any permission check the activity makes
        // while handling it agrees with the granted codes.
        TestSupport.grantStorageAndCamera();
        activity.onRequestPermissionsResult(123, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.idle();
        assertTrue(activity.initialized);
        assertTrue(homeShown(activity));
    }

    /**
     * Each drawer item goes through clickDrawerItem, which returns the next intent the activity
     * started; Share wraps an ACTION_SEND carrying the app's store page in a chooser.
     */
    @Test
    public void drawerItemsOpenTheirScreensAndShareTheStoreLink() {
        TestSupport.grantStorageAndCamera();
        MainActivity activity = launch();
        assertEquals(AboutActivity.class.getName(), clickDrawerItem(activity, R.id.nav_about).getComponent().getClassName());
        assertEquals(Activity_Settings.class.getName(), clickDrawerItem(activity, R.id.nav_settings).getComponent().getClassName());
        assertEquals(Activity_PremiumSub.class.getName(), clickDrawerItem(activity, R.id.nav_premium).getComponent().getClassName());

        Intent chooser = clickDrawerItem(activity, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=camerascanner.photoscanner.pdfconverter",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // clickMenuItem returns true only when the options menu handled the item; the settings
        // screen must then be the next started activity.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertEquals(Activity_Settings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Compared by identity: picking Home while home is shown must keep the current fragment,
        // unlike back from another screen, which puts in a new one.
        Object home = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertNull(clickDrawerItem(activity, R.id.nav_home));
        assertTrue(home == activity.getSupportFragmentManager().findFragmentById(R.id.container_body));
    }

    /** Opens the drawer by its toolbar button, clicks the item's row, returns what it started. */
    private Intent clickDrawerItem(MainActivity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked; the drawer check below relies on the
        // navigation button being such a child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        TestSupport.idle();
        TestSupport.drawOnce(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The row is found among the NavigationView's rendered item views and clicked like a user
        // tap, rather than through the menu API.
        View row = findMenuRow(activity.navigationView, itemId);
        assertNotNull(row);
        assertTrue(row.performClick());
        TestSupport.idle();
        TestSupport.drawOnce(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Robolectric hands out started intents oldest first and removes each one it returns; null
        // means nothing was started, which is what the Home item expects.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Depth-first search from v for the first NavigationMenuItemView bound to a menu item with
     * itemId; rows without item data are skipped, and null comes back when no row matches.
     */
    private static View findMenuRow(View v, int itemId) {
        if (v instanceof NavigationMenuItemView && ((NavigationMenuItemView) v).getItemData() != null
                && ((NavigationMenuItemView) v).getItemData().getItemId() == itemId) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findMenuRow(((ViewGroup) v).getChildAt(i), itemId);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Back is checked in order: an open drawer closes with the activity kept, another screen goes
     * back to a new home fragment, and on home the exit needs two presses close together.
     */
    @Test
    public void backClosesTheDrawerThenReturnsHomeThenExitsOnADoubleBack() {
        TestSupport.grantStorageAndCamera();
        MainActivity activity = launch();
        // false opens the drawer without animation.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        TestSupport.drawOnce(activity);
        back(activity);
        TestSupport.idle();
        TestSupport.drawOnce(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // Another screen than home (currentPosition != 0): back brings a new home.
        Object before = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // Set directly to act as if another drawer screen were shown; back must then reset it to
        // 0.
        activity.currentPosition = 1;
        back(activity);
        Object after = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(after instanceof ScanTabsFragment && after != before);
        assertEquals(0, activity.currentPosition);
        assertFalse(activity.isFinishing());

        // One back on home only arms the exit, which lapses after two seconds; two finish.
        back(activity);
        assertFalse(activity.isFinishing());
        // Trace: the first press arms the exit, this idle lets it lapse, so the second press only
        // arms it again and the third, with no idle before it, finishes the activity.
        TestSupport.idle();
        back(activity);
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    /**
     * The prompt depends on usageKey in the "pref_name" preferences: without it back shows
     * nothing; with it back shows a rating dialog whose positive button, at five stars, opens the
     * store page and stops further asking.
     */
    @Test
    public void ratePromptShowsOnBackOnceTheAppWasUsedAndRatingOpensTheStore() {
        TestSupport.grantStorageAndCamera();
        MainActivity activity = launch();
        back(activity);
        assertNull("no prompt before a scan was saved", TestSupport.latestDialog());
        // Lets the exit armed by the first back lapse, so the next back is not taken as the second
        // of a double press.
        TestSupport.idle();

        app.getSharedPreferences("pref_name", 0).edit().putBoolean(linsUtils.usageKey, true).commit();
        back(activity);
        android.app.AlertDialog prompt = (android.app.AlertDialog) TestSupport.latestDialog();
        assertTrue(prompt.isShowing());
        assertNotNull(prompt.findViewById(R.id.ratingBar1));
        // Without setShowCancelButton(true), which promptOnBack adds, the neutral "later" button
        // is not shown.
        assertFalse(prompt.getButton(android.app.AlertDialog.BUTTON_NEUTRAL).isShown());
        ((RatingBar) prompt.findViewById(R.id.ratingBar1)).setRating(5);
        prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        // A new RatingChecker reads the stored state, so this shows the choice was saved, not just
        // held by the dialog.
        assertFalse(new RatingChecker(app).canAskRating());
        back(activity);
        assertTrue(activity.isFinishing());

        // A fresh launch with both thresholds at zero still shows no prompt once the app was
        // rated.
        assertNull(promptOnBack(0, 0));
    }

    /**
     * Each promptOnBack is a new launch: the first two stay silent, for too few launches and then
     * for the one-day wait; moving install_date back two days lets the third prompt, where "later"
     * is pressed.
     */
    @Test
    public void ratePromptWaitsForLaunchesDaysAndRemindIntervalAndRecordsLaterAndNever() {
        TestSupport.grantStorageAndCamera();
        app.getSharedPreferences("pref_name", 0).edit().putBoolean(linsUtils.usageKey, true).commit();
        assertNull("2 launches of 4", promptOnBack(4, 0));
        assertNull("4 launches, installed today", promptOnBack(4, 1));
        SharedPreferences rate = app.getSharedPreferences("rate_prefs", 0);
        rate.edit().putLong("install_date", rate.getLong("install_date", 0) - 2 * DAY).commit();
        // NEUTRAL is "later", after which a new RatingChecker must still allow asking.
        promptOnBack(4, 1).getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        assertTrue(new RatingChecker(app).canAskRating());
        assertNull("later: not within two days", promptOnBack(0, 0));
        // Moved back three days, past the two-day remind interval, so the next back prompts again
        // and "never" is pressed there.
        rate.edit().putLong("remind_time", rate.getLong("remind_time", 0) - 3 * DAY).commit();
        promptOnBack(0, 0).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(new RatingChecker(app).canAskRating());
        assertNull("never", promptOnBack(0, 0));
    }

    /**
     * 24 × 3600 × 1000 = 86,400,000 ms; install_date and remind_time are shifted by multiples of
     * it.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** A fresh launch, the prompt set to the given launches and days (with "later"), one back. */
    private android.app.AlertDialog promptOnBack(int launches, int days) {
        MainActivity activity = launch();
        RateManager.getInstance(activity).setLaunchesUntilPrompt(launches).setDaysUntilPrompt(days)
                .setShowCancelButton(true);
        Dialog before = TestSupport.latestDialog();
        back(activity);
        Dialog shown = TestSupport.latestDialog();
        return shown != before && shown.isShowing() ? (android.app.AlertDialog) shown : null;
    }

    /**
     * Ads are switched on through adsRemoved = false, then configuration changes and a failed
     * banner report run the reload path; the ad container must stay empty and the activity keep
     * running.
     */
    @Test
    public void noAdLoadsWithTheKeysAbsentAndNothingCrashes() {
        TestSupport.grantStorageAndCamera();
        linsUtils.adsRemoved = false;
        MainActivity activity = launch();
        ViewGroup ads = activity.findViewById(R.id.linearlayout_ad);
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        // The ad service reports a failed banner: the app asks for another, which the key stops.
        new BannerAdListener(true, activity, null, true).onAdFailedToLoad(3);
        // With key_ip set in the default preferences, the second configuration change must also
        // leave the container empty.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("key_ip", true).commit();
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        TestSupport.idle();
        assertEquals(0, ads.getChildCount());
        assertFalse(activity.isFinishing());
    }
}
