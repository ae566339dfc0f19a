/*
 * Gives advertisement code view lookup through the inherited activity-based lookup, and lets it
 * attach and detach lifecycle observers on the host activity's lifecycle.
 */
package com.cyvetec.comic.infinitecomic.controller.access.impl;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.lifecycle.LifecycleObserver;

import com.cyvetec.comic.infinitecomic.controller.access.AdvertisementAccess;
import com.cyvetec.comic.infinitecomic.controller.access.MainControllerAccess;

public class AdvertisementAccessImpl extends AccessImpl implements AdvertisementAccess {

    public AdvertisementAccessImpl(MainControllerAccess access) {
        super(access);
    }

    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        return super.findViewById(id);
    }

    /**
     * An observer added here keeps getting the activity's lifecycle events until removeObserver is
     * called with the same instance.
     */
    public void addObserver(LifecycleObserver observer) {
        access.getMvpActivity().getLifecycle().addObserver(observer);
    }

    public void removeObserver(LifecycleObserver observer) {
        access.getMvpActivity().getLifecycle().removeObserver(observer);
    }
}
