/*
 * Maps the five binding layouts to their binding classes in two steps: getLayoutId turns a root
 * view's tag into a layout id, and getDataBinder turns that id and view into a binding instance. A
 * tag or id it does not know gives 0 or null rather than an error. convertBrIdToString turns a
 * binding variable id back into its name.
 */
package android.databinding;

import android.view.View;

import spieler.org.callernotifier.R;
import spieler.org.callernotifier.databinding.ActivityContactsBinding;
import spieler.org.callernotifier.databinding.ActivityLoginBinding;
import spieler.org.callernotifier.databinding.ContactsViewitemBinding;
import spieler.org.callernotifier.databinding.FragmentHomeBinding;
import spieler.org.callernotifier.databinding.FragmentUpdateTemplateBinding;

/**
 * Tells DataBindingUtil which binding class belongs to each of the five binding layouts; the data
 * binding compiler would generate it.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Each branch hands off to that layout's bind method, which for ActivityLoginBinding and
     * ActivityContactsBinding throws when the view's tag names another layout. A layout id that
     * matches no branch returns null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_login) {
            return ActivityLoginBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_contacts) {
            return ActivityContactsBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_home) {
            return FragmentHomeBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_update_template) {
            return FragmentUpdateTemplateBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.contacts_viewitem) {
            return ContactsViewitemBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * No layout has a merge root, so none binds several views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Tags take the form "layout/<name>_0", the same string the bind methods check. A null or
     * unknown tag gives 0, which Android never uses as a resource id, so callers can treat 0 as
     * "no layout".
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/activity_contacts_0":
                return R.layout.activity_contacts;
            case "layout/fragment_home_0":
                return R.layout.fragment_home;
            case "layout/fragment_update_template_0":
                return R.layout.fragment_update_template;
            case "layout/contacts_viewitem_0":
                return R.layout.contacts_viewitem;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // The array index is the variable id: for example, id 1 gives "myPersonItem", while id 2
        // or -1 fails the range check and gives null.
        String[] names = {"_all", "myPersonItem"};
        return id >= 0 && id < names.length ? names[id] : null;
    }
}
