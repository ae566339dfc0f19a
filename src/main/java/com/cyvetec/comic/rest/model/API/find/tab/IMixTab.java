package com.cyvetec.comic.rest.model.API.find.tab;

/**
 * A tab of the find page; the enjoy-comic tabs read their tab source differently.
 */
public interface IMixTab {

    /**
     * Tells enjoy-comic tabs apart from the other kinds of tab.
     */
    boolean isEnjoyTab();
}
