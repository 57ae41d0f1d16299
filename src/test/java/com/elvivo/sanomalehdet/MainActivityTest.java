package com.elvivo.sanomalehdet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppScreens {

    @Test
    public void opensOnTheImportantPapers() {
        start();
        assertEquals("Tärkeimmät lehdet", activity.getTitle().toString());
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < lists.names.size(); i++) {
            if (lists.important.get(i) == 1) {
                expected.add(lists.names.get(i));
            }
        }
        assertEquals(16, expected.size());
        assertEquals(expected, texts(buttons(R.id.layoutOutput)));
    }

    @Test
    public void allListsEveryPaper() {
        start();
        choose(R.id.nav_all);
        assertEquals("Kaikki", activity.getTitle().toString());
        assertEquals(lists.names, texts(buttons(R.id.layoutOutput)));
    }
}
