package spieler.org.callernotifier.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Filterable;

/**
 * A text field that also offers its adapter's entries: a tap opens the whole list below it, and
 * tapping an entry puts it in the field. Typing filters the list as usual.
 */
public class EditSpinner extends AppCompatAutoCompleteTextView {

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getAdapter() != null) {
                    // An empty filter brings back every entry.
                    ((Filterable) getAdapter()).getFilter().filter(null);
                    showDropDown();
                }
            }
        });
    }
}
