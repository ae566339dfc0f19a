/*
 * Registers the presenter with the default EventBus on create and unregisters it on destroy, so
 * its subscriptions last from onCreate to onDestroy.
 */
package com.cyvetec.library.businessbase.mvp;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * present with event bus
 */
public class BasePresentWithEventBus extends BasePresent {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
