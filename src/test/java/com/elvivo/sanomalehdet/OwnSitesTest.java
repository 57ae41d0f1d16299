package com.elvivo.sanomalehdet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Own sites: added from the floating button, sorted, opened, edited and removed. */
public class OwnSitesTest extends AppScreens {

    private List<String> shownSites() {
        return texts(buttons(R.id.layoutOwn));
    }

    private Button site(String name) {
        // An unlisted name gives index -1 and makes get throw.
        return buttons(R.id.layoutOwn).get(shownSites().indexOf(name));
    }

    /** Fills the open dialog and presses one of its buttons. */
    private void answer(String name, String address, int buttonId) {
        // The buttons belong to the dialog's own layout and are found by id, not through the
        // dialog's standard buttons.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_address)).setText(address);
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    private void add(String name, String address, int buttonId) {
        // The floating button opens the add dialog; idle lets it show before it is looked up.
        screen().findViewById(R.id.fab).performClick();
        idle();
        answer(name, address, buttonId);
    }

    @Test
    public void sitesAreAddedSortedOpenedEditedAndRemoved() {
        start();
        choose(R.id.nav_own);
        assertEquals("Omat sivut", activity.getTitle().toString());
        add("Zeta", "zeta.example", R.id.dialog_positive_btn);
        add("Alpha", "alpha.example", R.id.dialog_positive_btn);
        // Added as Zeta and then Alpha, but listed alphabetically.
        assertEquals(Arrays.asList("Alpha", "Zeta"), shownSites());
        assertEquals("https://zeta.example", prefs("ownSharedPrefs").getString("Zeta", null));

        site("Alpha").performClick();
        Intent tab = nextStarted();
        assertTrue(isCustomTab(tab));
        assertEquals("https://alpha.example", tab.getDataString());

        pick(site("Zeta"), R.id.item2);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Zeta", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        // The edit dialog is filled with the address as it was typed, without the prefix that was
        // stored.
        assertEquals("zeta.example", ((EditText) edit.findViewById(R.id.et_address)).getText().toString());
        answer("Beta", "beta.example", R.id.dialog_positive_btn);
        // Renaming drops the old key and stores the new name with its prefixed address.
        assertFalse(prefs("ownSharedPrefs").contains("Zeta"));
        assertEquals("https://beta.example", prefs("ownSharedPrefs").getString("Beta", null));
        assertEquals(Arrays.asList("Alpha", "Beta"), shownSites());

        // On this screen item3 starts a view intent for the site's address, not a mail report.
        pick(site("Beta"), R.id.item3);
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://beta.example", link.getDataString());

        pick(site("Alpha"), R.id.item1);
        assertEquals("Poistettu omista", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("ownSharedPrefs").contains("Alpha"));
        assertEquals(Collections.singletonList("Beta"), shownSites());
    }

    @Test
    public void cancelAddsNothing() {
        start();
        choose(R.id.nav_own);
        add("Gamma", "gamma.example", R.id.dialog_negative_btn);
        // Pressing the negative button writes nothing and adds no button.
        assertTrue(prefs("ownSharedPrefs").getAll().isEmpty());
        assertTrue(shownSites().isEmpty());
    }
}
