package com.cyvetec.comic.ui.listener;

/**
 * Click on a list item, with the item and whatever extras the list passes along.
 */
public interface OnRecyclerViewItemClickListener<T> {
    /**
     * args may be empty; what each extra means is set by the list that sends it.
     */
    void onItemClick(T item, Object... args);
}
