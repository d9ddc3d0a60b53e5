/*
 * Reports whether any network is currently in the CONNECTED state. From Lollipop on it walks
 * getAllNetworks and asks for each network's info; on older releases it scans getAllNetworkInfo.
 * The first connected entry returns true, and none returns false. If anything throws, the
 * exception is printed and the method reports online.
 */
package camerascanner.photoscanner.pdfconverter.extras;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkChecker {

    private final Context context;

    public NetworkChecker(Context context) {
        System.out.println();
        this.context = context;
    }

    /**
     * Builds a fresh ConnectivityManager lookup on every call, so the answer reflects the moment
     * of the call and nothing is cached.
     */
    public boolean isOnline() {
        boolean isOnline = true;

        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){

                for(Network network :cm.getAllNetworks()){
                    NetworkInfo networkInfo = cm.getNetworkInfo(network);

                    if(networkInfo.getState().equals(NetworkInfo.State.CONNECTED)){

                        return true;
                    }
                }
            }else if (cm != null) {
                NetworkInfo[] netInfo =  cm.getAllNetworkInfo();

                // A null array on older releases is treated the same as no networks, giving false.
                if(netInfo!=null) {
                    for (int i = 0; i < netInfo.length; i++) {
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }

            return false;


        } catch (Exception e) {
            e.printStackTrace();
            isOnline = true;
        }

        return isOnline;
    }
}
