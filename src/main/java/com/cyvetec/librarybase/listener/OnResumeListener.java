package com.cyvetec.librarybase.listener;

/**
 * Callback for the resume step; the method name stays as declared.
 */
public interface OnResumeListener {
    void onResume2();
}
