package com.cyvetec.main.controller;

import com.cyvetec.librarybase.controller.BaseController;
import com.cyvetec.main.MainActivity;

/**
 * Base of the main page's feature controllers: the activity they serve and the access to the main
 * page's tabs and fragments (reachable as access and mainAccess).
 */
public abstract class AbstractFeatureController extends BaseController<MainActivity> {
    protected final MainActivity activity;
    /**
     * access and mainAccess always hold the same object.
     */
    protected final MainAccess access;
    protected final MainAccess mainAccess;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    AbstractFeatureController(MainActivity activity, MainAccess access) {
        super(activity);
        this.activity = activity;
        this.access = access;
        this.mainAccess = access;
    }

    /**
     * Called once the main page has been laid out for the first time.
     */
    void onFeatureShow() {
    }

    /**
     * Work a controller defers until after start-up.
     */
    void delayInit() {
    }

    @Override
    public void onDestroy() {
    }
}
