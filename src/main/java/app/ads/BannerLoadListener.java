/*
 * Pairs with AdHelper.loadBannerAd, which hides the new banner; on a successful load this shows it
 * and then runs the static AdHelper.adLoadedCallback if one is set.
 */
package app.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/*
 * Ensures banner ad is only visible if it successfully loads
 */
public final class BannerLoadListener extends AdListener {
    public final AdView adView;

    public BannerLoadListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }

        if (AdHelper.adLoadedCallback != null) {
            AdHelper.adLoadedCallback.onAdsLoaded();
        }
    }


}
