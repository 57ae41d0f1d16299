/*
 * Visits every list screen in drawer order: the five in listScreens and each item titled as a
 * region. On each one it taps the second paper and runs all three long-press choices. The
 * favourite choice is tried once fresh and once with an earlier address already stored; the
 * browser choice follows; the mail report is tried first as a recorded intent and then with no
 * mail handler. assertReport is shared with the favourites test.
 */
package com.elvivo.sanomalehdet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A tap and the long-press menu on every list screen: open, save as favourite, browser, report (with and without a mail app). */
public class PaperMenuTest extends AppScreens {

    /**
     * Package-private, so FavoritesTest can expect the same toast.
     */
    static final String NO_MAIL_APP = "Sähköpostisovellusta ei löytynyt";

    @Test
    public void everyListScreenOpensSavesAndReportsItsPapers() {
        start();
        List<Integer> listScreens = Arrays.asList(R.id.nav_home, R.id.nav_gallery, R.id.nav_all, R.id.nav_open_access, R.id.nav_search_city);
        int checked = 0;
        for (MenuItem item : drawerItems()) {
            boolean region = lists.regions.contains(item.getTitle().toString());
            if (!region && !listScreens.contains(item.getItemId())) {
                continue;
            }
            String screen = item.getTitle().toString();
            choose(item.getItemId());
            if (item.getItemId() == R.id.nav_search_city) {
                ((EditText) screen().findViewById(R.id.searchFieldName)).setText("h");
            }
            // Cleared on each screen, because a paper saved on an earlier screen would otherwise
            // hit the already-saved case.
            prefs("favsSharedPrefs").edit().clear().commit();
            Button button = buttons(R.id.layoutOutput).get(1);
            String paper = button.getText().toString();

            button.performClick();
            assertEquals(screen, address(paper), nextStarted().getDataString());

            pick(button, R.id.item1);
            assertEquals(screen, "Lisätty suosikkeihin", ShadowToast.getTextOfLatestToast());
            assertEquals(screen, address(paper), prefs("favsSharedPrefs").getString(paper, null));

            // An existing entry with a different address has to be left as it is; the second save
            // only shows the already-saved toast.
            prefs("favsSharedPrefs").edit().putString(paper, "https://earlier.example").commit();
            pick(button, R.id.item1);
            assertEquals(screen, "Lehti on jo suosikeissa", ShadowToast.getTextOfLatestToast());
            assertEquals(screen, "https://earlier.example", prefs("favsSharedPrefs").getString(paper, null));

            pick(button, R.id.item2);
            Intent browser = nextStarted();
            assertEquals(screen, Intent.ACTION_VIEW, browser.getAction());
            assertFalse(screen, isCustomTab(browser));
            assertEquals(screen, address(paper), browser.getDataString());

            pick(button, R.id.item3);
            assertReport(screen, paper, nextStarted());
            shadowOf(activity.getApplication()).checkActivities(true);
            pick(button, R.id.item3);
            assertEquals(screen, NO_MAIL_APP, ShadowToast.getTextOfLatestToast());
            // Switched off again, so the next screen's intents are recorded instead of throwing.
            shadowOf(activity.getApplication()).checkActivities(false);
            checked++;
        }
        // Pins how many screens were checked, so a screen dropped from the drawer or from the
        // filter above fails here.
        assertEquals(24, checked);
    }

    /**
     * The mailto data is percent-encoded, so it is decoded before the check; for a paper named X
     * it has to end with "&body=X" and a newline.
     */
    static void assertReport(String screen, String paper, Intent report) {
        assertEquals(screen, Intent.ACTION_VIEW, report.getAction());
        assertEquals(screen, "mailto", report.getData().getScheme());
        assertTrue(screen, Uri.decode(report.getDataString()).endsWith("&body=" + paper + "\n"));
    }
}
