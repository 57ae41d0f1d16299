/*
 * Hosts every screen in one container behind a navigation drawer. onCreate wires up the drawer,
 * its toggle and the item listener. On a fresh start it then selects the home item by hand, so a
 * first screen is shown. Each drawer choice goes through onNavigationItemSelected, which builds a
 * new fragment for the chosen id, swaps it into the container, copies the item's title into the
 * action bar and closes the drawer. The toggle is shared: onCreate attaches it, and
 * onOptionsItemSelected lets it handle the action bar's home button.
 */
package com.elvivo.sanomalehdet;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.elvivo.sanomalehdet.ui.AdLayoutFragment;
import com.elvivo.sanomalehdet.ui.FavoritesFragment;
import com.elvivo.sanomalehdet.ui.OwnFragment;
import com.elvivo.sanomalehdet.ui.SettingsFragment;
import com.elvivo.sanomalehdet.ui.all.AllFragment;
import com.elvivo.sanomalehdet.ui.gallery.GalleryFragment;
import com.elvivo.sanomalehdet.ui.home.HomeFragment;
import com.elvivo.sanomalehdet.ui.regions.AhvenanmaaFragment;
import com.elvivo.sanomalehdet.ui.regions.EKarjalaFragment;
import com.elvivo.sanomalehdet.ui.regions.EPohjanmaaFragment;
import com.elvivo.sanomalehdet.ui.regions.ESavoFragment;
import com.elvivo.sanomalehdet.ui.regions.KHameFragment;
import com.elvivo.sanomalehdet.ui.regions.KLaaksoFragment;
import com.elvivo.sanomalehdet.ui.regions.KPohjanmaaFragment;
import com.elvivo.sanomalehdet.ui.regions.KSuomiFragment;
import com.elvivo.sanomalehdet.ui.regions.KainuuFragment;
import com.elvivo.sanomalehdet.ui.regions.LappiFragment;
import com.elvivo.sanomalehdet.ui.regions.PHameFragment;
import com.elvivo.sanomalehdet.ui.regions.PKarjalaFragment;
import com.elvivo.sanomalehdet.ui.regions.PPohjanmaaFragment;
import com.elvivo.sanomalehdet.ui.regions.PSavoFragment;
import com.elvivo.sanomalehdet.ui.regions.PirkanmaaFragment;
import com.elvivo.sanomalehdet.ui.regions.PohjanmaaFragment;
import com.elvivo.sanomalehdet.ui.regions.SatakuntaFragment;
import com.elvivo.sanomalehdet.ui.regions.UusimaaFragment;
import com.elvivo.sanomalehdet.ui.regions.VSuomiFragment;
import com.elvivo.sanomalehdet.ui.searchCityFragment;
import com.google.android.material.navigation.NavigationView;

import openaccess.openAccessFragment;

/**
 * The launcher: a navigation drawer whose items each show one of the app's screens, opening on
 * the important papers.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept so each drawer choice can close the drawer once its screen has been swapped in.
     */
    private DrawerLayout drawer;
    /**
     * Attached to the drawer in onCreate and consulted again in onOptionsItemSelected, so it has
     * to exist before the first menu event arrives.
     */
    private ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The two strings are the accessibility descriptions announced when the drawer opens and
        // when it closes.
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as a drawer listener keeps its icon in step when the drawer is
        // opened or closed by a swipe.
        drawer.addDrawerListener(toggle);
        // Shows the home button in the action bar, where the toggle draws its drawer icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Sets the icon to match the drawer's current open or closed state; without it the icon
        // can show the wrong state until the drawer first moves.
        toggle.syncState();

        // Only on a first start: after recreation the fragment manager restores the screen that
        // was shown, and selecting home here would replace it.
        if (savedInstanceState == null) {
            // Marking the item checked highlights it but does not call the listener, so the
            // handler is called directly on the next line to build the home screen.
            navigationView.setCheckedItem(R.id.nav_home);
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_home));
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toggle claims the home button and opens or closes the drawer; any other item falls
        // through to the default handling.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Runs for every drawer tap and once from onCreate. A new fragment is built on each call, so a
     * screen never keeps state from an earlier visit; ids with no case, nav_home among them, fall
     * to the home screen.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_gallery: fragment = new GalleryFragment(); break;
            case R.id.nav_all: fragment = new AllFragment(); break;
            case R.id.nav_open_access: fragment = new openAccessFragment(); break;
            case R.id.nav_search_city: fragment = new searchCityFragment(); break;
            case R.id.nav_favorites: fragment = new FavoritesFragment(); break;
            case R.id.nav_own: fragment = new OwnFragment(); break;
            case R.id.nav_settings: fragment = new SettingsFragment(); break;
            case R.id.nav_ad_layout: fragment = new AdLayoutFragment(); break;
            case R.id.nav_ahvenanmaa: fragment = new AhvenanmaaFragment(); break;
            case R.id.nav_e_karjala: fragment = new EKarjalaFragment(); break;
            case R.id.nav_e_pohjanmaa: fragment = new EPohjanmaaFragment(); break;
            case R.id.nav_e_savo: fragment = new ESavoFragment(); break;
            case R.id.nav_kainuu: fragment = new KainuuFragment(); break;
            case R.id.nav_k_hame: fragment = new KHameFragment(); break;
            case R.id.nav_k_pohjanmaa: fragment = new KPohjanmaaFragment(); break;
            case R.id.nav_k_suomi: fragment = new KSuomiFragment(); break;
            case R.id.nav_k_laakso: fragment = new KLaaksoFragment(); break;
            case R.id.nav_lappi: fragment = new LappiFragment(); break;
            case R.id.nav_p_hame: fragment = new PHameFragment(); break;
            case R.id.nav_pirkanmaa: fragment = new PirkanmaaFragment(); break;
            case R.id.nav_pohjanmaa: fragment = new PohjanmaaFragment(); break;
            case R.id.nav_p_karjala: fragment = new PKarjalaFragment(); break;
            case R.id.nav_p_pohjanmaa: fragment = new PPohjanmaaFragment(); break;
            case R.id.nav_p_savo: fragment = new PSavoFragment(); break;
            case R.id.nav_satakunta: fragment = new SatakuntaFragment(); break;
            case R.id.nav_uusimaa: fragment = new UusimaaFragment(); break;
            case R.id.nav_v_suomi: fragment = new VSuomiFragment(); break;
            default: fragment = new HomeFragment();
        }
        // replace removes whatever screen was in the container, and the transaction is not added
        // to the back stack, so Back does not return to the previous screen. commit is
        // asynchronous: the new view exists only after the main looper runs the transaction, which
        // is why the tests idle after each choice.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        // The action bar title is the drawer item's title; for the home item it becomes
        // "Tärkeimmät lehdet", the text the tests expect right after start.
        setTitle(item.getTitle());
        // Closing has no effect when the drawer is already shut, as on the first start.
        drawer.closeDrawer(GravityCompat.START);
        // Returning true tells NavigationView to show the item as the selected one.
        return true;
    }
}
