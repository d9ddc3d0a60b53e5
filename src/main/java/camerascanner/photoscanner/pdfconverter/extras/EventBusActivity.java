/*
 * Base activity that subscribes itself to the default EventBus for its whole lifetime, registering
 * after the parent's setup and unregistering before the parent's teardown.
 */
package camerascanner.photoscanner.pdfconverter.extras;

import android.os.Bundle;
import android.support.annotation.Nullable;

import camerascanner.photoscanner.pdfconverter.activity.AdActivity;

import org.greenrobot.eventbus.EventBus;

public class EventBusActivity extends AdActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must declare at least one @Subscribe method, or register throws.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
