package spieler.org.callernotifier.context_wrapper;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.github.tamir7.contacts.Contacts;

import spieler.org.callernotifier.database.DaoMaster;
import spieler.org.callernotifier.database.DaoSession;
import spieler.org.callernotifier.utils.AppConstants;

/**
 * The application: holds the one Volley queue, the greenDAO session and the preference helpers.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Contacts.initialize(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }

    /**
     * The database and its three tables are created on the first call.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this, "callernotifier-db", null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * The tag lets a listener tell which request answered, and lets requests be cancelled as a group.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    /**
     * Returns "" for a key that was never saved.
     */
    public static String readFromPreferences(Context context, String key) {
        return context.getSharedPreferences(AppConstants.SHARED_PREF, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveToPreferences(Context context, String key, String value) {
        context.getSharedPreferences(AppConstants.SHARED_PREF, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
