/*
 * Base activity that owns one progress dialog fragment. The dialog is created the first time it is
 * needed, shown or removed on request, and carried across activity recreation. onSaveInstanceState
 * puts the fragment into the bundle under the dialog's tag, and onRestoreInstanceState takes it
 * back out, so a dialog that was showing can still be removed after a configuration change.
 */
package spieler.org.callernotifier.view;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import spieler.org.callernotifier.utils.CustomProgressDialogFragment;

public class BaseActivity extends AppCompatActivity {

    private static final String CLASSTAG = BaseActivity.class.getSimpleName();
    private CustomProgressDialogFragment progressDialogFragment;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing once the given activity is finishing. When status is true, any current dialog
     * is removed before it is shown again, so repeated calls leave one dialog and not a stack.
     * When status is false, the dialog is only removed.
     */
    public void updateProgressDialog(AppCompatActivity fragmentActivity, boolean status) {
        if (!fragmentActivity.isFinishing()) {
            if (progressDialogFragment == null) {
                progressDialogFragment = new CustomProgressDialogFragment();
            }
            if (status) { // create and show progress dialog
                progressDialogFragment.removeCustomDialog(fragmentActivity);
                progressDialogFragment.showCustomDialog(fragmentActivity);
                // A non-cancelable dialog cannot be dismissed with Back; it stays up until this
                // method is called with false.
                progressDialogFragment.setCancelable(false);
            } else { // remove current progress dialog
                progressDialogFragment.removeCustomDialog(fragmentActivity);
            }
        }
    }

    /**
     * The reference is saved only if a fragment under the dialog's tag is attached at this moment,
     * because putFragment needs a fragment that the manager holds.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentManager fm = getSupportFragmentManager();
        if (progressDialogFragment != null) {
            Fragment fragment = fm.findFragmentByTag(CustomProgressDialogFragment.CLASSTAG);
            if (fragment != null)
                fm.putFragment(outState, CustomProgressDialogFragment.CLASSTAG, progressDialogFragment);
        }
    }

    /**
     * Takes the saved fragment back from the bundle. The instanceof check keeps the field
     * unchanged if nothing was saved or the entry is of another type.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.getFragment(savedInstanceState, CustomProgressDialogFragment.CLASSTAG);
        if (fragment != null && fragment instanceof CustomProgressDialogFragment) {
            progressDialogFragment = (CustomProgressDialogFragment) fragment;
        }
    }
}
