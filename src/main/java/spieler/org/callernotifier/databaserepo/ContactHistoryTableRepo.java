/*
 * Static helpers that save, load and delete CONTACT_HISTORY_TABLE rows. Each method fetches the
 * DAO afresh through getContactHistoryDao, so nothing is cached between calls and any Context can
 * be passed. That Context's application context must be an AppController, or the cast throws
 * ClassCastException.
 */
package spieler.org.callernotifier.databaserepo;

import android.content.Context;

import java.util.List;

import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.database.CONTACT_HISTORY_TABLE;
import spieler.org.callernotifier.database.CONTACT_HISTORY_TABLEDao;

public class ContactHistoryTableRepo {
    public static void insertOrUpdate(Context context, CONTACT_HISTORY_TABLE contact_history_table) {
        CONTACT_HISTORY_TABLEDao dao = getContactHistoryDao(context);
        // One call serves both insert and update, through the DAO's insertOrReplace.
        dao.insertOrReplace(contact_history_table);
    }

    public static void clearContactHistory(Context context) {
        CONTACT_HISTORY_TABLEDao dao = getContactHistoryDao(context);
        dao.deleteAll();
    }

    public static void deleteContactHistoryById(Context context, long id) {
        CONTACT_HISTORY_TABLEDao dao = getContactHistoryDao(context);
        // Loads the entity by id first and passes that loaded object to delete, so this method
        // makes two DAO fetches and a load.
        dao.delete(getContactHistoryById(context, id));
    }

    public static List<CONTACT_HISTORY_TABLE> getAllContactHistory(Context context) {
        CONTACT_HISTORY_TABLEDao dao = getContactHistoryDao(context);
        return dao.loadAll();
    }

    public static CONTACT_HISTORY_TABLE getContactHistoryById(Context context, long id) {
        CONTACT_HISTORY_TABLEDao dao = getContactHistoryDao(context);
        // Returns whatever the DAO's load gives for this id.
        return dao.load(id);
    }

    public static CONTACT_HISTORY_TABLEDao getContactHistoryDao(Context context) {
        // Reaches the DAO through the DaoSession held by the application object; the cast needs
        // the application class to be AppController.
        return ((AppController) context.getApplicationContext()).getDaoSession().getCONTACT_HISTORY_TABLEDao();
    }
}
