/*
 * Checks that tapping a paper follows the opening setting stored under list_preference;
 * assertOpensAs maps each value to the intent it expects. The first test seeds one favourite and
 * one own site, then, for each setting, taps the first paper on the full list, on the favourites
 * and on the own sites. The second picks the third choice through the settings dialog and taps on
 * the home screen. The third follows the built-in browser choice into BrowserActivity.
 */
package com.elvivo.sanomalehdet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.elvivo.sanomalehdet.ui.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** How a tapped paper opens: the setting, its three ways, and the app's own browser. */
public class OpenPaperTest extends AppScreens {

    /**
     * No saved value and value_1 both mean a custom tab on the address. value_2 means a plain view
     * intent that is not a tab. Any other value has to start BrowserActivity with the address in
     * its URL extra.
     */
    private void assertOpensAs(String setting, Intent intent, String address) {
        if (setting == null || setting.equals("value_1")) {
            assertTrue(setting, isCustomTab(intent));
            assertEquals(setting, address, intent.getDataString());
        } else if (setting.equals("value_2")) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertFalse(isCustomTab(intent));
            assertEquals(setting, address, intent.getDataString());
        } else {
            assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(address, intent.getStringExtra("URL"));
        }
    }

    @Test
    public void tapOpensAsTheSettingSaysOnListsFavouritesAndOwnSites() {
        start();
        String paper = lists.names.get(0);
        // Seeded before any screen is chosen, so the favourites and own screens each find one
        // entry at their first button.
        prefs("favsSharedPrefs").edit().putString(paper, address(paper)).commit();
        prefs("ownSharedPrefs").edit().putString("Oma", "https://oma.example").commit();
        // null has to come first: once setOpening has saved a value, nothing in the loop removes
        // it again.
        for (String setting : Arrays.asList(null, "value_1", "value_2", "value_3")) {
            if (setting != null) {
                setOpening(setting);
            }
            choose(R.id.nav_all);
            buttons(R.id.layoutOutput).get(0).performClick();
            assertOpensAs(setting, nextStarted(), address(paper));
            choose(R.id.nav_favorites);
            buttons(R.id.layoutOutput).get(0).performClick();
            assertOpensAs(setting, nextStarted(), address(paper));
            choose(R.id.nav_own);
            // Own sites are listed in layoutOwn, not layoutOutput.
            buttons(R.id.layoutOwn).get(0).performClick();
            assertOpensAs(setting, nextStarted(), "https://oma.example");
        }
    }

    @Test
    public void settingsChooseAmongTheThreeWays() {
        start();
        choose(R.id.nav_settings);
        assertEquals("Asetukset", activity.getTitle().toString());
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListPreference opening = settings.findPreference("list_preference");
        // With nothing saved, the preference reports value_1, which matches the null case above.
        assertEquals("value_1", opening.getValue());
        assertEquals(3, opening.getEntries().length);
        // Only the first two values are pinned; the third is read back from the preference below.
        assertEquals(Arrays.asList("value_1", "value_2"), Arrays.asList(opening.getEntryValues()).subList(0, 2));

        opening.performClick();
        idle();
        // The tag under which the preference fragment shows its dialog, which lives in the parent
        // fragment manager.
        DialogFragment dialog = (DialogFragment) settings.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ListView choices = ((AlertDialog) dialog.getDialog()).getListView();
        // Position 2 is the third entry; the list dialog saves the chosen value and closes on the
        // click.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        idle();
        String third = opening.getEntryValues()[2].toString();
        assertEquals(third, PreferenceManager.getDefaultSharedPreferences(activity).getString("list_preference", null));

        choose(R.id.nav_home);
        Button paper = buttons(R.id.layoutOutput).get(0);
        paper.performClick();
        // Whatever the third value is, assertOpensAs checks that the home screen honours the
        // choice made in the dialog.
        assertOpensAs(third, nextStarted(), address(paper.getText().toString()));
    }

    @Test
    public void builtInBrowserLoadsTheAddressWithJavaScript() {
        start();
        setOpening("value_3");
        // No screen is chosen, so the tap lands on the first paper of the home screen.
        buttons(R.id.layoutOutput).get(0).performClick();
        // The recorded intent is handed to a new BrowserActivity, as the system would deliver it.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, nextStarted()).setup().get();
        WebView page = browser.findViewById(R.id.myPersonalSite);
        // Expects the home screen's first paper to be the first entry of lists.
        assertEquals(lists.addresses.get(0), shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }
}
