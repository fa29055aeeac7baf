/*
 * Holds direct references to the views of the fragment_update_template layout: an
 * AppCompatSpinner, an AppCompatEditText, two EditSpinner fields and an AppCompatButton under a
 * RelativeLayout root. No variables or expressions are bound, so setVariable always returns false
 * and executeBindings only clears the dirty flags. Instances come from bind, which checks the root
 * tag, or from inflate. Reading and writing the screen's values goes through the public final
 * fields.
 */
package spieler.org.callernotifier.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import spieler.org.callernotifier.R;
import spieler.org.callernotifier.custom.EditSpinner;

public class FragmentUpdateTemplateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five ids map to slots 1 to 5. The root RelativeLayout takes slot 0 without an entry, so
        // the bindings array has 6 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sp_sms_type, 1);
        sViewsWithIds.put(R.id.tv_mobile_no_sms_text, 2);
        sViewsWithIds.put(R.id.et_sms_content, 3);
        sViewsWithIds.put(R.id.et_misscall_sms_content, 4);
        sViewsWithIds.put(R.id.bt_save_sms_text_screen, 5);
    }

    public final AppCompatButton btSaveSmsTextScreen;
    public final EditSpinner etMisscallSmsContent;
    public final EditSpinner etSmsContent;
    public final AppCompatSpinner spSmsType;
    public final AppCompatEditText tvMobileNoSmsText;
    private final RelativeLayout mboundView0;
    /**
     * Starts at -1; the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public FragmentUpdateTemplateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The casts below depend on these slot numbers matching sViewsWithIds. A mismatch hands a
        // field the wrong view or throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btSaveSmsTextScreen = (AppCompatButton) bindings[5];
        this.etMisscallSmsContent = (EditSpinner) bindings[4];
        this.etSmsContent = (EditSpinner) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then ties this binding to the root view.
        this.mboundView0.setTag(null);
        this.spSmsType = (AppCompatSpinner) bindings[1];
        this.tvMobileNoSmsText = (AppCompatEditText) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentUpdateTemplateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUpdateTemplateBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view whose tag is not this layout's marker, including a null tag.
        if (!"layout/fragment_update_template_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUpdateTemplateBinding(bindingComponent, view);
    }

    public static FragmentUpdateTemplateBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUpdateTemplateBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                        boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent given, attachToRoot decides whether the new view is added to it.
        return DataBindingUtil.<FragmentUpdateTemplateBinding>inflate(inflater, R.layout.fragment_update_template, root,
                attachToRoot, bindingComponent);
    }

    public static FragmentUpdateTemplateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUpdateTemplateBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent and no attach, then bind applies the tag check.
        return bind(inflater.inflate(R.layout.fragment_update_template, null, false), bindingComponent);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the one dirty bit so hasPendingBindings stays true until executeBindings runs.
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
        // Every id is rejected because the layout declares no variables.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is all this does; no view is updated.
            mDirtyFlags = 0;
        }
    }
}
