/*
 * Fragment that registers itself with the default EventBus when attached and unregisters on
 * detach, so the registration lasts only from attach to detach.
 */
package app.ads;

import android.content.Context;
import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public class BusRegisterFragment extends Fragment {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
