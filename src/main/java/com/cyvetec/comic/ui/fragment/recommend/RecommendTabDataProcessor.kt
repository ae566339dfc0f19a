/*
 * Fetches the recommend tab list for the current data category, keeps the last successful response
 * and reports the outcome to one listener. The index given to loadTabs is passed back unchanged on
 * success or failure, so callers can match callbacks to their own request. A failed load leaves
 * the cached response as it was.
 */
package com.cyvetec.comic.ui.fragment.recommend

import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.net.ComicInterface
import com.cyvetec.comic.ui.fragment.recommend.tab.RecTabResponse
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException

/**
 * 推荐Tab 基础信息处理器
 *
 *
 */
class RecommendTabDataProcessor {

    private var tabResponse: RecTabResponse? = null

    /**
     * Calling setListener again replaces the previous listener. While this is null, results are
     * dropped.
     */
    private var listener: IRecTabDataChangedListener? = null

    fun setListener(listener: IRecTabDataChangedListener?) {
        this.listener = listener
    }

    /**
     * 最近一次成功加载的tab数据
     */
    fun getTabResponse(): RecTabResponse? = tabResponse


    /**
     * 加载tab
     *
     * @param index 用来校验的index
     */
    fun loadTabs(index: Int) {
        ComicInterface.getInstance().getRecTabs(DataCategoryManager.getInstance().category)
            .enqueue(object : UiCallBack<RecTabResponse> {
                override fun onSuccessful(response: RecTabResponse) {
                    // The response is cached before notifying, so the listener can read it through
                    // getTabResponse.
                    tabResponse = response
                    listener?.onTabDataChanged(true, index)
                }

                override fun onFailure(e: NetException) {
                    listener?.onTabDataFailed(index);
                }
            })
    }
}
