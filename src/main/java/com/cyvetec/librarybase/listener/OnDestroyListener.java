package com.cyvetec.librarybase.listener;

/**
 * Callback for the destruction step; the method name stays as declared.
 */
public interface OnDestroyListener {
    void onDestroy2();
}
