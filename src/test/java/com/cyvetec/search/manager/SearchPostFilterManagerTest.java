package com.cyvetec.search.manager;

import static org.junit.Assert.assertEquals;

import com.cyvetec.community.utils.CMConstant.SearchPostFilter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The post-search sort filter: who is told of a change, and when. */
public class SearchPostFilterManagerTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * Records the filter it is handed together with the manager's stored filter. "HOTTEST/HOTTEST"
     * shows the filter was stored before the call.
     */
    private final SearchPostFilterManager.FilterChangeListener listener =
            filter -> calls.add(filter + "/" + SearchPostFilterManager.INSTANCE.getCurrentFilter());

    @After
    public void tearDown() {
        // The manager is a single shared instance, so its listener and filter would otherwise
        // carry into the next test.
        SearchPostFilterManager.INSTANCE.removeFilterChangeListener(listener);
        SearchPostFilterManager.INSTANCE.resetFilter();
    }

    @Test
    public void aChangeReachesEachListenerOnceAfterTheFilterIsStored() {
        SearchPostFilterManager.INSTANCE.addFilterChangeListener(listener);
        // Added twice, yet it is called only once per change.
        SearchPostFilterManager.INSTANCE.addFilterChangeListener(listener);

        SearchPostFilterManager.INSTANCE.setCurrentFilter(SearchPostFilter.HOTTEST);
        // Setting the same filter again, or resetting twice, tells nobody. That leaves two calls,
        // and the reset goes back to RECOMMEND.
        SearchPostFilterManager.INSTANCE.setCurrentFilter(SearchPostFilter.HOTTEST);
        SearchPostFilterManager.INSTANCE.resetFilter();
        SearchPostFilterManager.INSTANCE.resetFilter();

        assertEquals(List.of("HOTTEST/HOTTEST", "RECOMMEND/RECOMMEND"), calls);
    }

    @Test
    public void aRemovedListenerHearsNothing() {
        SearchPostFilterManager.INSTANCE.addFilterChangeListener(listener);
        SearchPostFilterManager.INSTANCE.removeFilterChangeListener(listener);

        // A removed listener is not called, but the change is still stored.
        SearchPostFilterManager.INSTANCE.setCurrentFilter(SearchPostFilter.NEWEST);

        assertEquals(SearchPostFilter.NEWEST, SearchPostFilterManager.INSTANCE.getCurrentFilter());
        assertEquals(List.of(), calls);
    }
}
