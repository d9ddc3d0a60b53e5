/*
 * On a failed load it asks AdHelper.loadBannerAd for a new banner, but only when loadBannerOnFail is
 * true and the Activity is not finishing; smartBanner is passed on as that call's smartBanner.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/*
 * Load another banner ad if previous one failed to load
 */
public final class BannerAdListener extends AdListener {

    public final boolean loadBannerOnFail;
    public final Context context;
    public final AdView adView;
    public final boolean smartBanner;

    public BannerAdListener(boolean loadBannerOnFail, Context context, AdView adView, boolean smartBanner) {
        this.loadBannerOnFail = loadBannerOnFail;
        this.context = context;
        this.adView = adView;
        this.smartBanner = smartBanner;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // context must be an Activity, or the cast throws.
        if (loadBannerOnFail && !((Activity) context).isFinishing()) {
            AdHelper.loadBannerAd(context, adView, smartBanner);
        }
    }
}
