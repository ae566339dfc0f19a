/*
 * Wraps a page so the hybrid SDK presenter exposes every IBaseHybridPage method by delegation to
 * page, adding only full-screen toggling.
 */
package com.cyvetec.client.library.page.api.presenter

import android.app.Activity
import com.cyvetec.client.library.page.api.IBaseHybridPage
import com.cyvetec.library.base.utils.ScreenUtils
import com.library.hybrid.sdk.IHybridPresenter

/**
 * HybridController中的Presenter，我们的页面的交互都会通过HybridPresenter来完成
 */
open class HybridPagePresenter(val page : IBaseHybridPage) : IHybridPresenter(), IBaseHybridPage by page {

    /**
     * The safe cast turns a null or non-Activity context into null before ScreenUtils receives it.
     */
    fun setFullScreen(fullScreen: Boolean) = ScreenUtils.setFullScreen(getContext() as? Activity, fullScreen)
}
