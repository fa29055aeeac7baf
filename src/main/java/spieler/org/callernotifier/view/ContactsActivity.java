/*
 * Lists every phonebook number as its own row, with a side index of first letters, a search box
 * and a checkbox per row. onCreate binds an empty list right away. A background task then loads
 * the contacts and binds them, and the full result is kept in contacts. Search builds filtered
 * copies and leaves contacts unchanged. Ticking a box stores the number in the ignore-list table
 * in a normalized form. Unticking asks for confirmation and then deletes the row, matching on that
 * same form.
 */
package spieler.org.callernotifier.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Contacts;
import com.github.tamir7.contacts.PhoneNumber;
import com.github.tamir7.contacts.Query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import spieler.org.callernotifier.R;
import spieler.org.callernotifier.adapters.ContactsRecyclerAdpater;
import spieler.org.callernotifier.database.IGNORE_CONTACT_LIST;
import spieler.org.callernotifier.database.IGNORE_CONTACT_LISTDao;
import spieler.org.callernotifier.databaserepo.IgnoreListTableRepo;
import spieler.org.callernotifier.databinding.ActivityContactsBinding;
import spieler.org.callernotifier.delegates.iCheckboxListener;
import spieler.org.callernotifier.model.BaseT;
import spieler.org.callernotifier.model.MyContacts;
import spieler.org.callernotifier.utils.Utility;

/**
 * Acts as the click handler for the side index letters, the text watcher for the search box and
 * the checkbox listener for the adapter.
 */
public class ContactsActivity extends AppCompatActivity implements View.OnClickListener ,TextWatcher,iCheckboxListener{

    private ActivityContactsBinding binding;
    private Context mContext;

    //maps each index letter to the first list position starting with it
    private LinkedHashMap<String, Integer> mapIndex;
    private ContactsRecyclerAdpater mAdapter;

    private LayoutInflater mInflater;

    private String TAG=getClass().getSimpleName();
    /**
     * Full, unfiltered list. It is replaced only when the background fetch ends, and checkbox
     * changes are written into it.
     */
    private ArrayList<BaseT> contacts=new ArrayList<>();
    /**
     * Static, so the list is shared by all instances and outlives this activity.
     */
    public static List<MyContacts> myContactses=new ArrayList<>();
    public static List<MyContacts> getMyContactses() {
        return myContactses;
    }

    public static void setMyContactses(List<MyContacts> myContactses) {
        ContactsActivity.myContactses = myContactses;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         mContext=this;
        binding = DataBindingUtil.setContentView(this,R.layout.activity_contacts);

        initUI();

    }

    /**
     * setAdapter runs before the fetch finishes, so it first binds an empty list. onPostExecute
     * binds the loaded contacts later.
     */
    private void initUI() {
        binding.recyclerviewContact.setLayoutManager(new LinearLayoutManager(this));
        getContacts_Phonebook();
        setAdapter(contacts);
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.edtSearchFollowuplist.addTextChangedListener(this);
    }

    /**
     * Builds a new adapter on every call. The side index is rebuilt from the same list, so its
     * positions always match the rows on screen.
     */
    private void setAdapter(ArrayList<BaseT> pojoArray) {

        mAdapter = new ContactsRecyclerAdpater(this,pojoArray,this);
        binding.recyclerviewContact.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
        getIndexList(pojoArray);
        displayIndex();
    }
    /**
     * Keys are the first character of each display name, case-sensitive. For Adam, Alice and Bob
     * at positions 0, 1 and 2, the map becomes {A=0, B=2}. LinkedHashMap keeps the order in which
     * letters first appear, so the index follows list order and is not sorted.
     */
    private void getIndexList(ArrayList<BaseT> contacts) {

        mapIndex = new LinkedHashMap<>();

        for (int i = 0; i < contacts.size(); i++) {
            // A contact without a name has no letter to index.
            if (TextUtils.isEmpty(((MyContacts)contacts.get(i)).getPerson().getDisplayName()))
                continue;
            String index = ((MyContacts)contacts.get(i)).getPerson().getDisplayName().substring(0,1);

            // Only the first position for each letter is kept.
            if (mapIndex.get(index) == null)
                mapIndex.put(index, i);
        }
    }

    /**
     * Old letters are removed first, so rebinding after a search does not add to the previous set.
     */
    private void displayIndex() {

        binding.sideIndex.removeAllViewsInLayout();

        List<String> indexList = new ArrayList<String>(mapIndex.keySet());
        for (String index : indexList) {
            AppCompatTextView textView = (AppCompatTextView) getLayoutInflater().inflate(R.layout.side_index_item, null);
            textView.setText(index);
            textView.setOnClickListener(this);
            binding.sideIndex.addView(textView);

            // Resolves the theme's selectable background to a resource id. The id is 0 when the
            // theme lacks the attribute. recycle releases the TypedArray before the id is used.
            int[] attrs = {R.attr.selectableItemBackground};
            TypedArray typedArray = obtainStyledAttributes(attrs);
            int backgroundResource = typedArray.getResourceId(0, 0);
            typedArray.recycle();

            textView.setBackgroundResource(backgroundResource);
        }
    }

    /**
     * An index letter's text is always a key that displayIndex took from mapIndex, so the lookup
     * gives the first row with that letter.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof AppCompatTextView) {

            AppCompatTextView selectedIndex = (AppCompatTextView) view;


            binding.recyclerviewContact.scrollToPosition(mapIndex.get(selectedIndex.getText()));

        } else {
            switch (view.getId()) {
            }
        }
    }


    /**
     * doInBackground runs off the main thread. onPostExecute runs on it, replaces contacts and
     * rebinds.
     */
    private void getContacts_Phonebook() {

        class FetchContacts extends AsyncTask<Void,Void,ArrayList<BaseT>>{

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected ArrayList<BaseT> doInBackground(Void... params) {

                ArrayList<BaseT> tempcontacts = new ArrayList<>();
                Query q = Contacts.getQuery();
                q.hasPhoneNumber();
                List<Contact> contacts = q.find();
                for (Contact person : contacts) {
                    // One row is made per number, so a contact with two numbers appears twice.
                    for (PhoneNumber number : person.getPhoneNumbers()) {
                        tempcontacts.add(new MyContacts(person, number));
                    }
                }

                return tempcontacts;
            }

            @Override
            protected void onPostExecute(ArrayList<BaseT> temp) {
                super.onPostExecute(temp);
                // Rebinding the full list here also replaces any filtered list shown for text
                // typed while the load was running.
                contacts=temp;
                setAdapter(temp);
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);

            }
        }

        FetchContacts fetchContacts=new FetchContacts();
        fetchContacts.execute();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every change rebuilds the adapter. Clearing the box brings back the full list.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (!s.toString().isEmpty()){
            search_contacts(s);

        }else {

            setAdapter(contacts);

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    private void search_contacts(CharSequence search_data) {

        // Matching is a case-insensitive substring test on the display name, then on the number;
        // a row is listed once.
        String s = search_data.toString().toLowerCase();
        ArrayList<BaseT> filteredList = new ArrayList<>();

        if (contacts.size() > 0) {
            for (BaseT iSingleData : contacts) {

                // A null display name is treated as empty, so it matches no query by name.
                String textname = Objects.toString(((MyContacts)iSingleData).getPerson().getDisplayName(), "").toLowerCase();
                String textnumber = ((MyContacts)iSingleData).getPerson_number().getNumber().toLowerCase();

                if (textname.contains(s)) {
                    filteredList.add(iSingleData);
                }
                else if (textnumber.contains(s)){

                    filteredList.add(iSingleData);
                }
            }

        }

        // Only the shown list changes; contacts is untouched, so clearing the search restores
        // every row.
        setAdapter(filteredList);


    }

    /**
     * Rows other than MyContacts are ignored. The checked flag is first copied into the matching
     * entry of the full list, so it survives searches and rebinds.
     */
    @Override
    public void OnMyCheckboxChecked(View view, boolean isChecked, int position, BaseT dataModel, int identifierTAG) {

        if(dataModel instanceof MyContacts){



            if (contacts.contains(dataModel)){


                 contacts.get(contacts.indexOf(dataModel)).setChecked_value(isChecked);


            }


            if (isChecked){

                // Spaces, parentheses and hyphens are stripped, but the plus sign is kept so the
                // branches below can tell the formats apart. Numbers of any other length are not
                // stored.
                final String finalNumber = ((MyContacts)dataModel).getPerson_number().getNumber().replaceAll(" ", "").replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "");

                // Example: "+91 98765-43210" becomes "+919876543210", 13 characters. It is stored
                // as 919876543210.
                if(finalNumber.contains("+91") && finalNumber.length()==13){

                    // adding data to TABLE_IGNORE_CONTACT_LIST

                    IGNORE_CONTACT_LIST ignore_contact_list = new IGNORE_CONTACT_LIST();
                    ignore_contact_list.setCONTACT_NO(Long.valueOf(finalNumber.replace("+","")));
                    ignore_contact_list.setCONTACT_NAME(((MyContacts)dataModel).getPerson().getDisplayName());
                    ignore_contact_list.setIS_CHECK(isChecked);

                    IgnoreListTableRepo.insertOrUpdate(this, ignore_contact_list);

                } else if(!finalNumber.contains("+") && finalNumber.length()==12){

                    // adding data to TABLE_IGNORE_CONTACT_LIST

                    IGNORE_CONTACT_LIST ignore_contact_list = new IGNORE_CONTACT_LIST();
                    ignore_contact_list.setCONTACT_NO(Long.valueOf(finalNumber.replace("+","")));
                    ignore_contact_list.setCONTACT_NAME(((MyContacts)dataModel).getPerson().getDisplayName());
                    ignore_contact_list.setIS_CHECK(isChecked);

                    IgnoreListTableRepo.insertOrUpdate(this, ignore_contact_list);

                } else if(!finalNumber.contains("+91") && finalNumber.length()==10){

                    // adding data to TABLE_IGNORE_CONTACT_LIST
                    IGNORE_CONTACT_LIST ignore_contact_list = new IGNORE_CONTACT_LIST();
                    ignore_contact_list.setCONTACT_NO(Long.valueOf("91"+finalNumber.replace("+","")));
                    ignore_contact_list.setCONTACT_NAME(((MyContacts)dataModel).getPerson().getDisplayName());
                    ignore_contact_list.setIS_CHECK(isChecked);

                    IgnoreListTableRepo.insertOrUpdate(this, ignore_contact_list);
                }
            }

            if (!isChecked){

                // The plus sign is also stripped here, so "+91 98765 43210" becomes
                // "919876543210", which has 12 characters.
                final String finalNumber = ((MyContacts)dataModel).getPerson_number().getNumber().replaceAll(" ", "").replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "").replace("+","");
                // The flag in contacts is already false here. Cancel keeps the row in the table and
                // rebinds the list, which ticks the box again from the table.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Remove");

// Setting Dialog Message
                builder.setMessage("Are you sure you want remove contact from ignore list?");

// Setting positive button
                builder.setPositiveButton("Remove",
                        new DialogInterface.OnClickListener() {
                            // The number is matched in the same 12-digit form that the insert
                            // branches store. Other lengths delete nothing, and the dialog just
                            // closes.
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                //removing from database

                                if (finalNumber.length() ==12 ){

                                    // Removing ignore contact list...

                                    List<IGNORE_CONTACT_LIST> ignore_contact_list = IgnoreListTableRepo.getIgnoreListDao(getApplicationContext()).queryBuilder()
                                            .where(IGNORE_CONTACT_LISTDao.Properties.CONTACT_NO.eq(finalNumber)).list();

                                    // The row is deleted only when a match exists and the table is
                                    // not empty. When there is no match, only the message is
                                    // shown.
                                    if (ignore_contact_list.size()!=0){

                                        if (IgnoreListTableRepo.getAllIgnoreList(getApplicationContext()).size()!=0){

                                            // Deletes through the repository with the 12-digit
                                            // number parsed as a long.
                                            IgnoreListTableRepo.deleteIgnoreListById(getApplicationContext(), Long.parseLong(finalNumber));

                                        }


                                    } else {

                                        Utility.showMessage("Removed");
                                    }

                                }

                                if (finalNumber.length() ==10 ){

                                    // Removing ignore contact list...

                                    String storedNumber = "91" + finalNumber;

                                    List<IGNORE_CONTACT_LIST> ignore_contact_list = IgnoreListTableRepo.getIgnoreListDao(getApplicationContext()).queryBuilder()
                                            .where(IGNORE_CONTACT_LISTDao.Properties.CONTACT_NO.eq(storedNumber)).list();

                                    if (ignore_contact_list.size()!=0){

                                        if (IgnoreListTableRepo.getAllIgnoreList(getApplicationContext()).size()!=0){

                                            IgnoreListTableRepo.deleteIgnoreListById(getApplicationContext(), Long.parseLong(storedNumber));

                                        }


                                    } else {

                                        Utility.showMessage("Removed");
                                    }
                                }

                                dialog.dismiss();
                            }
                        });

// Setting negative button
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });

// Showing Alert Dialog
                builder.show();
            }

        }


    }

    /**
     * Sets RESULT_OK with an empty Intent for any activity that started this one for a result, and
     * then the default Back handling finishes it.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());

        super.onBackPressed();
    }
}
