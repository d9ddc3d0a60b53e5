/*
 * Hosts the main screen: a toolbar with a navigation drawer whose items either show the
 * ScanTabsFragment home screen or open the About, settings, premium or share screens. onCreate
 * builds the layout and preferences. startAppWithPermission then either runs initApp at once or
 * asks for storage access. initApp also runs when access is denied, so it creates the folders,
 * shows or restores the home fragment and starts billing setup either way. currentPosition records
 * which drawer screen is shown and is shared by showScreen, checkMainFragment and the back-key
 * handling. initialized keeps back-key navigation inactive until initApp has run.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.main.billing.RateButtonListener;
import app.main.billing.FragmentReplacer;
import app.main.billing.PremiumStatusListener;
import app.main.billing.MainActivityDelayedTask;
import app.main.billing.BillingSetupListener;
import app.ads.AdHelper;
import app.scanner.core.ads.RatingChecker;
import app.pdf.ui.ScanTabsFragment;
import app.pdfcreate.BillingHelper;
import app.pdfcreate.Purchase;
import app.rate.RateManager;
import ui.permissiondialog.RequestCodeMarker;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.fragments.AboutActivity;
import camerascanner.photoscanner.pdfconverter.utils.IabBroadcastReceiver;
import camerascanner.photoscanner.pdfconverter.utils.IabException;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;
import java.util.List;

import service.OnClearFromRecentService;

public class MainActivity extends PermissionActivity implements NavigationView.OnNavigationItemSelectedListener,
        IabBroadcastReceiver.ReceiveCallback {

    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public IabBroadcastReceiver broadcastReceiver;
    public BillingHelper billingHelper;
    public Fragment currentFragment;
    public String title;

    /**
     * Positions passed to showScreen; settings, share and premium use the literals 2, 3 and 4
     * instead of named fields.
     */
    public final int homePosition = 0;
    public final int aboutPosition = 1;
    /**
     * Tag under which checkMainFragment looks up an existing home fragment.
     */
    public final String mainFragmentTag = "frMain";
    /**
     * -1 means no screen has been chosen yet, so the first showScreen(homePosition) always builds
     * a ScanTabsFragment instead of treating home as already shown.
     */
    public int currentPosition = -1;
    /**
     * Set only by initApp; until then onKeyDown never swaps fragments on back.
     */
    public boolean initialized = false;
    /**
     * ratingShown limits the ask_rating dialog to once per activity instance; exitPending marks a
     * first back press that is waiting for a second.
     */
    public boolean ratingShown = false;
    public boolean exitPending = false;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Passed to queryInventory each time onReceived fires.
     */
    public BillingHelper.InventoryQueryListener billingListener = new PremiumStatusListener(this);

    /**
     * Creates the helper with the key from linsUtils, turns logging off and starts setup with
     * SetupListener as the callback; onReceived dereferences billingHelper, so it relies on this
     * having run first.
     */
    public final void setupBilling() {
        billingHelper = new BillingHelper(this, linsUtils.licenseHashKeyA);
        billingHelper.setDebugLogging(false);
        billingHelper.startSetup(new BillingSetupListener(this));
    }

    /**
     * First press arms exitPending and schedules MainActivityDelayedTask 2000 ms later; any press
     * while exitPending is still true finishes the activity.
     */
    public final void handleDoubleBack() {
        Log.e("music player", " doublebackexit() call");
        if (exitPending)
            finish();
        else {
            // The ask_rating dialog is considered only when the usageKey preference is true,
            // RatingChecker allows it and this instance has not shown it yet; otherwise the press
            // just arms the exit.
            if (prefs.getBoolean(linsUtils.usageKey, false)) {
                if (new RatingChecker(MainActivity.this).canAskRating()) {
                    if (!ratingShown) {
                        View rootView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ask_rating, null);
                        final RateManager dialog = RateManager.getInstance(MainActivity.this);
                        dialog.setCustomTitleView(rootView);
                        dialog.incrementLaunchCount();
                        RateManager.showIfNeeded(MainActivity.this);
                        ratingShown = true;
                    }
                }
            }
            // Set whether or not the dialog appeared, so the next press always finishes.
            exitPending = true;
            new Handler().postDelayed(new MainActivityDelayedTask(MainActivity.this), 2000);
        }
    }

    /**
     * Reached from both the granted and the denied permission paths; mkdirs leaves existing image,
     * PDF and cache-parent folders untouched.
     */
    public final void initApp() {
        initialized = true;
        new File(linsUtils.imagesDirectory).mkdirs();
        new File(linsUtils.pdfDirectory).mkdirs();
        new File(linsUtils.cacheFilePath).getParentFile().mkdirs();
        checkMainFragment();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        setupBilling();

        // Configures the RateManager with fixed values and a RateButtonListener for this activity, then
        // counts this launch.
        RateManager ratingPrompt = RateManager.getInstance(this);
        ratingPrompt.setDaysUntilPrompt(0);
        ratingPrompt.setLaunchesUntilPrompt(0);
        ratingPrompt.setRemindIntervalDays(2);
        ratingPrompt.setShowCancelButton(false);
        ratingPrompt.setForceShow(false);
        ratingPrompt.setListener(new RateButtonListener(this));
        ratingPrompt.incrementLaunchCount();
    }

    /**
     * Reuses a fragment the FragmentManager already holds under "frMain", for example after the
     * activity is recreated, and marks home as current without replacing it. If none exists or it
     * is another type, showScreen(homePosition) builds a new one.
     */
    public final void checkMainFragment() {
        currentFragment = getSupportFragmentManager().findFragmentByTag(mainFragmentTag);
        if (currentFragment == null)
            showScreen(homePosition);
        else {
            if (currentFragment instanceof ScanTabsFragment)
                currentPosition = 0;
            else
                showScreen(homePosition);
        }
    }

    /**
     * The marker carries the same request code 123 that requestStoragePermissions sends.
     */
    @RequestCodeMarker(123)
    public final void startAppWithPermission() {
        if (hasStoragePermissions()) {
            initApp();
        } else {
            requestStoragePermissions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the native ad into the inherited adView whenever this activity handles a
        // configuration change itself.
        AdHelper.loadNativeAd(MainActivity.this, false, true, true, adView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!linsUtils.isLicenseValid(getApplicationContext()))
            finish();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Read by handleDoubleBack for the usageKey flag.
        prefs = getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        linsUtils.dialogShown = true;
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // A failure to start the service is only logged, so startup continues.
        try {
            this.startService(new Intent(this, OnClearFromRecentService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last so the layout, toolbar and drawer exist before initApp looks up nav_view.
        startAppWithPermission();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregistered only when a receiver was created, since unregistering an unknown receiver
        // throws.
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
        try {
            // Disposed and nulled so it is not used after destruction; errors are logged so
            // super.onDestroy still runs.
            if (billingHelper != null) {
                billingHelper.dispose();
                billingHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key priority: an open drawer closes first, then any non-home screen returns to a
        // new ScanTabsFragment once initialized, and otherwise the double-back exit runs. Every
        // branch consumes the key; only an exception falls through to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            try {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    return true;
                }
                if (currentPosition != 0 && initialized) {
                    title = getString(R.string.app_name);
                    replaceFragment(new ScanTabsFragment());
                    currentPosition = 0;
                    return true;
                }
                handleDoubleBack();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Maps drawer ids to showScreen positions; the drawer closes in every case, and returning
        // false leaves the tapped item unchecked.
        int id = item.getItemId();
        switch (id) {
            case R.id.nav_home:
                showScreen(homePosition);
                break;
            case R.id.nav_about:
                showScreen(aboutPosition);
                break;
            case R.id.nav_settings:
                showScreen(2);
                break;
            case R.id.nav_premium:
                showScreen(4);
                break;
            case R.id.nav_share:
                showScreen(3);
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without storage access no menu action runs; the request is made and the item is passed
        // to super.
        if (!hasStoragePermissions()) {
            requestStoragePermissions();
            return super.onOptionsItemSelected(item);
        } else {
            // Handle item selection
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    return true;
                case R.id.action_settings:
                    startActivity(new Intent(MainActivity.this, Activity_Settings.class));
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void onPause() {
        // While the activity is finishing, the tracked fragment is removed before pausing.
        if (isFinishing() && currentFragment != null)
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
        super.onPause();
    }

    /**
     * Only position 0 yields a fragment, and only when home is not already current. Positions 1 to
     * 4 open another activity or the share chooser and leave newFragment null, so replaceFragment
     * does nothing and currentPosition stays as it was. For example, showScreen(2) from home
     * starts Activity_Settings and currentPosition remains 0. Unknown positions do nothing.
     */
    public final void showScreen(int position) {
        Fragment newFragment = null;
        switch (position) {
            case 0:
                if (currentPosition != 0) {
                    newFragment = new ScanTabsFragment();
                    title = getString(R.string.app_name);
                    currentPosition = 0;
                } else
                    newFragment = null;
                break;
            case 1:
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                break;
            case 2:
                startActivity(new Intent(MainActivity.this, Activity_Settings.class));
                break;
            case 3:
                // The shared text is a store details address built from this app's package name.
                String packageName = getPackageName();
                ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setChooserTitle(getResources().getString(R.string.share) + " " + getResources().getString(R.string.app_name))
                        .setText("http://play.google.com/store/apps/details?id=" + packageName)
                        .startChooser();
                break;
            case 4:
                startActivity(new Intent(MainActivity.this, Activity_PremiumSub.class));
                break;
        }
        replaceFragment(newFragment);
    }

    /**
     * Posts FragmentReplacer to the calling thread's looper, so the swap runs after the current
     * callback returns; a null fragment keeps the current screen.
     */
    public final void replaceFragment(Fragment fragment) {
        if (fragment != null)
            new Handler().post(new FragmentReplacer(MainActivity.this, fragment));
    }

    /**
     * Always reports true after the purchase's process call returns.
     */
    public boolean runTask(Purchase purchase) {
        purchase.process();
        return true;
    }

    /**
     * IabBroadcastReceiver callback that re-queries the inventory; an IabException is swallowed,
     * so that broadcast yields no result.
     */
    @Override
    public void onReceived() {
        try {
            billingHelper.queryInventory(billingListener);
        } catch (IabException ignored) {
        }
    }

    public static void setBroadcastReceiver(MainActivity activity, IabBroadcastReceiver receiver) {
        activity.broadcastReceiver = receiver;
    }

    public static IabBroadcastReceiver getBroadcastReceiver(MainActivity activity) {
        return activity.broadcastReceiver;
    }

    public static void setExitPending(MainActivity activity, boolean exitPending) {
        activity.exitPending = exitPending;
    }

    public static NavigationView getNavigationView(MainActivity activity) {
        return activity.navigationView;
    }

    /**
     * A denial still starts the app through initApp, just without storage access.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        initApp();
    }
}
