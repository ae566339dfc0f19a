/*
 * Single-method callback for the stop step of a host lifecycle.
 */
package com.cyvetec.librarybase.listener;

public interface OnStopListener {
    void onStop();
}
