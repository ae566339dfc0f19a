package com.cyvetec.comic.category;

import static org.junit.Assert.assertEquals;

import com.cyvetec.comic.rest.model.SearchCategory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;

/** The category pager maps between tab positions and category ids. */
public class CategoryUtilsTest {

    /**
     * Ids 0, 7 and 12 sit at positions 0, 1 and 3, and position 2 is a null slot, so an empty tab
     * entry is part of every lookup.
     */
    private static final List<SearchCategory> TABS = new Gson().fromJson(
            "[{\"id\":0},{\"id\":7},null,{\"id\":12}]", new TypeToken<List<SearchCategory>>() { }.getType());

    @Test
    public void wantedCategoryFallsBackToTheDefaultTabThenTheFirst() {
        // The lookup tries the wanted id, then the default id, then falls back to position 0; a
        // null tab list also gives 0.
        assertEquals(3, CategoryUtils.indexOfCategory(TABS, 12, 7));
        assertEquals(1, CategoryUtils.indexOfCategory(TABS, 99, 7));
        assertEquals(0, CategoryUtils.indexOfCategory(TABS, 99, 98));
        assertEquals(0, CategoryUtils.indexOfCategory(null, 12, 7));
    }

    @Test
    public void positionOutsideTheTabsOrOnAnEmptySlotHasNoCategory() {
        assertEquals(12, CategoryUtils.getCategoryId(TABS, 3));
        // A null slot gives category 0, the same as a position past the end or below zero.
        assertEquals(0, CategoryUtils.getCategoryId(TABS, 2));
        assertEquals(0, CategoryUtils.getCategoryId(TABS, 4));
        assertEquals(0, CategoryUtils.getCategoryId(TABS, -1));
    }
}
