/*
 * Host contract used by the main controller. It extends IController and repeats the feature-side
 * lookups, but returns a BaseMvpActivity and adds handling for a new intent that carries a comic
 * id.
 */
package com.cyvetec.comic.infinitecomic.controller.access;

import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.library.businessbase.mvp.BaseMvpActivity;
import com.cyvetec.librarybase.controller.BaseController;
import com.cyvetec.librarybase.controller.IController;

public interface MainControllerAccess extends IController {
    /**
     * 获取InfiniteDetail的Mvp的Activity
     */
    public BaseMvpActivity getMvpActivity();


    /*
    *
    * 传入新的topicId,并判断topicId是否需要更新
    * @param topicId
    */
    public void onNewIntentWithNewComicId(long expectedTopicId, long topicId);


    /*
      Controller管理类

       */
    public <C extends BaseController> C findController(Class<? extends BaseController> clazz);

    /**
     * As on the feature side, the caller chooses T and nothing checks it here.
     */
    public <T extends BaseListDispatchController> T findDispatchController();

    public boolean isSoftInputShowing();

    /**
     * 获取ComicInfiniteDataProvider数据管理类
     */
    public ComicInfiniteDataProvider getDataProvider();
}
