/*
 * Checks the screens the drawer reaches against the data in lists. Each filtered screen must show,
 * in list order, exactly the papers whose parallel entry matches, as papersWhere computes them.
 * The region test walks the drawer and compares every item titled as a region. The banner test
 * visits every screen except settings and the ad layout, and checks that an AdView fills its
 * container and is the same one the fragment holds in its adView field.
 */
package com.elvivo.sanomalehdet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Start, the list screens the drawer reaches, and the banner on each. */
public class MainActivityTest extends AppScreens {

    /**
     * Walks lists.names by index and keeps each name whose entry at the same index in values
     * equals value, so values must be parallel to names and at least as long;
     * papersWhere(lists.languages, 2), for example, gives the papers whose language entry is 2.
     */
    private static List<String> papersWhere(List<?> values, Object value) {
        List<String> papers = new ArrayList<>();
        for (int i = 0; i < lists.names.size(); i++) {
            if (values.get(i).equals(value)) {
                papers.add(lists.names.get(i));
            }
        }
        return papers;
    }

    private List<String> shownPapers() {
        return texts(buttons(R.id.layoutOutput));
    }

    @Test
    public void opensOnTheImportantPapers() {
        start();
        assertEquals("Tärkeimmät lehdet", activity.getTitle().toString());
        List<String> important = papersWhere(lists.important, 1);
        // The count is pinned, so a change in the data fails here and not only in the comparison
        // below.
        assertEquals(16, important.size());
        assertEquals(important, shownPapers());
    }

    @Test
    public void swedishLanguagePapers() {
        start();
        choose(R.id.nav_gallery);
        assertEquals("Ruotsinkieliset lehdet", activity.getTitle().toString());
        List<String> swedish = papersWhere(lists.languages, 2);
        assertEquals(11, swedish.size());
        assertEquals(swedish, shownPapers());
    }

    @Test
    public void allPapersInListOrder() {
        start();
        choose(R.id.nav_all);
        assertEquals("Kaikki", activity.getTitle().toString());
        assertEquals(232, shownPapers().size());
        // The full list is lists.names itself, in the same order.
        assertEquals(lists.names, shownPapers());
    }

    @Test
    public void openAccessPapers() {
        start();
        choose(R.id.nav_open_access);
        List<String> open = papersWhere(lists.openaccess, 1);
        assertEquals(49, open.size());
        assertEquals(open, shownPapers());
    }

    @Test
    public void eachRegionListsExactlyItsPapers() {
        start();
        List<String> shownRegions = new ArrayList<>();
        for (MenuItem item : drawerItems()) {
            String title = item.getTitle().toString();
            // Items whose titles are not region names, such as the list screens, are skipped.
            if (lists.regions.contains(title)) {
                choose(item.getItemId());
                assertEquals(title, activity.getTitle().toString());
                // The title serves as the failure message, naming the region whose list differs.
                assertEquals(title, papersWhere(lists.newsPaperRegions, title), shownPapers());
                if (title.equals("Pohjois-Pohjanmaa")) {
                    // For this region alone, the papers whose city is Oulu are also checked to be
                    // among those shown.
                    assertTrue(shownPapers().containsAll(papersWhere(lists.cities, "Oulu")));
                }
                shownRegions.add(title);
            }
        }
        // Proves that the drawer holds every region exactly once, in the order of lists.regions.
        assertEquals(lists.regions, shownRegions);
    }

    @Test
    public void adLayoutScreen() {
        start();
        View screen = choose(R.id.nav_ad_layout);
        assertEquals("Mainos", activity.getTitle().toString());
        // This screen lists no papers but still has the ad container.
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.layoutOutput)).getChildCount());
        assertNotNull(screen.findViewById(R.id.ad_view_container));
    }

    @Test
    public void everyListScreenPlacesAndKeepsABannerSizedToItsContainer() throws Exception {
        start();
        List<MenuItem> items = drawerItems();
        // The two screens without a banner are removed; favourites and own sites stay in.
        items.removeIf(item -> item.getItemId() == R.id.nav_settings || item.getItemId() == R.id.nav_ad_layout);
        assertEquals(26, items.size());
        for (MenuItem item : items) {
            FrameLayout container = choose(item.getItemId()).findViewById(R.id.ad_view_container);
            // A second idle runs anything still queued after the choice, so the container is read
            // once that work is done.
            idle();
            assertEquals(item.getTitle().toString(), 1, container.getChildCount());
            AdView banner = (AdView) container.getChildAt(0);
            assertTrue(container.getWidth() > 0);
            // A delta of one pixel allows for rounding between dp and pixels.
            assertEquals(container.getWidth(), banner.getWidth(), 1);
            assertTrue(banner.getHeight() > 0);
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // getDeclaredField looks only at the fragment's own class, so every banner screen has
            // to declare adView itself, or the lookup throws.
            Field kept = fragment.getClass().getDeclaredField("adView");
            kept.setAccessible(true);
            // The same instance, not an equal one: the fragment has to keep the banner it placed.
            assertSame(item.getTitle().toString(), banner, kept.get(fragment));
        }
    }
}
