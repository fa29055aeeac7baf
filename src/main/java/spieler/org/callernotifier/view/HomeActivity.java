/*
 * Hosts the signed-in screen, where a bottom tab bar and a side drawer both switch among four
 * fragments held in one array, and the toolbar title follows each choice. On creation it schedules
 * a one-shot alarm. It then starts or stops the caller service according to the IS_SERVICE flag of
 * the template row stored for the saved user id. Drawer items only move the tab bar's index, and
 * the tab listener set in initialize swaps the fragment through replaceFragment, so both menus
 * share one path. The logout item stops the service, blanks the saved user id, empties three local
 * tables and returns to LoginActivity.
 */
package spieler.org.callernotifier.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;

import spieler.org.callernotifier.R;
import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.database.TEMPLATE_TABLE;
import spieler.org.callernotifier.databaserepo.ContactHistoryTableRepo;
import spieler.org.callernotifier.databaserepo.IgnoreListTableRepo;
import spieler.org.callernotifier.databaserepo.TemplateInfoTableRepo;
import spieler.org.callernotifier.fragments.HelpFragment;
import spieler.org.callernotifier.fragments.HomeFragment;
import spieler.org.callernotifier.fragments.Ignore_List_Fragment;
import spieler.org.callernotifier.fragments.Update_Template_Fragment;
import spieler.org.callernotifier.service.CallerServiceNew;
import spieler.org.callernotifier.utils.AppConstants;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private NavigationTabBar navigationTabBar;
    /**
     * Icons by tab position: index i here pairs with fragments[i], with model i built in
     * initialize and with case i in the tab listener, so all four lists must keep the same order.
     */
    private int[] tabIcons = {R.drawable.ic_home_black, R.drawable.ic_sync_black, R.drawable.ic_user_circle, R.drawable.ic_help_black};
    /**
     * The four fragment instances are created once with the activity and reused on every tab
     * switch, so returning to a tab shows the same object again.
     */
    private Fragment[] fragments = {new HomeFragment(), new Update_Template_Fragment(), new Ignore_List_Fragment(), new HelpFragment()};
    private DrawerLayout drawerLayout;
    private LinearLayout llNavtabbar;
    private FrameLayout fragmentContainer;
    private NavigationView navView;
    private Toolbar toolbar;
    private ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Intent restartServiceTask = new Intent(getApplicationContext(), this.getClass());
        restartServiceTask.setPackage(getPackageName());
        // Request code 1 with FLAG_ONE_SHOT, so the PendingIntent can be sent once; the alarm
        // below fires it 1000 ms after now on the elapsed-time clock, which does not wake a
        // sleeping device.
        PendingIntent restartPendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceTask, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager myAlarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        myAlarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartPendingIntent);

        startService(new Intent(this, CallerServiceNew.class));
        // Expects USER_ID to hold the numeric id saved by LoginActivity; Long.parseLong throws on
        // anything else, including the empty string written at logout.
        TEMPLATE_TABLE template_table = TemplateInfoTableRepo.getTemplateInfoById(getApplicationContext(), Long.parseLong(AppController.readFromPreferences(getApplicationContext(), AppConstants.USER_ID)));
        // IS_SERVICE equal to 1 leaves the service running; any other value, 0 included, stops it.
        // A fresh login stores 1.
        if (template_table.getIS_SERVICE().intValue() == 1) {
            startService(new Intent(this, CallerServiceNew.class));
        } else {
            stopService(new Intent(this, CallerServiceNew.class));
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        llNavtabbar = findViewById(R.id.ll_navtabbar);
        navigationTabBar = findViewById(R.id.navigationTabBar);
        fragmentContainer = findViewById(R.id.fragment_container);
        navView = findViewById(R.id.nav_view);
        toolbar = findViewById(R.id.toolbar);
        // Drawer clicks are delivered to onNavigationItemSelected below.
        navView.setNavigationItemSelectedListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Home");
        // The toggle draws the drawer indicator on the toolbar and animates it while the drawer
        // slides because it is added as a drawer listener; syncState matches the icon to the
        // drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Runs only after every view field above is bound, because initialize uses
        // navigationTabBar and toolbar.
        initialize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and stops there; only when the drawer is already closed
        // does it run the default back handling and then finish this activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void initialize() {
        // The listener is set before setModelIndex(0) at the end of this method, so the first
        // fragment is loaded through this same path on startup.
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {
                // The index comes from the tab bar and runs 0 to 3 for the four models added
                // below; any other value matches no case and leaves the screen unchanged.
                switch (index) {
                    case 0:
                        replaceFragment(fragments[index]);
                        toolbar.setTitle("Home");
                        break;
                    case 1:
                        replaceFragment(fragments[index]);
                        toolbar.setTitle("Update");
                        break;
                    case 2:
                        replaceFragment(fragments[index]);
                        toolbar.setTitle("Ignore List");
                        break;
                    case 3:
                        replaceFragment(fragments[index]);
                        toolbar.setTitle("Help");
                        break;
                }
            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {

            }
        });

        // Models are added in the same order as tabIcons and fragments, so model 2, for example,
        // shows tabIcons[2] and selects Ignore_List_Fragment. Every tab uses white as its color.
        ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(tabIcons[0]),
                Color.WHITE
        ).title(getResources().getString(R.string.home)).build());

        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(tabIcons[1]),
                Color.WHITE
        ).title(getResources().getString(R.string.update)).build());


        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(tabIcons[2]),
                Color.WHITE
        ).title(getResources().getString(R.string.igonorelist)).build());


        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(tabIcons[3]),
                Color.WHITE
        ).title(getResources().getString(R.string.help)).build());
        navigationTabBar.setModels(models);
        // Home is the opening tab, so a new screen starts with HomeFragment and the title Home.
        navigationTabBar.setModelIndex(0);

    }

    private void replaceFragment(Fragment newFragment) {
        // Each call puts the given instance into fragment_container in place of whatever is there
        // and pushes the transaction on the back stack under an empty name. commit only schedules
        // the change, and it takes effect on a later pass of the main thread.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(newFragment);
        transaction.replace(R.id.fragment_container, newFragment);
        transaction.addToBackStack("");
        transaction.commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Drawer items other than logout only move the tab bar, whose listener swaps the fragment;
        // the title is also set here.
        switch (item.getItemId()) {
            case R.id.nav_home:
                navigationTabBar.setModelIndex(0);
                toolbar.setTitle("Home");
                break;
            case R.id.nav_update:
                navigationTabBar.setModelIndex(1);
                toolbar.setTitle("Update");
                break;
            case R.id.nav_ignorelist:
                navigationTabBar.setModelIndex(2);
                toolbar.setTitle("Ignore List");
                break;
            case R.id.nav_help:
                navigationTabBar.setModelIndex(3);
                toolbar.setTitle("Help");
                break;
            case R.id.nav_logout:
                // Writes an empty USER_ID and empties the template, ignore-list and
                // contact-history tables, then opens LoginActivity and finishes this one so it
                // does not stay beneath the login screen.
                stopService(new Intent(this, CallerServiceNew.class));
                AppController.saveToPreferences(getApplicationContext(), AppConstants.USER_ID, "");
                TemplateInfoTableRepo.clearTemplateInfo(getApplicationContext());
                IgnoreListTableRepo.clearIgnoreList(getApplicationContext());
                ContactHistoryTableRepo.clearContactHistory(getApplicationContext());
                Intent intent_login = new Intent(this, LoginActivity.class);
                startActivity(intent_login);
                finish();
                overridePendingTransition(R.anim.left_out, R.anim.right_in);
                break;
        }
        // Runs for every item, logout included; returning true marks the item as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
