/*
 * Lists stored ignore-list entries, showing each contact's name and number with a leading plus,
 * plus a remove icon whose taps go to the delegate set through setiIgnoreListClick. The list is
 * held by reference and read on every bind, and the adapter never changes it itself.
 */
package spieler.org.callernotifier.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import spieler.org.callernotifier.R;
import spieler.org.callernotifier.database.IGNORE_CONTACT_LIST;
import spieler.org.callernotifier.delegates.IIgnoreListClick;

public class IgnorListAdapter extends RecyclerView.Adapter<IgnorListAdapter.ViewHolder> {

    private List<IGNORE_CONTACT_LIST> ignore_contact_lists;
    private Context context;
    private IIgnoreListClick iIgnoreListClick;

    /**
     * The list must be non-null, since getItemCount and onBindViewHolder read it directly.
     */
    public IgnorListAdapter(List<IGNORE_CONTACT_LIST> ignore_contact_lists, Context context) {
        this.ignore_contact_lists = ignore_contact_lists;
        this.context = context;
    }

    public IIgnoreListClick getiIgnoreListClick() {
        return iIgnoreListClick;
    }

    /**
     * A delegate must be set before any remove icon is tapped, because the click handler calls it
     * without checking.
     */
    public void setiIgnoreListClick(IIgnoreListClick iIgnoreListClick) {
        this.iIgnoreListClick = iIgnoreListClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ignore_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final IGNORE_CONTACT_LIST ignore_contact_list = ignore_contact_lists.get(position);
        holder.contactName.setText(ignore_contact_list.getCONTACT_NAME() + "");
        // The plus is added only for display; the contacts adapter looks numbers up without it, so
        // a stored 919876543210 shows as +919876543210.
        holder.contactNumber.setText("+" + ignore_contact_list.getCONTACT_NO());
        holder.removeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over both the bind-time position and the entry itself, so the delegate can
                // find the row by either.
                iIgnoreListClick.onDeleteContact(v, position, ignore_contact_list);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ignore_contact_lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private ImageView removeNumber;
        private TextView contactName, contactNumber;

        public ViewHolder(View view) {
            super(view);
            removeNumber = view.findViewById(R.id.removeNumber);
            cardView = view.findViewById(R.id.cardView);
            contactName = view.findViewById(R.id.contactName);
            contactNumber = view.findViewById(R.id.contactNumber);

        }
    }

}
