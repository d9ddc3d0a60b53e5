/*
 * Receives a loaded unified native ad, inflates one of two ad layouts through the host Activity,
 * fills it with AdHelper, and replaces whatever the container held. useMediaLayout chooses the layout and
 * the filler: true gives ad_big_unified with populateAdView, false gives ad_row_big_unified with
 * populateRowAdView. The optional callback runs after the view is added.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import camerascanner.photoscanner.pdfconverter.R;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public final class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final boolean useMediaLayout;
    public final Context context;
    public final LinearLayout container;
    public final AdHelper.AdLoadedCallback callback;

    public NativeAdLoadedListener(boolean useMediaLayout, Context context, LinearLayout container, AdHelper.AdLoadedCallback callback) {
        this.useMediaLayout = useMediaLayout;
        this.context = context;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        UnifiedNativeAdView adView;
        if (useMediaLayout) {
            // context must be an Activity; inflating with a null parent leaves the layout
            // parameters to the container's addView.
            adView =
                    (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                            .inflate(R.layout.ad_big_unified, null);
            AdHelper.populateAdView(unifiedNativeAd, adView);
        } else {
            adView =
                    (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                            .inflate(R.layout.ad_row_big_unified, null);
            AdHelper.populateRowAdView(unifiedNativeAd, adView);
        }
        container.removeAllViews();
        container.addView(adView);
        if (callback != null) {
            callback.onAdsLoaded();
        }
    }
}
