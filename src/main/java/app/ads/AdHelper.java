/*
 * Loads ads and lays them out in the host Activity's view with id linearlayout_ad, either a native
 * ad built through AdLoader or a banner AdView. Both load paths return early when the default
 * SharedPreferences hold true for key_ip, when that container is missing, or when the hashCode of
 * the configured unit id string differs from a fixed value. Native results are placed by
 * NativeAdLoadedListener using the populate methods here. Banners start hidden and
 * BannerLoadListener shows them, while BannerAdListener retries a failed load through
 * loadBannerAd.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdHelper {

    public interface AdLoadedCallback {
        void onAdsLoaded();
    }

    /**
     * Static and shared: every banner loaded through BannerLoadListener reports to whichever
     * callback was set last, and it stays referenced until replaced.
     */
    public static AdLoadedCallback adLoadedCallback;

    /*
    * If device is at least honeycomb 3.0, nativeAd ads can be displayed
    */

    public final static boolean supportsNativeAds = !(Build.VERSION.SDK_INT <= 10);

    public static void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        populateLargeAdView(nativeAd, adView);
    }

    public static void populateRowAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        populateCompactAdView(nativeAd, adView);
    }

    /**
     * Binds the headline, body, call-to-action, icon and media views found by id in adView and
     * fills them from nativeAd. The layout must contain those ids with matching view types, or the
     * casts and calls throw. setNativeAd comes last, after every asset view is set.
     */
    public static void populateLargeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));

        // Populate the ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Set the icon (app icon) ui image on the ad view.
        NativeAd.Image icon = nativeAd.getIcon();

        // Some assets may be null. Test for this before using them.
        if (icon == null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the rest of the layout does
            // not shift.
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());

            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    public static void populateCompactAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Like populateLargeAdView but with no media view, so the layout needs only the headline,
        // body, call-to-action and icon ids.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Set the icon (app icon) ui image on the ad view.
        NativeAd.Image icon = nativeAd.getIcon();

        // Some assets may be null. Test for this before using them.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());

            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    public static void loadNativeAd(Context context, boolean useMediaLayout, boolean loadBannerOnFail,
                                    boolean smartBanner, AdView adView) {

        Log.e("ads", "loadNativeAdvanced()");

        loadNativeAdWithCallback(context, useMediaLayout, loadBannerOnFail, smartBanner, adView, null);
    }


    public static void loadNativeAdWithCallback(Context context, boolean useMediaLayout, boolean loadBannerOnFail,
                                          boolean smartBanner, AdView adView, AdLoadedCallback callback) {

        // context must be an Activity; a layout without linearlayout_ad gets no ad.
        LinearLayout linearLayout = ((Activity) context).findViewById(R.id.linearlayout_ad);

        if (linearLayout == null) {
            return;
        }

        // key_ip set to true in the default preferences turns ads off; when the key is missing,
        // ads are shown.
        boolean canShowAds = !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_ip", false);

        if (!canShowAds) {
            return;
        }

        // Only load ads for the expected ad unit id
        int hash = String.valueOf(linsUtils.licenseKeyThree).hashCode();

        // A mismatch returns quietly, with no log and no callback.
        if(hash != getNativeAdKeyHash()) {
            return;
        }

        // useMediaLayout picks the native ad's layout; on a failed load, loadBannerOnFail lets
        // BannerAdListener load a banner instead, sized by smartBanner. AdChoices is placed at the
        // top left.
        AdLoader adLoader = new AdLoader.Builder(context, linsUtils.licenseKeyThree).forUnifiedNativeAd(
                new NativeAdLoadedListener(useMediaLayout, context, linearLayout, callback))
                .withAdListener(new BannerAdListener(loadBannerOnFail, context, adView, smartBanner))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                .build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public static int getNativeAdKeyHash() {
        return -1696623505;

    }

    /**
     * Returns the new banner, or null when ads are off, the unit id check fails, the container is
     * missing or anything throws. A non-null AdView passed in is destroyed first, even when null
     * is then returned, so callers should replace their reference with the result.
     */
    public static AdView loadBannerAd(Context context, AdView adView, boolean smartBanner) {
        try {

            if (adView != null) {
                /*
                Destroy adView first
                 */
                adView.destroy();
            }
            boolean canShowAds = !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_ip", false);

            if (!canShowAds) {
                return null;
            }


            adView = new AdView(context);

            // smartBanner only selects the size here: SMART_BANNER in landscape and BANNER
            // otherwise; when it is false, the size is always BANNER.
            if (smartBanner) {
                if (linsUtils.isLandscape(context)) {
                    adView.setAdSize(AdSize.SMART_BANNER);
                } else {
                    adView.setAdSize(AdSize.BANNER);
                }
            } else {
                adView.setAdSize(AdSize.BANNER);
            }

            // Only load ads for the expected ad unit id
            int hash = linsUtils.licenseKeyOne.hashCode();
            if(hash != getBannerAdKeyHash()) {
                return null;
            }
            adView.setAdUnitId(linsUtils.licenseKeyOne);

            LinearLayout linearLayout = ((Activity) context).findViewById(R.id.linearlayout_ad);

            if (linearLayout == null) {
                return null;
            }

            // Only one ad occupies the container at a time; earlier views are removed first.
            linearLayout.removeAllViews();

            linearLayout.addView(adView);

            adView.loadAd(new AdRequest.Builder().build());

            // Hidden until BannerLoadListener sets it VISIBLE on a successful load, so a failed
            // banner takes no space.
            adView.setVisibility(View.GONE);

            adView.setAdListener(new BannerLoadListener(adView));

        } catch (Exception e) {
            // Any exception, including the cast failing on a non-Activity context, is printed and
            // turned into a null return.
            e.printStackTrace();
            return null;
        }

        return adView;
    }

     public static int getBannerAdKeyHash() {
        return -2017584015;
    }
}
