/*
 * Single-method callback for the start step of a host lifecycle.
 */
package com.cyvetec.librarybase.listener;

public interface OnStartListener {
    void onStart();
}
