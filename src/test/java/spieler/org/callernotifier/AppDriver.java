package spieler.org.callernotifier;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import devlight.io.library.ntb.NavigationTabBar;

import spieler.org.callernotifier.view.HomeActivity;
import spieler.org.callernotifier.view.LoginActivity;
import standin.StartApp;

/**
 * Drives the app as its user and the phone would.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Signs in on the launcher screen with an account of the backend stand-in; returns the home screen it opens. */
    public static HomeActivity signIn() throws Exception {
        StartApp.prepareHost();
        final LoginActivity login = (LoginActivity) StartApp.launch();
        ((EditText) login.findViewById(R.id.mobileno)).setText("9876543210");
        ((EditText) login.findViewById(R.id.activationcode)).setText("CN4X7Q2M");
        login.findViewById(R.id.verify_button).performClick();
        until(() -> login.isFinishing());
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Taps a tab of the home screen's tab bar. */
    public static void openTab(HomeActivity home, int index) {
        ((NavigationTabBar) home.findViewById(R.id.navigationTabBar)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until a condition holds: Volley, Glide and AsyncTask answer from their
     * own threads through it.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
