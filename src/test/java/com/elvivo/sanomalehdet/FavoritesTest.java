/*
 * Saves two papers from the full list through the long-press menu. It then checks that the
 * favourites screen shows both, and that one of them opens as a custom tab on tap, opens in an
 * outside browser from its menu, sends a mail report and is finally removed. The report step runs
 * twice: first with activity checks off, so the intent is simply recorded, then with them on,
 * where nothing handles mail and a toast is expected.
 */
package com.elvivo.sanomalehdet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** Favourites saved from a list: shown, opened, removed, opened in a browser, reported. */
public class FavoritesTest extends AppScreens {

    @Test
    public void savedPapersAreListedOpenedAndRemoved() {
        start();
        choose(R.id.nav_all);
        // The full list shows lists.names in order, so button 3 carries names.get(3), and the same
        // holds for index 200.
        String first = lists.names.get(3);
        String second = lists.names.get(200);
        pick(buttons(R.id.layoutOutput).get(3), R.id.item1);
        pick(buttons(R.id.layoutOutput).get(200), R.id.item1);

        choose(R.id.nav_favorites);
        assertEquals("Suosikit", activity.getTitle().toString());
        // Compared as sets, because the order in which favourites are listed is not asserted.
        assertEquals(new HashSet<>(Arrays.asList(first, second)), new HashSet<>(texts(buttons(R.id.layoutOutput))));
        Button button = buttons(R.id.layoutOutput).get(0);
        String paper = button.getText().toString();

        button.performClick();
        Intent tab = nextStarted();
        assertTrue(isCustomTab(tab));
        assertEquals(address(paper), tab.getDataString());

        pick(button, R.id.item2);
        Intent browser = nextStarted();
        assertFalse(isCustomTab(browser));
        assertEquals(address(paper), browser.getDataString());

        pick(button, R.id.item3);
        PaperMenuTest.assertReport("Suosikit", paper, nextStarted());
        // From here on startActivity throws when nothing resolves the intent; no app handles the
        // report, so the screen has to show the toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        pick(button, R.id.item3);
        assertEquals(PaperMenuTest.NO_MAIL_APP, ShadowToast.getTextOfLatestToast());

        pick(button, R.id.item1);
        assertEquals("Poistettu suosikeista", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("favsSharedPrefs").contains(paper));
        // Whichever of the two papers was listed first was removed, so only the other remains.
        String other = paper.equals(first) ? second : first;
        assertEquals(Arrays.asList(other), texts(buttons(R.id.layoutOutput)));
    }
}
