package com.cyvetec.librarybase.listener;

/**
 * Callback for the resume step of a host lifecycle.
 */
public interface OnResumeListener {
    void onResume();
}
