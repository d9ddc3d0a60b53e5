/*
 * Ignores the context and intent, so the callback cannot tell broadcasts apart; which ones reach
 * it depends only on how the receiver is registered.
 */
package camerascanner.photoscanner.pdfconverter.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that notifies its callback whenever a broadcast arrives.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public IabBroadcastReceiver(IabBroadcastReceiver.ReceiveCallback callback) {
        this.callback = callback;
    }

    public final IabBroadcastReceiver.ReceiveCallback callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null callback is allowed and drops each broadcast.
        if (callback != null)
            callback.onReceived();
    }

    public interface ReceiveCallback {
        void onReceived();
    }
}
