/*
 * Collects the settings for one feed ad position through chained setters that each return the
 * builder, then turns them into a controller in build(). Instances come only from create(), which
 * fixes the AdRequest.AdPos, and every other value keeps its default until it is set. The
 * resulting KKAdController receives the builder through bindBuilder and reads settings back
 * through the getters. AdControllerHolderManager reads the data switcher this way, and
 * AdControllerLifecycleManager reads the context.
 */
package com.cyvetec.ad.controller.base

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.controller.adinterface.IAdOperation
import com.cyvetec.ad.controller.base.strategy.IAdDataSwitcher
import com.cyvetec.ad.net.AdLoadListener
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.LoadStrategy
import com.cyvetec.library.ad.nativ.model.AdType
import com.cyvetec.library.ad.nativ.sdk.ISdkLoadEndCallback
import com.cyvetec.library.ad.nativ.sdk.LegalImageAspect
import com.cyvetec.library.ad.nativ.view.ViewTemplate
import com.cyvetec.library.base.ui.UIContext

/**
 * The constructor is private, so create() in the companion is the only entry point, and adPos
 * cannot change afterwards.
 */
class AdControllerBuilder private constructor(private var adPos: AdRequest.AdPos) {

    /**
     * 页面上下文
     */
    private var context: UIContext<Activity>? = null

    /**
     * 【按需】广告展示类型
     */
    private var showType: ShowType = ShowType.ShowFromConfigGap

    /**
     * 【按需】广告删除类型
     */
    private var deleteType = DeleteType.DeletePrevAll

    /**
     * 广告替换类型
     */
    private var replaceType: ReplaceType? = null

    /**
     * 广告操作实现类
     */
    private var adOperation: IAdOperation? = null

    /**
     * 滑动拦截类型
     */
    private var scrollInterceptType: ScrollInterceptType = ScrollInterceptType.AllScrollIntercept

    private var maxAdCount: Int = 5

    private var startIndex: Int = 1

    private var adInterval: Int = 5

    /**
     * 检测item滚动的类型
     */
    private var detectScrollType: DetectScrollType = DetectScrollType.MANUAL_CALL

    /**
     * 内容加载类型
     */
    private var loadDataType: LoadDataType = LoadDataType.LoadFromConfigGap

    private var recyclerView: RecyclerView? = null

    /**
     * A null argument is ignored rather than clearing the field, so an operation set earlier
     * survives.
     */
    fun setAdOperation(adOperation: IAdOperation?): AdControllerBuilder {
        if (adOperation == null) return this
        this.adOperation = adOperation
        return this
    }

    fun getAdOperation(): IAdOperation? {
        return adOperation
    }

    fun setShowType(showType: ShowType): AdControllerBuilder {
        this.showType = showType
        return this
    }

    fun setLoadDataType(loadDataType: LoadDataType): AdControllerBuilder {
        this.loadDataType = loadDataType
        return this
    }

    fun setDetectScrollType(detectScrollType: DetectScrollType): AdControllerBuilder {
        this.detectScrollType = detectScrollType
        return this
    }

    fun getDetectScrollType(): DetectScrollType {
        return detectScrollType
    }

    fun getLoadDataType(): LoadDataType {
        return loadDataType
    }

    /**
     * The lifecycle manager checks whether this context is a BaseArchView or a LifecycleOwner to
     * decide how to observe the lifecycle. A context that is neither, or a null one, gets no
     * lifecycle callbacks.
     */
    fun setContext(context: UIContext<Activity>?): AdControllerBuilder {
        this.context = context
        return this
    }

    fun getContext(): UIContext<Activity>? {
        return context
    }

    /**
     * Stored and returned exactly as given, including null.
     */
    fun setRecyclerView(recyclerView: RecyclerView?): AdControllerBuilder {
        this.recyclerView = recyclerView
        return this
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun setScrollInterceptType(scrollInterceptType: ScrollInterceptType): AdControllerBuilder {
        this.scrollInterceptType = scrollInterceptType
        return this
    }

    fun getShowType(): ShowType {
        return showType
    }

    fun getDeleteType(): DeleteType {
        return deleteType
    }

    fun getReplaceType(): ReplaceType? {
        return replaceType
    }

    fun getScrollInterceptType(): ScrollInterceptType {
        return scrollInterceptType
    }

    /**
     * The defaults describe a standard feed ad: feed template and type, feed backup type, common
     * feed image aspect, no close button, concurrent loading, and auto refresh and loading both
     * off.
     */
    private var viewTemplate: ViewTemplate = ViewTemplate.TEMPLATE_FEED
    private var adType: AdType = AdType.FEED
    private var backupAdType: AdType = AdType.FEED
    private var specialAdType: AdType? = null
    private var showAdCloseButton: Boolean = false
    private var imageAspect = LegalImageAspect.COMMON_FEED
    private var sdkLoadEndCallback: ISdkLoadEndCallback? = null
    private var adLoadListener: AdLoadListener<AdModel>? = null
    private var adDataSwitcher: IAdDataSwitcher? = null
    private var scrollOperation: IScrollOperation? = null
    private var autoRefresh: Boolean = false
    private var isLoadingEnabled: Boolean = false
    private var loadStrategy: LoadStrategy = LoadStrategy.Concurrent
    private var feedConfigParam: AdFeedConfigParam? = null


    fun getAdType() = adType
    fun getViewTemplate() = viewTemplate
    fun getAdLoadListener() = adLoadListener
    fun getAdDataSwitcher() = adDataSwitcher
    fun getImageAspect() = imageAspect
    fun getFeedConfigParam() = feedConfigParam
    fun getBackupAdType() = backupAdType
    fun getSpecialAdType() = specialAdType
    fun getScrollOperation() = scrollOperation
    fun getSdkLoadEndCallback() = sdkLoadEndCallback
    /**
     * Despite its name, this is a query rather than a setter: it returns the close-button flag.
     */
    fun showAdCloseButton() = showAdCloseButton
    fun isAutoRefresh() = autoRefresh
    fun isLoadingEnabled() = isLoadingEnabled


    fun setViewTemplate(template: ViewTemplate): AdControllerBuilder {
        this.viewTemplate = template
        return this
    }

    fun setAdType(adType: AdType): AdControllerBuilder {
        this.adType = adType
        return this
    }

    /**
     * Unlike setBackupAdType, this stores null too, clearing any special type set before.
     */
    fun setSpecialAdType(specialType: AdType?): AdControllerBuilder {
        this.specialAdType = specialType
        return this
    }

    /**
     * Null leaves the current backup type in place, which defaults to AdType.FEED.
     */
    fun setBackupAdType(backupAdType: AdType?): AdControllerBuilder {
        if (backupAdType == null) return this
        this.backupAdType = backupAdType
        return this
    }

    fun setAdLoadListener(adLoadListener: AdLoadListener<AdModel>): AdControllerBuilder {
        this.adLoadListener = adLoadListener
        return this
    }

    fun setImageAspect(imageAspect: LegalImageAspect): AdControllerBuilder {
        this.imageAspect = imageAspect
        return this
    }

    fun setAutoRefresh(autoRefresh: Boolean): AdControllerBuilder {
        this.autoRefresh = autoRefresh
        return this
    }

    fun setLoadingEnabled(loadingEnabled: Boolean): AdControllerBuilder {
        this.isLoadingEnabled = loadingEnabled
        return this
    }

    /**
     * Each call creates a new KKAdController for the same adPos and hands it this builder through
     * bindBuilder, which yields the IAdControllerOperation returned here.
     */
    fun build(): IAdControllerOperation {
        return KKAdController(adPos)
            .bindBuilder(this)
    }

    companion object {
        /**
         * The only way to obtain a builder, so adPos must be known up front.
         */
        fun create(adPos: AdRequest.AdPos): AdControllerBuilder {
            return AdControllerBuilder(adPos)
        }
    }
}
