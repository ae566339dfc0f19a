package com.cyvetec.comic.hybrid.listener;

/**
 * Told when the signed-in account changes while a web page is open.
 */
public interface OnAccountChangedListener {
    /**
     * Carries no details of the change, only that it happened.
     */
    void onAccountChanged();
}
