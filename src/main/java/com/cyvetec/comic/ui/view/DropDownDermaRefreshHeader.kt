/*
 * Builds a pull-to-refresh header that puts an image in the header and hides the title while an
 * image is loaded. create() sets the show area after construction. addView and each
 * entrance-change callback then look up that area's image through OperateEntranceManager. The
 * listener is registered only while the header is attached to a window. Refresh state changes
 * decide whether the image is visible.
 */
package com.cyvetec.comic.ui.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.cyvetec.comic.business.entrances.OperateEntranceManager
import com.cyvetec.comic.business.entrances.ShowAreaBean
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.ui.view.refreshlayout.KKPullToLayoutHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

/**
 * Pull-to-refresh header that shows an operated "drop down derma" image for its show area,
 * falling back to the title text when no image is available.
 */
class DropDownDermaRefreshHeader private constructor(context: Context) : KKPullToLayoutHeader(context),
    OperateEntranceManager.EntranceChangedListener {

    /**
     * Null until addView creates it. It stays INVISIBLE except while the user pulls down or a
     * refresh runs.
     */
    private var entranceImage: KKSimpleDraweeView? = null
    /**
     * Set only by create(). While it is null, updateHeaderImage loads nothing and the title stays
     * shown.
     */
    private var showAreaBean: ShowAreaBean? = null

    override fun onEntranceChanged() {
        updateHeaderImage()
    }

    override fun addView(height: Int, width: Int) {
        entranceImage = KKSimpleDraweeView(context)
        addView(entranceImage, createLayoutParams(height))
        // Starts hidden, so it only appears once onStateChanged reports a pull or a refresh.
        entranceImage?.visibility = View.INVISIBLE
        super.addView(height, width)
        updateHeaderImage()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow, so the singleton manager does not keep
        // calling a detached header.
        OperateEntranceManager.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        OperateEntranceManager.getInstance().removeListener(this)
        super.onDetachedFromWindow()
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // Other states leave visibility unchanged. For example, ReleaseToRefresh keeps an already
        // visible image visible.
        if (newState == RefreshState.PullDownToRefresh || newState == RefreshState.Refreshing)
            entranceImage?.visibility = View.VISIBLE
        if (newState == RefreshState.None)
            entranceImage?.visibility = View.INVISIBLE
        super.onStateChanged(refreshLayout, oldState, newState)
    }

    // image height is a fixed fraction of the header height
    private fun createLayoutParams(height: Int) =
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            (height * 0.2578125f).toInt(),
            Gravity.CENTER
        )

    /**
     * Falls back to the title when the view or show area is missing, the context is invalid, no
     * entry is found, or imageUrl is empty. Otherwise it hides the title and loads the URL with
     * Fresco.
     */
    private fun updateHeaderImage() {
        val simpleDraweeView = entranceImage
        val showAreaBean = showAreaBean
        if (simpleDraweeView == null || showAreaBean == null || Utility.isContextInvalid(context)) {
            tvTitle.show()
            return
        }
        val url = OperateEntranceManager.getInstance().findDropDownDerma(showAreaBean)
        if (url != null && !TextUtils.isEmpty(url.imageUrl)) {
            tvTitle.hide()
            FrescoImageHelper.create().load(url.imageUrl).into(simpleDraweeView)
        } else
            tvTitle.show()
    }

    companion object {

        /**
         * The only way to build the header, since the constructor is private. A null bean means
         * the title is always shown.
         */
        fun create(context: Context, bean: ShowAreaBean?): DropDownDermaRefreshHeader {
            val header = DropDownDermaRefreshHeader(context)
            header.setShowAreaBean(bean)
            return header
        }

        /**
         * Private extension, so the show area can be assigned only through create().
         */
        private fun DropDownDermaRefreshHeader.setShowAreaBean(bean: ShowAreaBean?) {
            this.showAreaBean = bean
        }
    }
}
