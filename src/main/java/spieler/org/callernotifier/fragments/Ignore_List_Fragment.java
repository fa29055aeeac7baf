/*
 * Shows the ignore list read from IgnoreListTableRepo in a RecyclerView and keeps it matched to
 * the database by rebuilding the adapter after every change. Creating the view wires the add
 * button and does the first load. A contact pick in ContactsActivity and a row deletion both end
 * in loadIgnoreList, so the screen always shows the table as it is after the change.
 */
package spieler.org.callernotifier.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import spieler.org.callernotifier.R;
import spieler.org.callernotifier.adapters.IgnorListAdapter;
import spieler.org.callernotifier.database.IGNORE_CONTACT_LIST;
import spieler.org.callernotifier.databaserepo.IgnoreListTableRepo;
import spieler.org.callernotifier.delegates.IIgnoreListClick;
import spieler.org.callernotifier.view.ContactsActivity;

/**
 * Lists the numbers that get no SMS. Each row's remove icon deletes it, and the add button opens
 * ContactsActivity to pick more.
 */
public class Ignore_List_Fragment extends Fragment implements View.OnClickListener, IIgnoreListClick {

    /**
     * onActivityResult checks this request code to pick out the ContactsActivity result from any
     * other.
     */
    private static final int PICK_CONTACTS = 1;
    private RecyclerView ignoreList;

    public Ignore_List_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ignore_list, container, false);
        // ignoreList must be set before loadIgnoreList runs, because the load attaches its adapter
        // to this view.
        ignoreList = view.findViewById(R.id.ignoreList);
        ignoreList.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.addContact).setOnClickListener(this);
        loadIgnoreList();
        return view;
    }

    /**
     * ContactsActivity answers RESULT_OK on Back; the list is read again so new entries appear.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code or a cancelled result leaves the list as it is.
        if (requestCode == PICK_CONTACTS && resultCode == Activity.RESULT_OK) {
            loadIgnoreList();
        }
    }

    private void loadIgnoreList() {
        // A fresh adapter is built on each load, so the delete listener has to be set again every
        // time or row taps would do nothing.
        IgnorListAdapter adapter = new IgnorListAdapter(IgnoreListTableRepo.getAllIgnoreList(getContext()), getContext());
        adapter.setiIgnoreListClick(this);
        ignoreList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        startActivityForResult(new Intent(getActivity(), ContactsActivity.class), PICK_CONTACTS);
    }

    @Override
    public void onDeleteContact(View view, int index, IGNORE_CONTACT_LIST mIGNORE_CONTACT_LIST) {
        // The row is deleted by its contact number, not by its position, and the list is then read
        // again so the row disappears.
        IgnoreListTableRepo.deleteIgnoreListById(getContext(), mIGNORE_CONTACT_LIST.getCONTACT_NO());
        loadIgnoreList();
    }
}
