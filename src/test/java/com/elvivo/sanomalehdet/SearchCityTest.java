/*
 * Checks three things: typing in the search field is enough to refresh the list, the list then
 * holds the papers whose city starts with the text whatever its case, and an empty field lists
 * nothing.
 */
package com.elvivo.sanomalehdet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Searching papers by the start of their town. */
public class SearchCityTest extends AppScreens {

    @Test
    public void listsPapersWhoseTownStartsWithTheTextIgnoringCase() {
        start();
        choose(R.id.nav_search_city);
        EditText field = screen().findViewById(R.id.searchFieldName);
        assertTrue(buttons(R.id.layoutOutput).isEmpty());

        // Mixed case on purpose: "tUR" has to match cities written with "Tur".
        field.setText("tUR");
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < lists.cities.size(); i++) {
            if (lists.cities.get(i).startsWith("Tur")) {
                expected.add(lists.names.get(i));
            }
        }
        // Guards against passing with a single match or none.
        assertTrue(expected.size() > 1);
        assertEquals(expected, texts(buttons(R.id.layoutOutput)));

        field.setText("");
        assertTrue(buttons(R.id.layoutOutput).isEmpty());
    }
}
