/*
 * Gives the Robolectric tests one way to drive the app. start builds MainActivity through its full
 * setup and drains the main looper; the helpers that touch the screen then act on that activity.
 * Each action that posts work, such as the fragment transaction a drawer choice commits or a
 * choice in a popup menu, is followed by idle, so assertions see the finished screen. The other
 * helpers read shared preferences, the next started intent and paper addresses. start must run
 * before any helper that reads the activity.
 */
package com.elvivo.sanomalehdet;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its users do and chooses screens from the drawer; what the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppScreens {

    /**
     * Null until start runs.
     */
    protected MainActivity activity;

    protected void start() {
        // setup carries the activity through create, start, resume and making it visible, as a
        // real launch would.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    protected static void idle() {
        // Robolectric's main looper is paused, so posted tasks such as committed fragment
        // transactions and shown dialogs run only here.
        shadowOf(getMainLooper()).idle();
    }

    /** Chooses a drawer item and returns the shown screen's root view. */
    protected View choose(int menuItemId) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // Runs the item's action through the same listener MainActivity registered, just as a tap
        // on the drawer would; idle then applies the transaction it commits.
        navigationView.getMenu().performIdentifierAction(menuItemId, 0);
        idle();
        return screen();
    }

    /** The drawer's items, the regions' submenu opened in place of its header. */
    protected List<MenuItem> drawerItems() {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // For a plain item the condition fails at once and nothing is added; for a header its
            // sub-items are taken and the header itself is left out. Only one level of nesting is
            // opened.
            for (int j = 0; item.hasSubMenu() && j < item.getSubMenu().size(); j++) {
                items.add(item.getSubMenu().getItem(j));
            }
            if (!item.hasSubMenu()) {
                items.add(item);
            }
        }
        return items;
    }

    protected View screen() {
        // Reads whichever fragment currently fills the container, so it reflects the last choice
        // only after idle.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /** The paper buttons of the shown screen, in the order they are listed. */
    protected List<Button> buttons(int layoutId) {
        LinearLayout layout = screen().findViewById(layoutId);
        List<Button> buttons = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Every child has to be a Button, or the cast throws.
            buttons.add((Button) layout.getChildAt(i));
        }
        return buttons;
    }

    protected List<String> texts(List<Button> buttons) {
        List<String> texts = new ArrayList<>();
        for (Button button : buttons) {
            texts.add(button.getText().toString());
        }
        return texts;
    }

    protected Intent nextStarted() {
        // Takes the next recorded intent off Robolectric's queue, so successive calls return
        // successive starts, and null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Long-presses a button and picks an item of the menu that opens. */
    protected void pick(View button, int menuItemId) {
        button.performLongClick();
        // Relies on the long press having shown a PopupMenu, which becomes the latest one.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(menuItemId, 0);
        idle();
    }

    protected SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected void setOpening(String value) {
        // commit writes synchronously, so the next tap already reads the value; the key is the one
        // the settings screen's ListPreference uses.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("list_preference", value).commit();
    }

    protected static String address(String paper) {
        // names and addresses are parallel lists; an unknown paper gives index -1 and makes get
        // throw.
        return lists.addresses.get(lists.names.indexOf(paper));
    }

    protected static boolean isCustomTab(Intent intent) {
        // A custom-tab intent always carries the session extra, even without a session, while a
        // plain browser view intent does not; that is how the tests tell the two apart.
        return Intent.ACTION_VIEW.equals(intent.getAction()) && intent.hasExtra(CustomTabsIntent.EXTRA_SESSION);
    }
}
