/*
 * Wraps the views of an inflated activity_login layout. bind rejects any view not tagged as this
 * layout's root. The constructor has mapBindings collect the root and the five id-mapped views
 * into a six-slot array whose indices match sViewsWithIds; for example, verify_button in slot 4
 * becomes verifyButton. The root stays public as llLoginMain, unlike the contacts binding, which
 * keeps it private. With no variables or observed fields, invalidateAll, hasPendingBindings and
 * executeBindings only cycle mDirtyFlags between 1 and 0.
 */
package spieler.org.callernotifier.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import spieler.org.callernotifier.R;

/**
 * Holds the views of the activity_login layout. The layout declares no variables, so this class
 * only exposes view references.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 5 are views reached by id and slot 0 is the root, so mapBindings needs a
        // count of 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mobileno, 1);
        sViewsWithIds.put(R.id.activationcode, 2);
        sViewsWithIds.put(R.id.otp, 3);
        sViewsWithIds.put(R.id.verify_button, 4);
        sViewsWithIds.put(R.id.txtGetCode, 5);
    }

    public final AppCompatEditText activationcode;
    public final LinearLayout llLoginMain;
    public final AppCompatEditText mobileno;
    public final AppCompatEditText otp;
    public final AppCompatTextView txtGetCode;
    public final AppCompatButton verifyButton;
    /**
     * -1L sets all bits before the constructor runs. invalidateAll replaces it with 1, so a
     * pending rebind is reported until executeBindings zeroes it.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.activationcode = (AppCompatEditText) bindings[2];
        this.llLoginMain = (LinearLayout) bindings[0];
        this.llLoginMain.setTag(null);
        this.mobileno = (AppCompatEditText) bindings[1];
        this.otp = (AppCompatEditText) bindings[3];
        this.txtGetCode = (AppCompatTextView) bindings[5];
        this.verifyButton = (AppCompatButton) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged as activity_login is accepted; any other view throws.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // requestRebind runs after the lock is released, so the scheduling call does not hold the
        // binding's monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that variableId is not a variable of this layout,
        // whatever is passed.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply, so a rebind only marks the binding clean.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
