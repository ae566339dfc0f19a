package com.cyvetec.comic.ui.listener;

/**
 * An adapter whose items can be selected by position.
 */
public interface IAdapterItemSelect {
    /**
     * position is an adapter position; what selecting does to other items is up to the adapter.
     */
    void selectItem(int position);
}
