package com.cyvetec.comic.ui.listener;

/**
 * Choice in a search bar's sort popup.
 */
public interface SortClickListener {
    /**
     * One method per sort order, so adding an order changes every implementer.
     */
    void onSortDefault();

    void onSortHot();

    void onSortNew();
}
