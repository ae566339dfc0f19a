/*
 * Base for the comic detail controllers. It registers each instance with EventBus on create and
 * unregisters it on destroy, caches the data provider and holder factory when feature access is
 * set, and routes DataChangedEvents to handleDataChanged, filtered by type when a subclass turns
 * filtering on.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;

import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.controller.access.ComicDetailFeatureAccess;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.view.adapter.BaseComicInfiniteAdapter;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteHolderFactory;
import com.cyvetec.librarybase.controller.BaseFeatureController;
import com.cyvetec.librarybase.controller.access.IViewAccess;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseComicDetailController
        extends BaseFeatureController<Context, IViewAccess, ComicDetailFeatureAccess> {

    /**
     * Consulted only when isFilterEnabled returns true; event types not in the set are then
     * dropped.
     */
    private Set<DataChangedEvent.Type> watchedTypes = new HashSet<>(DataChangedEvent.Type.values().length);
    protected ComicInfiniteDataProvider dataProvider;
    protected InfiniteHolderFactory holderFactory;

    public BaseComicDetailController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void setFeatureAccess(ComicDetailFeatureAccess featureAccess) {
        super.setFeatureAccess(featureAccess);
        // Subclasses read dataProvider and holderFactory directly, so this must run before any
        // code that uses them.
        this.dataProvider = featureAccess.getDataProvider();
        this.holderFactory = featureAccess.getViewHolderFactory();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The context is cleared after unregistering, so callbacks that outlive the controller see
        // a null context.
        context = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(DataChangedEvent event){
        // With the default of false, every event reaches handleDataChanged.
        if(isFilterEnabled()){
            if(watchedTypes.contains(event.getType())){
                handleDataChanged(event);
            }
        }else{
            handleDataChanged(event);
        }
    }

    protected void handleDataChanged(DataChangedEvent event){

    }

    protected boolean isFilterEnabled(){
        return false;
    }

    protected BaseComicInfiniteAdapter getAdapter(){
        // Returns null when no dispatch controller is found; when one exists, the lookup runs
        // twice.
        return featureAccess.findDispatchController() != null ? featureAccess.findDispatchController().getAdapter() : null;
    }
}
