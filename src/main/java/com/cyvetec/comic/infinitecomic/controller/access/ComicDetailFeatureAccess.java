/*
 * Feature-side view of the comic detail host. It gives access to the Activity, a reload of the
 * first screen, lookup of other controllers, the list dispatcher, the data provider and the holder
 * factory.
 */
package com.cyvetec.comic.infinitecomic.controller.access;

import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteHolderFactory;
import com.cyvetec.library.businessbase.ui.BaseActivity;
import com.cyvetec.librarybase.controller.BaseController;
import com.cyvetec.librarybase.controller.access.IFeatureAccess;

public interface ComicDetailFeatureAccess extends IFeatureAccess {
    /**
     * 获取InfiniteDetail的Mvp的Activity
     */
    public BaseActivity getMvpActivity();

    /**
     * 重新从拉取首屏数据
     */
    public void reloadFromParams();

    /*
        Controller管理类

         */
    public <C extends BaseController> C findController(Class<? extends BaseController> clazz);

    /**
     * T is inferred at the call site and not checked here, so assigning the result to the wrong
     * type fails only with a ClassCastException at that assignment.
     */
    public <T extends BaseListDispatchController> T findDispatchController();

    public boolean isSoftInputShowing();

    /**
     * 获取ComicInfiniteDataProvider数据管理类
     */
    public ComicInfiniteDataProvider getDataProvider();


    public InfiniteHolderFactory getViewHolderFactory();
}
