/*
 * Static helpers that save, load and delete TEMPLATE_TABLE rows. Each method gets a fresh
 * TEMPLATE_TABLEDao via getTamplateInfoDao from the AppController's DaoSession and keeps no state.
 * The Context's application context must be an AppController, or the cast throws.
 */
package spieler.org.callernotifier.databaserepo;

import android.content.Context;

import java.util.List;

import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.database.TEMPLATE_TABLE;
import spieler.org.callernotifier.database.TEMPLATE_TABLEDao;

public class TemplateInfoTableRepo {

    public static void insertOrUpdate(Context context, TEMPLATE_TABLE template_table) {
        TEMPLATE_TABLEDao dao = getTamplateInfoDao(context);
        // Used for both new and existing templates, through insertOrReplace.
        dao.insertOrReplace(template_table);
    }

    public static void clearTemplateInfo(Context context) {
        TEMPLATE_TABLEDao dao = getTamplateInfoDao(context);
        dao.deleteAll();
    }

    public static void deleteTemplateInfoById(Context context, long id) {
        TEMPLATE_TABLEDao dao = getTamplateInfoDao(context);
        // Loads the template with getTemplateInfoById, then hands that object to delete.
        dao.delete(getTemplateInfoById(context, id));
    }

    public static List<TEMPLATE_TABLE> getAllTemplateInfo(Context context) {
        TEMPLATE_TABLEDao dao = getTamplateInfoDao(context);
        return dao.loadAll();
    }

    public static TEMPLATE_TABLE getTemplateInfoById(Context context, long id) {
        TEMPLATE_TABLEDao dao = getTamplateInfoDao(context);
        return dao.load(id);
    }

    public static TEMPLATE_TABLEDao getTamplateInfoDao(Context context) {
        // The cast requires the application class to be AppController.
        return ((AppController) context.getApplicationContext()).getDaoSession().getTEMPLATE_TABLEDao();
    }
}
