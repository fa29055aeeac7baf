package spieler.org.callernotifier.databaserepo;

import android.content.Context;

import java.util.List;

import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.database.IGNORE_CONTACT_LIST;
import spieler.org.callernotifier.database.IGNORE_CONTACT_LISTDao;

public class IgnoreListTableRepo {
    /**
     * insertOrReplace overwrites a row with the same key instead of failing on the duplicate.
     */
    public static void insertOrUpdate(Context context, IGNORE_CONTACT_LIST parcelhikeMainTable) {
        IGNORE_CONTACT_LISTDao dao = getParcelHikeFavoritedoa(context);
        dao.insertOrReplace(parcelhikeMainTable);
    }

    /**
     * This acts on the IGNORE_CONTACT_LIST table and removes every row.
     */
    public static void clearFavoriteLocation(Context context) {
        IGNORE_CONTACT_LISTDao dao = getParcelHikeFavoritedoa(context);
        dao.deleteAll();
    }

    public static void deleteFavoriteLocationByid(Context context, long id) {
        IGNORE_CONTACT_LISTDao dao = getParcelHikeFavoritedoa(context);
        // The row is loaded by id first and that entity is passed to delete.
        dao.delete(getFavoriteLocationByid(context, id));
    }

    public static List<IGNORE_CONTACT_LIST> getAllFavoriteLocation(Context context) {
        IGNORE_CONTACT_LISTDao dao = getParcelHikeFavoritedoa(context);
        return dao.loadAll();
    }

    public static IGNORE_CONTACT_LIST getFavoriteLocationByid(Context context, long id) {
        IGNORE_CONTACT_LISTDao dao = getParcelHikeFavoritedoa(context);
        return dao.load(id);
    }

    /**
     * Every method here goes through this cast, so the application context must be an
     * AppController.
     */
    public static IGNORE_CONTACT_LISTDao getParcelHikeFavoritedoa(Context context) {
        return ((AppController) context.getApplicationContext()).getDaoSession().getIGNORE_CONTACT_LISTDao();
    }
}
