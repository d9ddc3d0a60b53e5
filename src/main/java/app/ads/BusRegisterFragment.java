/*
 * Fragment that registers itself with the Analytics singleton when attached and unregisters on
 * detach, so the registration lasts only from attach to detach.
 */
package app.ads;

import android.content.Context;
import android.support.v4.app.Fragment;

import app.analytics.Analytics;

public class BusRegisterFragment extends Fragment {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Analytics.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Analytics.getInstance().unregister(this);
    }
}
