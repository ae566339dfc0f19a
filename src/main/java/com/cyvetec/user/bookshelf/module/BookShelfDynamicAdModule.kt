/*
 * Feeds ads into the bookshelf dynamic list. initView looks up an ad controller service and hands
 * it the activity, the RecyclerView and adOperation. It then registers the controller's holder
 * factory for the AD view type and installs the controller as the dynamic present's load data. The
 * controller then calls adOperation to insert, replace or remove ad rows, which are wrapped by
 * buildAdViewItem and applied through the BookShelfDynamicAdapter on recyclerView.
 */
package com.cyvetec.user.bookshelf.module

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.controller.AdDelCallBack
import com.cyvetec.ad.controller.adinterface.IAdOperation
import com.cyvetec.ad.controller.biz.IBookShelfDynamicAdController
import com.cyvetec.ad.controller.biz.loaddata.IBookShelfDynamicLoadData
import com.cyvetec.ad.model.AdBizDataItem
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.ad.nativ.AdViewStyle
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.user.bookshelf.adapter.BookShelfDynamicAdapter
import com.cyvetec.user.bookshelf.controller.BookShelfDynamicController
import com.cyvetec.user.bookshelf.provider.BookShelfDynamicProvider

class BookShelfDynamicAdModule: BaseModule<BookShelfDynamicController, BookShelfDynamicProvider>(),
    IBookShelfDynamicAdModule {

    /**
     * Assigned in initView; every adOperation call reads the adapter from it, so earlier use
     * throws.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Stays null when the service lookup finds no controller, and then nothing is wired.
     */
    private var adController: IBookShelfDynamicAdController? = null

    private val adOperation: IAdOperation = object : IAdOperation {
        override fun addItem(bizData: AdBizDataItem) {
            AdLogger.debug(TAG, "首页关注 insertAd  即将调用 ")
            val viewItem = buildAdViewItem(bizData)
            // Example: a realInsertIndex of 5 inserts at 4 while the list has no AD row yet, and
            // at 5 once one exists.
            val insertIndex: Int = if (hasAdItem(findAdapter().getItems())) {
                bizData.realInsertIndex
            } else {
                bizData.realInsertIndex - 1
            }
            AdLogger.debug(TAG, "首页关注即将插入位置；insertIndex=$insertIndex viewType=${bizData.viewType}")
            findAdapter().insertItem(viewItem, insertIndex, true)
        }

        override fun closeItem(bizData: AdBizDataItem) {
            AdLogger.debug(TAG, "首页关注 replaceAd  即将调用 暂无替换逻辑 ")
            val viewItem = buildAdViewItem(bizData)
            AdLogger.debug(TAG, "首页关注即将替换位置；insertIndex=${bizData.realInsertIndex} viewType=${bizData.viewType}")
            // Overwrites the row at realInsertIndex instead of inserting, so the list size stays
            // the same.
            findAdapter().setItem(viewItem, bizData.realInsertIndex)
        }

        override fun deleteItem(adBizFeedModel: AdBizDataItem, back: AdDelCallBack?) {
            AdLogger.debug(TAG, "首页关注 deleteAd  即将调用, 删除->$adBizFeedModel，listData: ${findAdapter().getItems()?.size}")
            val prevItemCount = findAdapter().itemCount
            // Matched by equality of the row data with the given item; with no match nothing is
            // removed and the callback is not called.
            val viewItem = findAdapter().getItems()?.find {
                it?.data == adBizFeedModel
            }
            viewItem?.let {
                findAdapter().removeData(it)
                // Reports the rows removed, e.g. 12 before and 11 after gives 1.
                back?.onDelete(prevItemCount - findAdapter().itemCount)
            }
        }

        override fun deleteItems(adBizDataItemList: List<AdBizDataItem>, callBack: AdDelCallBack?) {
            AdLogger.debug(TAG, "首页关注 deleteAllAd  即将调用 ")
            val prevCount = findAdapter().itemCount
            val list = ArrayList<ViewItemData<Any>>()
            adBizDataItemList.forEach {
                val extra = it.adControllerDataItem?.extra
                // Only rows linked back through extra by buildAdViewItem are collected; items
                // without a controller data item are skipped, and the callback still fires,
                // possibly with 0.
                if (extra is ViewItemData<*>) {
                    @Suppress("UNCHECKED_CAST")
                    list.add(extra as ViewItemData<Any>)
                }
            }
            findAdapter().removeAll(list)
            callBack?.onDelete(prevCount - findAdapter().itemCount)
        }

    }

    private fun findAdapter(): BookShelfDynamicAdapter {
        return recyclerView.adapter as BookShelfDynamicAdapter
    }

    fun hasAdItem(list: List<ViewItemData<Any>>?): Boolean {
        if (list == null) return false
        list.forEach {
            // The AD position marker is what marks an existing ad here. An empty or null list counts as
            // having none.
            if (it.position == AD) {
                return true
            }
        }
        return false
    }

    /**
     * Mutates the given item and stores the new row in its controller data item's extra, which
     * deleteItems relies on to find the row.
     */
    private fun buildAdViewItem(item: AdBizDataItem): ViewItemData<Any> {
        item.viewStyle = AdViewStyle.AD_VIEW_STYLE_FAV_LARGE
        item.controllerTag = item.adPos
        val viewItem = ViewItemData<Any>(AD, item)
        item.adControllerDataItem?.extra = viewItem
        return viewItem
    }

    override fun initView(view: View) {
        super.initView(view)
        // Must be set before initAdController, which passes it to the controller.
        recyclerView = view.findViewById(R.id.recyclerView)
        initAdController()
    }

    private fun initAdController() {
        activity?.let {
            // Runs only with an attached activity; the activity is then cast unchecked to
            // UIContext.
            val adController: IBookShelfDynamicAdController? = KKServiceLoader.getServiceByClass(
                IBookShelfDynamicAdController::class.java,
                "BookShelfDynamicAdController"
            )
            if (adController != null) {
                this.adController = adController
                adController.setUIContext(activity as UIContext<Activity>)
                adController.setRecyclerView(recyclerView)
                adController.setAdOperation(adOperation)
                adController.release()
                // Reads the dynamic module's lateinit present, so that module's initArch must
                // already have run; the later cast requires the controller to implement
                // IBookShelfDynamicLoadData.
                ownerController.bookShelfDynamicModule.getPresent().getDynamicView().getAdapter()?.registerFactory(
                    listOf(AD),
                    adController.getHolderFactory()
                )
                // 关注feedLoadData改成广告代理
                ownerController.bookShelfDynamicModule.getPresent().setLoadData(this.adController!! as IBookShelfDynamicLoadData)
            }
        }
    }

    companion object {
        private const val TAG = "BookShelfDynamicAdModule"

        // view type of the ad items in the dynamic list
        private const val AD = 905
    }
}
