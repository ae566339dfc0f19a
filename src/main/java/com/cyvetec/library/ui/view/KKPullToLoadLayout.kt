package com.cyvetec.library.ui.view

import android.content.Context
import android.util.AttributeSet
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.library.ui.loading.KKPageLoadingFooterView
import com.cyvetec.library.ui.view.refreshlayout.KKPullToLayoutHeader
import com.cyvetec.library.ui.view.refreshlayout.KKPullToLayoutSpinner
import com.cyvetec.library.ui.view.refreshlayout.KKPullToLoadLayoutBase
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener

/**
 * 项目统一的下拉刷新、上拉加载布局：用默认头部（[KKPullToLayoutHeader]）和分页加载尾部
 * （[KKPageLoadingFooterView]），下拉/上拉松手后回调 [onReleaseToRefresh] / [onReleaseToLoadMore]。
 */
open class KKPullToLoadLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : KKPullToLoadLayoutBase(context, attrs, defStyleAttr) {

    interface OnPullListener {
        fun onLoading()
    }

    /**
     * 默认头部的外观与时长
     */
    class Params {
        /**
         * Text the default header shows when a refresh finishes. It is empty until set.
         */
        private var headerFinishTitleText = ""

        fun getHeaderBackGroundColor(): Int = R.color.color_FFFFFF

        fun getHeaderFinishTitleFade(): Boolean = true

        fun getHeaderFinishDelayTime(): Int = KKPullToLayoutSpinner.DEFAULT_HEADER_FINISH_DELAY_MS

        fun getHeaderFinishTitleText(): String = headerFinishTitleText

        fun setHeaderFinishTitleText(text: String) {
            headerFinishTitleText = text
        }

        fun getFadeInTime(): Int = 300

        fun getFadeOutTime(): Int = 300

        fun getTextStayTime(): Int = 1000
    }

    /**
     * Shared with every default header created later, so a title set earlier still applies.
     */
    private val params = Params()
    private val footerBuilder = KKLoadingBuilder.PageLoadingBuilder()
    private var footer: KKPageLoadingFooterView? = null

    val isRefreshing: Boolean
        get() = state == RefreshState.Refreshing

    val isLoadingMore: Boolean
        get() = state == RefreshState.Loading

    /**
     * 开关下拉刷新；打开时使用 [header]，不传则用默认头部
     */
    @JvmOverloads
    fun enablePullRefreshWithHeader(enable: Boolean, header: RefreshHeader? = null): KKPullToLoadLayout {
        setEnableRefresh(enable)
        if (enable) {
            // A new default header is built each time this is enabled without a header.
            setRefreshHeader(header ?: KKPullToLayoutHeader.createDefaultInstance(context, params))
        }
        return this
    }

    fun enablePullRefresh(enable: Boolean): KKPullToLoadLayout {
        setEnableRefresh(enable)
        return this
    }

    fun enablePullLoadMore(enable: Boolean): KKPullToLoadLayout {
        setEnableLoadMore(enable)
        // The footer is created once. Later calls reuse it with the shared footerBuilder.
        if (enable && footer == null) {
            footer = KKPageLoadingFooterView(context).also {
                it.pageLoadingBuilder = footerBuilder
                setRefreshFooter(it)
            }
        }
        return this
    }

    fun enableAutoLoadMore(enable: Boolean): KKPullToLoadLayout {
        setEnableAutoLoadMore(enable)
        return this
    }

    /**
     * 没有更多数据时尾部显示的文字
     */
    fun footerNoMoreDataHint(hint: String?): KKPullToLoadLayout {
        // Stored in footerBuilder even when there is no footer yet, so a footer created later
        // picks it up.
        footerBuilder.title = hint
        footer?.pageLoadingBuilder = footerBuilder
        return this
    }

    fun updateFooterParam(builder: KKLoadingBuilder.PageLoadingBuilder): KKPullToLoadLayout {
        // Applies only to an existing footer and does not replace footerBuilder. A later
        // footerNoMoreDataHint therefore puts footerBuilder back.
        footer?.pageLoadingBuilder = builder
        return this
    }

    fun onReleaseToRefresh(action: () -> Unit): KKPullToLoadLayout {
        // Calling this again replaces the earlier action.
        setOnRefreshListener { action() }
        return this
    }

    fun onReleaseToRefresh(listener: OnPullListener): KKPullToLoadLayout = onReleaseToRefresh { listener.onLoading() }

    fun onReleaseToLoadMore(action: () -> Unit): KKPullToLoadLayout {
        setOnLoadMoreListener { action() }
        return this
    }

    fun onReleaseToLoadMore(listener: OnPullListener): KKPullToLoadLayout = onReleaseToLoadMore { listener.onLoading() }

    fun onMultiPurposeListener(listener: OnMultiPurposeListener?): KKPullToLoadLayout {
        setOnMultiPurposeListener(listener)
        return this
    }

    /**
     * 下一次刷新结束时头部显示的文字
     */
    fun setInnerSucceedTitle(title: String): KKPullToLoadLayout {
        params.setHeaderFinishTitleText(title)
        (mRefreshHeader as? KKPullToLayoutSpinner)?.title = title
        return this
    }

    /**
     * 以动画下拉到刷新位置并进入刷新，已在刷新时什么也不做
     */
    fun startRefreshing() {
        if (!isRefreshing) {
            autoRefresh()
        }
    }

    fun stopRefreshing() {
        // An ongoing or auto-started refresh is ended with forceFinishRefresh(true). Otherwise the
        // plain finishRefresh is used.
        if (isRefreshing || isAutoRefreshing()) {
            forceFinishRefresh(true)
        } else {
            finishRefresh()
        }
    }

    fun stopLoading() {
        finishLoadMore()
    }

    fun stopRefreshingAndLoading() {
        stopRefreshing()
        stopLoading()
    }
}
