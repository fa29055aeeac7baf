/*
 * Shows contacts in a RecyclerView, each row with a photo and a checkbox whose state mirrors
 * whether the contact's normalized number is stored in the ignore-list table. Each bind strips
 * formatting from the number, queries the ignore-list DAO, writes the result onto the item's
 * checked flag, binds the item to the row layout and loads the photo with Glide. Taps on the
 * checkbox or the photo update that flag on the shared list item and report to the supplied
 * listener. The constructor keeps the caller's list by reference, and clear, add and addAll change
 * it in place and refresh the whole view.
 */
package spieler.org.callernotifier.adapters;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import spieler.org.callernotifier.BR;
import spieler.org.callernotifier.R;
import spieler.org.callernotifier.database.IGNORE_CONTACT_LIST;
import spieler.org.callernotifier.database.IGNORE_CONTACT_LISTDao;
import spieler.org.callernotifier.databaserepo.IgnoreListTableRepo;
import spieler.org.callernotifier.delegates.iCheckboxListener;
import spieler.org.callernotifier.model.BaseT;
import spieler.org.callernotifier.model.MyContacts;
import spieler.org.callernotifier.utils.CircleTransform;

public class ContactsRecyclerAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private ArrayList<BaseT> contacts;
    private Context mContext;
    private iCheckboxListener checkboxListener;
    private String TAG = getClass().getSimpleName();

    /**
     * The activity serves both as the Glide context and for the DAO lookup. A null
     * checkboxListener gives rows that show their state but set no click handlers.
     */
    public ContactsRecyclerAdpater(Activity activity, ArrayList<BaseT> contacts, iCheckboxListener checkboxListener) {
        mActivity = activity;
        mContext = activity;
        this.contacts = contacts;
        this.checkboxListener = checkboxListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_viewitem, parent, false);

        return new ContactsRecyclerViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ContactsRecyclerViewHolder recyclerHolder = (ContactsRecyclerViewHolder) viewHolder;
        // An empty or null list binds nothing, so the holder keeps whatever it showed before.
        if (contacts == null || contacts.size() <= 0) {
            return;
        }
        final BaseT singleItem = contacts.get(position);


        // Every item must be a MyContacts even though the list is typed as BaseT, or these casts
        // throw. Example: "+91 (987) 654-3210" loses spaces, brackets, dashes and the plus to
        // become "919876543210", 12 digits, so no prefix is added.
        String newMobileNumber = ((MyContacts) contacts.get(position)).getPerson_number().getNumber();
        newMobileNumber = newMobileNumber.replaceAll(" ", "");
        newMobileNumber = newMobileNumber.replaceAll("\\(", "");
        newMobileNumber = newMobileNumber.replaceAll("\\)", "");
        newMobileNumber = newMobileNumber.replaceAll("-", "");
        // Literal replace is used here because a bare + would be read as a regex quantifier by
        // replaceAll.
        newMobileNumber = newMobileNumber.replace("+", "");
        // 10-digit numbers get the 91 country code prefix
        if (newMobileNumber.length() == 10) {
            newMobileNumber = "91" + newMobileNumber;
        }

        // Matches rows whose CONTACT_NO equals the normalized number; any number of matches above
        // zero gives the same checked state.
        List<IGNORE_CONTACT_LIST> contactList = IgnoreListTableRepo.getIgnoreListDao(mActivity).queryBuilder().where(IGNORE_CONTACT_LISTDao.Properties.CONTACT_NO.eq(newMobileNumber)).list();
        if (contactList.size() == 0) {
            singleItem.setChecked_value(false);
        } else {
            singleItem.setChecked_value(true);
        }

        // The item carries its freshly computed checked flag before it is bound, so the layout
        // sees the current ignore-list state.
        recyclerHolder.binding.setVariable(BR.myPersonItem, singleItem);
        // A null or empty photo URI goes straight to the placeholder; a URI Glide cannot load
        // falls back to the same drawable through error.
        if (((MyContacts) contacts.get(position)).getPerson().getPhotoUri() != null && !((MyContacts) contacts.get(position)).getPerson().getPhotoUri().isEmpty()) {
            Glide.with(mContext)
                    .load(((MyContacts) contacts.get(position)).getPerson().getPhotoUri())
                    .dontAnimate()
                    .thumbnail(0.5f)
                    .bitmapTransform(new CircleTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.username)
                    .into(recyclerHolder.personImage);
        } else {
            // Setting the placeholder explicitly keeps a recycled holder from showing the previous
            // row's photo.
            recyclerHolder.personImage.setImageResource(R.drawable.username);
        }


        // setChecked does not fire the OnClickListener, so restoring the state here reports
        // nothing to the listener.
        recyclerHolder.item_chkbox.setChecked(singleItem.isChecked_value());

        if (checkboxListener != null) {
            // Listeners are set again on each bind because holders are recycled. The captured
            // position and singleItem belong to the current row.
            recyclerHolder.item_chkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the item up by indexOf rather than position, so the flag lands on the
                    // bound object even if the list has shifted since bind.
                    contacts.get(contacts.indexOf(singleItem)).setChecked_value(recyclerHolder.item_chkbox.isChecked());
                    checkboxListener.OnMyCheckboxChecked(v, recyclerHolder.item_chkbox.isChecked(), position, singleItem, 0);

                }
            });

            recyclerHolder.personImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the photo does not toggle the checkbox by itself, so it is flipped
                    // here and then reported exactly as a checkbox tap is.
                    recyclerHolder.item_chkbox.setChecked(!recyclerHolder.item_chkbox.isChecked());
                    contacts.get(contacts.indexOf(singleItem)).setChecked_value(recyclerHolder.item_chkbox.isChecked());
                    checkboxListener.OnMyCheckboxChecked(v, recyclerHolder.item_chkbox.isChecked(), position, singleItem, 0);

                }
            });
        }

        // Forces the pending binding now, so the row shows this item's values before it is drawn
        // rather than on a later frame.
        recyclerHolder.binding.executePendingBindings();

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (contacts != null ? contacts.size() : 0);
    }


    /**
     * Returns the live list, including checked flags changed by taps since binding.
     */
    public ArrayList<BaseT> getContacts() {
        return contacts;
    }

    /**
     * Empties the list the caller passed in as well, since it is the same object.
     */
    public void clear() {
        contacts.clear();
        notifyDataSetChanged();
    }

    public void add(BaseT contact) {
        contacts.add(contact);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<BaseT> contacts) {
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
    }

    /**
     * make this class as static if possible. Otherwise, you might get a memory
     * leak warning in android studio
     */
    class ContactsRecyclerViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;
        AppCompatImageView personImage;
        AppCompatCheckBox item_chkbox;

        public ContactsRecyclerViewHolder(View v) {
            super(v);
            // The binding wraps the inflated row; both child views are looked up from its root
            // once per holder and reused on every bind.
            binding = DataBindingUtil.bind(v);
            personImage = binding.getRoot().findViewById(R.id.userImage_contactsItem);
            item_chkbox = binding.getRoot().findViewById(R.id.item_chkbox_contactsItem);
        }
    }
}
