/*
 * Start driver, the host's part for the README's start command: prepares what the phone would give
 * the app (the backend stand-in, the contacts provider stand-in, a device id), launches the
 * manifest's launcher activity under Robolectric as the phone would, prints the texts on its screen
 * and saves a PNG of it to target/start-screen.png. Run it with: mvn -q test -Dtest=StartApp
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The backend and contacts stand-ins and the device's id, as a phone and its network give them. */
    public static void prepareHost() throws IOException {
        BackendStandIn.start();
        ContactsProviderStandIn.register();
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4a60");
    }

    /** Launches the activity that the manifest names as the launcher, as the phone's home screen does. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        prepareHost();
        Activity activity = launch();
        // lets the background image load
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Started " + activity.getClass().getName() + "; its screen shows:");
        print(activity.getWindow().getDecorView());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof EditText ? "field" : text.isClickable() ? "button" : "text";
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(hint) " + text.getHint();
            System.out.println("  " + kind + (view.isEnabled() ? "" : " (disabled)") + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
