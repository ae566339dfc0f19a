package com.cyvetec.comic.rest.model.API.find.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Enjoy tabs from the server are told apart by id and tab source, in equality as in their hash (their unique id). */
public class EnjoyComicTabTest {

    private static EnjoyComicTab tab(long id, int tabSource) {
        EnjoyComicTab tab = new EnjoyComicTab(id);
        tab.setTabSource(tabSource);
        return tab;
    }

    @Test
    public void tabsOfOneIdButAnotherSourceDifferAndEqualTabsHashAlike() {
        EnjoyComicTab find = tab(5, 1);
        EnjoyComicTab web = tab(5, 3);
        assertFalse(find.equals(web));
        assertFalse(Collections.singletonList(find).contains(web));

        EnjoyComicTab sameFind = tab(5, 1);
        assertEquals(find, sameFind);
        assertEquals(find.hashCode(), sameFind.hashCode());
        Set<EnjoyComicTab> tabs = new HashSet<>();
        tabs.add(find);
        tabs.add(web);
        tabs.add(sameFind);
        assertEquals(2, tabs.size());
    }
}
