/*
 * Holds direct references to the views of the fragment_home layout: four RelativeLayout rows, a
 * SwitchCompat and six AppCompatTextViews. The layout declares no variables or expressions, so
 * setVariable always returns false and executeBindings only takes and clears the dirty flags
 * without touching any view. Any text or state these views show has to be set through the public
 * final fields after bind or inflate. The constructor maps all twelve views in one pass and then
 * calls invalidateAll, which leaves a pending flag until the first executeBindings.
 */
package spieler.org.callernotifier.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import spieler.org.callernotifier.R;

public class FragmentHomeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eleven ids map to slots 1 to 11. Slot 0 is the root LinearLayout, which has no entry
        // here, so mapBindings is given an array size of 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linear_sms_setting, 1);
        sViewsWithIds.put(R.id.toggleButton, 2);
        sViewsWithIds.put(R.id.linear_sms_sent, 3);
        sViewsWithIds.put(R.id.txt_sent, 4);
        sViewsWithIds.put(R.id.txt_sent_sms, 5);
        sViewsWithIds.put(R.id.linear_sms_received, 6);
        sViewsWithIds.put(R.id.txt_received, 7);
        sViewsWithIds.put(R.id.txt_received_sms, 8);
        sViewsWithIds.put(R.id.linear_sms_total, 9);
        sViewsWithIds.put(R.id.txt_total, 10);
        sViewsWithIds.put(R.id.txt_total_count, 11);
    }

    public final RelativeLayout linearSmsReceived;
    public final RelativeLayout linearSmsSent;
    public final RelativeLayout linearSmsSetting;
    public final RelativeLayout linearSmsTotal;
    public final SwitchCompat toggleButton;
    public final AppCompatTextView txtReceived;
    public final AppCompatTextView txtReceivedSms;
    public final AppCompatTextView txtSent;
    public final AppCompatTextView txtSentSms;
    public final AppCompatTextView txtTotal;
    public final AppCompatTextView txtTotalCount;
    private final LinearLayout mboundView0;
    /**
     * Starts at -1 with all bits set; invalidateAll replaces that with 1, the only bit this
     * binding uses.
     */
    private long mDirtyFlags = -1L;

    public FragmentHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot numbers used below must match the values put into sViewsWithIds, or a field
        // gets the wrong view or a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.linearSmsReceived = (RelativeLayout) bindings[6];
        this.linearSmsSent = (RelativeLayout) bindings[3];
        this.linearSmsSetting = (RelativeLayout) bindings[1];
        this.linearSmsTotal = (RelativeLayout) bindings[9];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then ties this binding to the root view.
        this.mboundView0.setTag(null);
        this.toggleButton = (SwitchCompat) bindings[2];
        this.txtReceived = (AppCompatTextView) bindings[7];
        this.txtReceivedSms = (AppCompatTextView) bindings[8];
        this.txtSent = (AppCompatTextView) bindings[4];
        this.txtSentSms = (AppCompatTextView) bindings[5];
        this.txtTotal = (AppCompatTextView) bindings[10];
        this.txtTotalCount = (AppCompatTextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentHomeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from fragment_home carries this tag; any other view, or one with a
        // null tag, throws.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeBinding(bindingComponent, view);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup root,
                                              boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup root,
                                              boolean attachToRoot, DataBindingComponent bindingComponent) {
        // When a parent is given, attachToRoot decides whether the inflated view is added to it.
        return DataBindingUtil.<FragmentHomeBinding>inflate(inflater, R.layout.fragment_home, root,
                attachToRoot, bindingComponent);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then runs the same tag check through
        // bind.
        return bind(inflater.inflate(R.layout.fragment_home, null, false), bindingComponent);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the one dirty bit so hasPendingBindings reports true until the next pass.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True right after construction, false once executeBindings has run.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id because the layout has no variables, and nothing is stored.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change notice triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Zeroing the flags is the whole effect; no view is written here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
