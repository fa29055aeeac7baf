/*
 * Binds one contact row layout to a MyContacts item and shows the contact's display name and phone
 * number in two text views. The static bind and inflate methods check the layout tag or inflate
 * contacts_viewitem, then build the binding; the constructor maps views into fields and marks
 * everything dirty. setMyPersonItem stores the item, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then snapshots and clears the dirty flags under the object lock. If bit 0x1 or
 * 0x2 was set, it reads the item through null checks and writes both texts.
 */
package spieler.org.callernotifier.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.PhoneNumber;

import spieler.org.callernotifier.BR;
import spieler.org.callernotifier.R;
import spieler.org.callernotifier.model.MyContacts;

public class ContactsViewitemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps views that carry an id but no bound value to their slots in the bindings array.
        // Slots 0 to 2 hold the root, name and number views, which are left out here; the
        // constructor reads them from the array and clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardview_spinnerCnts, 3);
        sViewsWithIds.put(R.id.userImage_contactsItem, 4);
        sViewsWithIds.put(R.id.item_chkbox_contactsItem, 5);
    }

    public final CardView cardviewSpinnerCnts;
    public final AppCompatCheckBox itemChkboxContactsItem;
    public final RelativeLayout masterContacts;
    public final AppCompatTextView nameContactsItem;
    public final AppCompatTextView numberContactsItem;
    public final AppCompatImageView userImageContactsItem;
    /**
     * Bit 0x1 marks a changed item and bit 0x2 a full invalidate. The -1 start value is replaced
     * with 2 by the constructor's invalidateAll before any binding runs.
     */
    private long mDirtyFlags = -1L;
    private MyContacts mMyPersonItem;

    public ContactsViewitemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: index 0 is the root, 1 and 2 are the text views, and 3 to 5 are the ids
        // listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cardviewSpinnerCnts = (CardView) bindings[3];
        this.itemChkboxContactsItem = (AppCompatCheckBox) bindings[5];
        this.masterContacts = (RelativeLayout) bindings[0];
        this.masterContacts.setTag(null);
        this.nameContactsItem = (AppCompatTextView) bindings[1];
        this.nameContactsItem.setTag(null);
        this.numberContactsItem = (AppCompatTextView) bindings[2];
        this.numberContactsItem.setTag(null);
        this.userImageContactsItem = (AppCompatImageView) bindings[4];
        setRootTag(root);
        // Marking everything dirty makes the first executeBindings write both texts, which are
        // null until an item is set.
        invalidateAll();
    }

    public static ContactsViewitemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ContactsViewitemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout; for example, a view with a null tag
        // throws with "view tag isn't correct on view:null".
        if (!"layout/contacts_viewitem_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContactsViewitemBinding(bindingComponent, view);
    }

    public static ContactsViewitemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContactsViewitemBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                  boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ContactsViewitemBinding>inflate(inflater, R.layout.contacts_viewitem, root,
                attachToRoot, bindingComponent);
    }

    public static ContactsViewitemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ContactsViewitemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the same tag
        // check applies.
        return bind(inflater.inflate(R.layout.contacts_viewitem, null, false), bindingComponent);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so a pending 0x1 bit is dropped, but 0x2
                // alone still passes the 0x3 mask in executeBindings, so the item is still read.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True right after construction and after any setter, false once executeBindings has
            // taken the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // myPersonItem is the only variable this layout declares. Any other id returns false
            // and leaves the binding unchanged.
            case BR.myPersonItem :
                setMyPersonItem((MyContacts) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    public void setMyPersonItem(MyContacts MyPersonItem) {
        this.mMyPersonItem = MyPersonItem;
        synchronized(this) {
            // OR keeps a pending 0x2 bit. Flags of 0 become 1 and flags of 2 become 3, and both
            // pass the 0x3 test.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.myPersonItem);
        // The texts change only when executeBindings runs, not within this setter.
        super.requestRebind();
    }

    public MyContacts getMyPersonItem() {
        return mMyPersonItem;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setter call that lands during binding
            // sets a new bit for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String personNumberNumber = null;
        PhoneNumber personNumber = null;
        MyContacts myPersonItem = mMyPersonItem;
        Contact person = null;
        String personDisplayName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves person and number null, so both text views are set to null
                // text.
                if (myPersonItem != null) {
                    // read MyContacts.person_number
                    personNumber = myPersonItem.getPerson_number();
                    // read MyContacts.person
                    person = myPersonItem.getPerson();
                }


                // An item whose phone number is null still shows its name; only the number text
                // becomes null.
                if (personNumber != null) {
                    // read PhoneNumber.number
                    personNumberNumber = personNumber.getNumber();
                }

                if (person != null) {
                    // read Contact.displayName
                    personDisplayName = person.getDisplayName();
                }
        }
        // Both texts are written together whenever either bit is set, even if only one source
        // changed.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.nameContactsItem, personDisplayName);
            TextViewBindingAdapter.setText(this.numberContactsItem, personNumberNumber);
        }
    }
}
