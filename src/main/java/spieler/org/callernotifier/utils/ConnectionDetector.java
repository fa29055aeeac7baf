/*
 * Reports whether the device has a connected network, using a single lazily created instance.
 */
package spieler.org.callernotifier.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private static ConnectionDetector mInstance;

    /**
     * The instance is created on the first call and then reused.
     */
    public static ConnectionDetector getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectionDetector();
        }
        return mInstance;
    }

    public boolean checkConnectivity(Context pContext) {
        boolean lConnection = false;

        final ConnectivityManager lConnectivityManager = (ConnectivityManager) pContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come first.
        final NetworkInfo lNetInfo = lConnectivityManager.getActiveNetworkInfo();

        if (lNetInfo != null && lNetInfo.isConnected()) {
            lConnection = true;
        }

        return lConnection;
    }

}
