/*
 * Callback carrying the list position that a refresh applies to.
 */
package com.cyvetec.comic.ui.listener;

public interface ListRefreshListener {
    void onListRefresh(int position);
}
