/*
 * Single-method callback for the pause step of a host lifecycle.
 */
package com.cyvetec.librarybase.listener;

public interface OnPauseListener {
    void onPause();
}
