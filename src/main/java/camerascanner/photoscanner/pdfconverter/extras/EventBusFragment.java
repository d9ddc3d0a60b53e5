/*
 * Ties a fragment's subscription on the default EventBus to its attachment: it registers in
 * onAttach and unregisters in onDetach, so subclasses receive events only while attached and must
 * declare @Subscribe methods.
 */
package camerascanner.photoscanner.pdfconverter.extras;

import android.content.Context;
import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public class EventBusFragment extends Fragment {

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
