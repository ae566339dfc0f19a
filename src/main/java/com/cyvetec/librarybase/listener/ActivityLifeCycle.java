/*
 * Combines the result, create, start, resume, pause, stop and destroy callback interfaces into one
 * type.
 */
package com.cyvetec.librarybase.listener;

public interface ActivityLifeCycle extends
        OnActivityResultListener, OnCreateListener, OnDestroyListener,
        OnPauseListener, OnResumeListener, OnStartListener, OnStopListener {
}
