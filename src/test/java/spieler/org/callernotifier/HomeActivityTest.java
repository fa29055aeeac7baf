/*
 * Robolectric tests of HomeActivity, each starting from a fresh activity returned by
 * AppDriver.signIn. They check four behaviours: CallerServiceNew starts on launch, tabs and drawer
 * items swap the fragment in fragment_container along with the toolbar title, back with the drawer
 * open leaves the screen as it is, and logout stops the service, clears the user id and every
 * table, and moves to LoginActivity. The helpers shown, title and drawer read what is on screen
 * and fire navigation items, so each test asserts on attached views rather than on what was
 * requested.
 */
package spieler.org.callernotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.database.CONTACT_HISTORY_TABLE;
import spieler.org.callernotifier.database.IGNORE_CONTACT_LIST;
import spieler.org.callernotifier.databaserepo.ContactHistoryTableRepo;
import spieler.org.callernotifier.databaserepo.IgnoreListTableRepo;
import spieler.org.callernotifier.databaserepo.TemplateInfoTableRepo;
import spieler.org.callernotifier.fragments.HelpFragment;
import spieler.org.callernotifier.fragments.HomeFragment;
import spieler.org.callernotifier.fragments.Ignore_List_Fragment;
import spieler.org.callernotifier.fragments.Update_Template_Fragment;
import spieler.org.callernotifier.service.CallerServiceNew;
import spieler.org.callernotifier.utils.AppConstants;
import spieler.org.callernotifier.view.HomeActivity;
import spieler.org.callernotifier.view.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = AppDriver.signIn();
    }

    /**
     * Returns the fragment actually attached to fragment_container, so a replacement that never
     * committed shows up as the previous fragment.
     */
    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String title() {
        return ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * Fires the menu item as a tap would, then drains the main looper so the fragment transaction
     * and title change posted by the handler are applied before the caller asserts.
     */
    private void drawer(int itemId) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnHomeAndStartsTheCallServiceThatTheTemplateTurnsOn() {
        // The first recorded service start must be CallerServiceNew, because the template stored
        // at sign-in has its service flag on.
        assertEquals(CallerServiceNew.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        // Null means no stop was recorded during launch.
        assertNull(shadowOf(home).getNextStoppedService());
        assertTrue(shown() instanceof HomeFragment);
        assertEquals("Home", title());
    }

    @Test
    public void tabsAndDrawerItemsSwapTheFragmentAndTitle() {
        AppDriver.openTab(home, 2);
        assertTrue(shown() instanceof Ignore_List_Fragment);
        assertEquals("Ignore List", title());
        AppDriver.openTab(home, 1);
        assertTrue(shown() instanceof Update_Template_Fragment);
        assertEquals("Update", title());

        drawer(R.id.nav_help);
        assertTrue(shown() instanceof HelpFragment);
        assertEquals("Help", title());
        // The help screen's root view must hold a TextView as its first child, and that text must
        // mention the missed-call message.
        assertTrue(((TextView) ((ViewGroup) shown().getView()).getChildAt(0)).getText().toString().contains("missed-call message"));
        drawer(R.id.nav_home);
        assertTrue(shown() instanceof HomeFragment);
        assertEquals("Home", title());
    }

    @Test
    public void backWithTheDrawerOpenOnlyClosesIt() {
        AppDriver.openTab(home, 2);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Back must only close the drawer: the Ignore List fragment stays shown and the activity
        // does not finish.
        home.onBackPressed();
        assertTrue(shown() instanceof Ignore_List_Fragment);
        assertFalse(home.isFinishing());
    }

    @Test
    public void logoutStopsTheServiceForgetsTheUserAndReturnsToLogin() {
        // Seeds the ignore list and the contact history so that logout's clearing is seen on
        // tables that were not already empty.
        IgnoreListTableRepo.insertOrUpdate(home, new IGNORE_CONTACT_LIST(919123456780L, "Asha", true));
        ContactHistoryTableRepo.insertOrUpdate(home, new CONTACT_HISTORY_TABLE(919123456780L));

        drawer(R.id.nav_logout);

        Intent stopped = shadowOf(home).getNextStoppedService();
        assertEquals(CallerServiceNew.class.getName(), stopped.getComponent().getClassName());
        // After logout the stored user id reads back as an empty string.
        assertEquals("", AppController.readFromPreferences(home, AppConstants.USER_ID));
        assertTrue(TemplateInfoTableRepo.getAllTemplateInfo(home).isEmpty());
        assertTrue(IgnoreListTableRepo.getAllIgnoreList(home).isEmpty());
        assertTrue(ContactHistoryTableRepo.getAllContactHistory(home).isEmpty());
        // Logout ends by starting LoginActivity and finishing HomeActivity, so back cannot return
        // to the signed-in screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
