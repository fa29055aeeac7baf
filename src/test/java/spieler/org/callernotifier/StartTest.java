/*
 * Launches the app through StartApp and checks it opens LoginActivity under the AppController
 * application, with the expected field hints and a Verify button that starts disabled before
 * anything is typed.
 */
package spieler.org.callernotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.view.LoginActivity;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        StartApp.prepareHost();
        Activity activity = StartApp.launch();

        assertTrue(activity instanceof LoginActivity);
        assertTrue(activity.getApplication() instanceof AppController);
        assertEquals("Mobile No", ((EditText) activity.findViewById(R.id.mobileno)).getHint().toString());
        assertEquals("Activation code", ((EditText) activity.findViewById(R.id.activationcode)).getHint().toString());
        Button verify = activity.findViewById(R.id.verify_button);
        assertEquals("Verify", verify.getText().toString());
        assertFalse(verify.isEnabled());
    }
}
