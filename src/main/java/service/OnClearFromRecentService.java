/*
 * Started by MainActivity so the app hears when its task is swiped away from the recent apps; it
 * then stops itself. It holds no work and no binding.
 */
package service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OnClearFromRecentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }
}
