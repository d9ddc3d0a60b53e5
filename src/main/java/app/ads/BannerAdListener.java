/*
 * On a failed load it asks AdHelper.loadBannerAd for a new banner, but only when finishOnFail is
 * true and the Activity is not finishing; retryOnFail is passed on as that call's finishOnFail.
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

    public final boolean finishOnFail;
    public final Context context;
    public final AdView adView;
    public final boolean retryOnFail;

    public BannerAdListener(boolean finishOnFail, Context context, AdView adView, boolean retryOnFail) {
        this.finishOnFail = finishOnFail;
        this.context = context;
        this.adView = adView;
        this.retryOnFail = retryOnFail;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // context must be an Activity, or the cast throws.
        if (finishOnFail && !((Activity) context).isFinishing()) {
            AdHelper.loadBannerAd(context, adView, retryOnFail);
        }
    }
}
