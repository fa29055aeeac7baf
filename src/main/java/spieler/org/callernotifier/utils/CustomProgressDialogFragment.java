/*
 * A DialogFragment whose only content is a ProgressBar. It is shown and removed through the
 * activity's support fragment manager under the CLASSTAG tag.
 */
package spieler.org.callernotifier.utils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * A spinning progress bar shown as a dialog while a request is running.
 */
public class CustomProgressDialogFragment extends DialogFragment {

    public static final String CLASSTAG = CustomProgressDialogFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(getActivity());
    }

    public void showCustomDialog(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager(), CLASSTAG);
    }

    /**
     * Does nothing when the dialog is not shown.
     */
    public void removeCustomDialog(AppCompatActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Pending transactions run first, so a show() still in the queue already counts in
        // isAdded(). Without this step, a removal right after showing could skip the dismiss and
        // leave the spinner on screen.
        fragmentManager.executePendingTransactions();
        if (isAdded()) {
            // Allowing state loss stops the dismiss from throwing once the activity has saved its
            // state.
            dismissAllowingStateLoss();
        }
    }
}
