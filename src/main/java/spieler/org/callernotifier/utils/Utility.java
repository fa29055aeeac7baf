/*
 * Static helpers that all work through AppController's application context. For that reason they
 * can only be called after AppController.onCreate has set the instance.
 */
package spieler.org.callernotifier.utils;

import android.provider.Settings;
import android.widget.Toast;

import spieler.org.callernotifier.context_wrapper.AppController;

/**
 * Device id, network check and short messages, all on the application's context.
 */
public class Utility {

    public static String getDeviceId() {
        // Returns the ANDROID_ID value from the secure settings as the device id.
        return Settings.Secure.getString(AppController.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkAvailable() {
        return ConnectionDetector.getInstance().checkConnectivity(AppController.getAppContext());
    }

    public static void showMessage(String message) {
        Toast.makeText(AppController.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
