package com.cyvetec.librarybase.listener;

/**
 * Callback for the destruction step of a host lifecycle.
 */
public interface OnDestroyListener {
    void onDestroy();
}
