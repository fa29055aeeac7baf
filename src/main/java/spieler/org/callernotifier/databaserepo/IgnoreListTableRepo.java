/*
 * Static helpers that save, load and delete IGNORE_CONTACT_LIST rows. Every method obtains its DAO
 * through getIgnoreListDao from the DaoSession of the AppController application object, with no
 * state kept in this class. A Context whose application context is not an AppController fails at
 * the cast.
 */
package spieler.org.callernotifier.databaserepo;

import android.content.Context;

import java.util.List;

import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.database.IGNORE_CONTACT_LIST;
import spieler.org.callernotifier.database.IGNORE_CONTACT_LISTDao;

public class IgnoreListTableRepo {
    public static void insertOrUpdate(Context context, IGNORE_CONTACT_LIST ignore_contact_list) {
        IGNORE_CONTACT_LISTDao dao = getIgnoreListDao(context);
        // The same method covers adding and updating, through insertOrReplace.
        dao.insertOrReplace(ignore_contact_list);
    }

    public static void clearIgnoreList(Context context) {
        IGNORE_CONTACT_LISTDao dao = getIgnoreListDao(context);
        dao.deleteAll();
    }

    public static void deleteIgnoreListById(Context context, long id) {
        IGNORE_CONTACT_LISTDao dao = getIgnoreListDao(context);
        // Deletion goes through the entity returned by getIgnoreListById rather than through the
        // raw id.
        dao.delete(getIgnoreListById(context, id));
    }

    public static List<IGNORE_CONTACT_LIST> getAllIgnoreList(Context context) {
        IGNORE_CONTACT_LISTDao dao = getIgnoreListDao(context);
        return dao.loadAll();
    }

    public static IGNORE_CONTACT_LIST getIgnoreListById(Context context, long id) {
        IGNORE_CONTACT_LISTDao dao = getIgnoreListDao(context);
        return dao.load(id);
    }

    public static IGNORE_CONTACT_LISTDao getIgnoreListDao(Context context) {
        // The cast ties every method here to the application class being AppController.
        return ((AppController) context.getApplicationContext()).getDaoSession().getIGNORE_CONTACT_LISTDao();
    }
}
