/*
 * Wraps the views of an inflated activity_contacts layout. bind checks the root's layout tag and
 * hands the root to the constructor. The constructor lets mapBindings fill a four-slot array from
 * sViewsWithIds and casts each slot to its field. Because there are no variables, the dirty-flag
 * cycle only marks the binding stale at construction and clears it on the first executeBindings;
 * nothing is ever written to the views.
 */
package spieler.org.callernotifier.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import spieler.org.callernotifier.R;

/**
 * Holds the views of the activity_contacts layout. The layout declares no variables, so this class
 * only exposes view references.
 */
public class ActivityContactsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 are views reached by id and slot 0 is the root, so mapBindings needs a
        // count of 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edt_search_followuplist, 1);
        sViewsWithIds.put(R.id.recyclerview_contact, 2);
        sViewsWithIds.put(R.id.side_index, 3);
    }

    public final AppCompatEditText edtSearchFollowuplist;
    public final RecyclerView recyclerviewContact;
    public final LinearLayout sideIndex;
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set. The constructor at once narrows it to 1 through invalidateAll,
     * and executeBindings brings it to 0, so hasPendingBindings is true from construction until
     * the first rebind has run.
     */
    private long mDirtyFlags = -1L;

    public ActivityContactsBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class that no observable fields are tracked, which is why
        // onFieldChange just returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.edtSearchFollowuplist = (AppCompatEditText) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag on the root once mapBindings has read it; setRootTag below then
        // attaches this binding to the root.
        this.mboundView0.setTag(null);
        this.recyclerviewContact = (RecyclerView) bindings[2];
        this.sideIndex = (LinearLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityContactsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged as activity_contacts is accepted; any other view throws.
        if (!"layout/activity_contacts_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityContactsBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
