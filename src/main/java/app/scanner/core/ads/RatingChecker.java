/*
 * Tells MainActivity whether the rate prompt may still be offered: not once the user has rated
 * or declined it, as stored by the rate dialog (app.rate).
 */
package app.scanner.core.ads;

import android.content.Context;

import app.rate.PreferenceHelper;

public class RatingChecker {
    public final Context context;

    public RatingChecker(Context context) {
        this.context = context;
    }

    public boolean canAskRating() {
        return PreferenceHelper.isDialogEnabled(context);
    }
}
