/*
 * Callback for the creation step of a host lifecycle.
 */
package com.cyvetec.librarybase.listener;

public interface OnCreateListener {
    void onCreate();
}
