/*
 * Puts an ad into the activity's view with id linearlayout_ad. loadNativeAdInto requests a unified
 * native ad; on success it inflates one of two layouts, fills it through populateMediaAdView or
 * populateSimpleAdView, and swaps it into that container. On failure it can fall back to
 * loadBannerAd, which puts a standard or smart banner into the same container. Both paths stop
 * early when the default shared preference "key_ip" is true, or when the String.hashCode() of the
 * ad unit id taken from PdfUtils differs from a fixed constant. The static loadedListener is
 * notified only by the banner path, and the listener argument only by the native path.
 */
package camerascanner.photoscanner.pdfconverter.extras;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.PdfUtils;

import com.google.android.gms.ads.AdListener;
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

    /**
     * Static, so it is shared by every banner loaded through this class; it is read when a
     * banner's onAdLoaded fires, not when the banner is created.
     */
    static AdLoadedListener loadedListener;
    /**
     * Evaluated once at class load: true on API levels above 10.
     */
    private static final boolean isModernApi = Build.VERSION.SDK_INT > 10;

    /**
     * Same as loadNativeAdInto with no completion listener; adView is the existing banner, used
     * only if the native request fails and a banner fallback runs.
     */
    public static void loadNativeAd(final Context context, final boolean useMediaLayout
            , final boolean loadBannerOnFailed
            , final boolean smartBanner
            , final AdView adView) {

        Log.e("ads", "loadNativeAdvanced()");

        AdHelper.loadNativeAdInto(context, useMediaLayout, loadBannerOnFailed, smartBanner, adView, null);

    }

    /**
     * The context is cast to Activity straight away, so callers must pass an Activity. The adView
     * argument is only handed to loadBannerAd on failure, which destroys it before creating a new
     * banner.
     */
    public static void loadNativeAdInto(final Context context,
                                        final boolean useMediaLayout
            , final boolean loadBannerOnFailed,
                                        final boolean smartBanner,
                                        final AdView adView,
                                        final AdLoadedListener listener) {

        // Looked up once and captured by the success callback, so the loaded ad goes into the
        // container found at request time; with no such view in the layout nothing is requested.
        final LinearLayout container = ((Activity) context).findViewById(R.id.linearlayout_ad);

        if (container == null) {
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A stored true for "key_ip" disables ads entirely; an absent key counts as false.
        Boolean bval = prefs.getBoolean("key_ip", false);
        if (bval.booleanValue()) {
            return;
        }


        // The ad unit id's hash must equal the constant from getNativeHash, otherwise no request
        // is made.
        if (PdfUtils.signatureR.hashCode() != getNativeHash()) {
            return;
        }

        // signatureR is passed as the ad unit id for the native request.
        AdLoader.Builder builder = new AdLoader.Builder(context, PdfUtils.signatureR);

        //loading ads
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView adView;
                // useMediaLayout picks ad_big_unified, which carries a MediaView, over
                // ad_row_big_unified, which has only text, icon and button.
                if (useMediaLayout) {
                    adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater().inflate(R.layout.ad_big_unified, null);
                    populateMediaAdView(unifiedNativeAd, adView);
                } else {
                    adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater().inflate(R.layout.ad_row_big_unified, null);
                    populateSimpleAdView(unifiedNativeAd, adView);
                }
                // Clearing first means a repeated load replaces the previous ad or banner instead
                // of stacking under it.
                container.removeAllViews();
                container.addView(adView);

                if (listener != null) {
                    listener.onAdsLoaded();
                }

            }
        });

        //error callback
        final AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is ignored; the fallback runs only when requested and while the
                // activity is not finishing, so no banner is attached to an activity that is going
                // away.
                if (loadBannerOnFailed) {
                    if (!((Activity) context).isFinishing()) {
                        loadBannerAd(context, adView, smartBanner);
                    }
                }

            }

        };

        builder.withAdListener(adListener);

        // Places the AdChoices overlay in the top-left corner of the native ad.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.build();

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adLoader.loadAd(adRequest);

    }


    /**
     * Returns the new AdView, or null when ads are disabled, the hash check fails, the container
     * is missing, or anything throws. oldAdView is destroyed first, even when the method then
     * returns null.
     */
    public static AdView loadBannerAd(Context context, AdView oldAdView, boolean isSmart) {

        try {

            if (oldAdView != null) {
                oldAdView.destroy();
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            Boolean bval = prefs.getBoolean("key_ip", false);
            if (bval.booleanValue()) {
                return null;
            }
            AdSize adSize = AdSize.BANNER;
            AdView adView = new AdView(context);

            // A smart banner is used only when isSmart is set and PdfUtils reports landscape;
            // every other case gets the standard 320x50 BANNER.
            if (isSmart && PdfUtils.isLandscape(context)) {
                adSize = AdSize.SMART_BANNER;
            } else {
                adSize = AdSize.BANNER;
            }
            adView.setAdSize(adSize);

            // The hash of signatureP, used as the banner unit id, must equal the constant from
            // getBannerHash.
            if (PdfUtils.signatureP.hashCode() != getBannerHash()) {
                return null;
            }

            adView.setAdUnitId(PdfUtils.signatureP);

            final LinearLayout container = ((Activity) context).findViewById(R.id.linearlayout_ad);


            if (container == null) {
                return null;
            }

            // Replaces whatever the container held, including a native ad from an earlier load.
            container.removeAllViews();
            container.addView(adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);

            // The banner stays hidden until onAdLoaded makes it visible, so a banner that never
            // loads takes up no space.
            adView.setVisibility(View.GONE);

            final AdView finalAdView = adView;
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    if (finalAdView != null) {
                        finalAdView.setVisibility(View.VISIBLE);
                    }
                    if (loadedListener != null) {
                        loadedListener.onAdsLoaded();
                    }

                }
            });

            return adView;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Fills ad_row_big_unified. Each asset view has to be registered with the UnifiedNativeAdView
     * before setNativeAd, so the SDK can track clicks on it.
     */
    private static void populateSimpleAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        NativeAd.Image icon = nativeAd.getIcon();

        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when an
        // ad has no icon.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Same steps as populateSimpleAdView plus the MediaView, which must be registered before
     * setNativeAd so the SDK can fill it.
     */
    private static void populateMediaAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adView's MediaView
        // with the media content from this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Expected String.hashCode() of the banner ad unit id; loadBannerAd compares against it.
     */
    private static int getBannerHash() {

        return -2017584015;
    }

    /**
     * Expected String.hashCode() of the native ad unit id; loadNativeAdInto compares against it.
     */
    private static int getNativeHash() {

        return -1696623505;
    }

    /**
     * Callback fired once an ad has been placed into the container.
     */
    public static interface AdLoadedListener {
        public void onAdsLoaded();
    }
}
