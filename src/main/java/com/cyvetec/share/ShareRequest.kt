/*
 * Carries the settings for one share action and turns them into the lists that CMShareManager
 * displays. Builder gathers the options, and build() copies them into a new ShareRequest. build()
 * also appends copy-link and poster action items and resolves the platform list from the share
 * config, the caller's platforms or the content type's defaults. share() then stops when both
 * lists are empty, unless forceShare is set, and otherwise hands itself to CMShareManager.share;
 * show() runs build() and share() in that order.
 */
package com.cyvetec.share

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.View
import com.dordero.asia.fareast.R
import com.cyvetec.comic.share.OnActionItemClickListener
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.LogUtils

/**
 * 分享请求的数据结构
 */
class ShareRequest {

    /**
     * The lateinit properties here are set only in build(); calling share() on a request made some
     * other way throws when shareItems, actionItems or context is read.
     */
    lateinit var shareInfo: CMShareInfo
    lateinit var context: Context
    lateinit var shareItems: List<ShareItem>
    lateinit var actionItems: MutableList<ShareItem>
    var actionItemClickListener: OnActionItemClickListener? = null

    /**
     * build() fills this from the builder's contentType.
     */
    var preferredPlatform: Int = -1 //首选分享平台
    var fallbackPlatform: Int = -1

    var sourceType: Int = 0
    lateinit var subjectId: String
    var anchorView: View? = null
    var guideAnchorView: View? = null
    var showTitle = true
    var showDivider = true
    /**
     * share() shows the empty-list toast only when scene is 2, which is also the default.
     */
    var scene = 2
    var requestId: kotlin.Long = -1L
    lateinit var viewClickListeners: Map<Int, DialogInterface.OnClickListener>

    var icons: Array<Drawable>? = null
    var shareText: String? = null
    var shareType: Int = 0  //分享类型
    var showToast = true
    /**
     * Private, so it can only be set through Builder.build().
     */
    private var forceShare: kotlin.Boolean = false
    /**
     * Receives the builder's showCopyFlag, while showCopy below receives showCopyLink.
     */
    var useDefaultPlatforms = false
    var showCopy = false
    var posterEnabled = false
    var extraText: String? = null

    /**
     * With empty shareItems and actionItems it may show a toast, then returns unless forceShare is
     * true; in every other case it calls CMShareManager.share.
     */
    fun share() {
        //若分享列表为空
        if (shareItems.isNullOrEmpty() && actionItems.isNullOrEmpty()) {
            //默认分享场景下显示toast
            if (scene == 2 && showToast) {
                ToastManager.show(context.getString(R.string.kk_share_no_platform_tip))
            }
            //若无foreseShow属性，直接return
            if (!forceShare) {
                return
            }
        }
        CMShareManager.share(this)
    }


    /**
     * contentType starts at -1 and selects both the config lookup and the default platforms, so
     * set it before addSupportedPlatforms() or build().
     */
    class Builder(private val context: Context) {
        private var shareInfo: CMShareInfo? = null
        private var sourceType = 0
        private var actionItemClickListener: OnActionItemClickListener? = null
        private var anchorView: View? = null
        private var guideAnchorView: View? = null
        private var icons: Array<Drawable>? = null
        private var shareText: String? = null
        /**
         * When true, createPlatformItems skips the share config and keeps platforms as they are.
         */
        private var skipPlatformConfig = false
        private var forceShare = false
        private var posterEnabled = false
        private var extraText: String? = null
        /**平台配置**/
        private var contentType: Int = -1
        private var fallbackPlatform = -1
        private var subjectId = ""
        private val platforms: MutableList<Int> = ArrayList()
        /**
         * A non-empty list restricts the platforms to the ones it contains.
         */
        private var selectedPlatforms: MutableList<Int> = ArrayList()
        private val actionItems: MutableList<ShareItem> = mutableListOf()
        //是否展示标题
        private var showTitle: Boolean = true
        //是否展示分割Y轴线条
        private var showDivider: Boolean = true
        private var scene: Int = 2
        private var requestId: kotlin.Long = -1L
        private val viewClickListeners = mutableMapOf<Int, DialogInterface.OnClickListener>()
        private var shareType = -1 //分享类型
        private var showToast = true
        /**配置中没有平台时，自动添加当前内容类型支持的平台**/
        private var autoAddPlatforms = true

        private var showCopyFlag = false
        private var showCopyLink = false

        fun setShareInfo(shareInfo: CMShareInfo?): Builder {
            this.shareInfo = shareInfo
            return this
        }

        /**
         * 添加当前内容类型支持的平台，已有的不重复添加
         */
        fun addSupportedPlatforms(): Builder {
            // Uses the contentType current at the time of the call, so setContentType must come
            // first.
            val platforms = ShareConstant.getItemTypes(contentType)
            platforms.forEach { platform ->
                if (!this.platforms.contains(platform)) {
                    this.platforms.add(platform)
                }
            }
            return this
        }

        fun setContentType(contentType: Int): Builder {
            this.contentType = contentType
            return this
        }

        fun setSourceType(sourceType: Int): Builder {
            this.sourceType = sourceType
            return this
        }


        /**
         * Appends to this builder's own actionItems, so a second build() on the same builder adds
         * the copy and poster items again. The new request shares that list and the
         * viewClickListeners map rather than copies of them.
         */
        fun build(): ShareRequest {
            // A null shareInfo becomes a default CMShareInfo, so the request never holds null.
            val finalShareInfo = shareInfo ?: CMShareInfo()
            return ShareRequest().apply {
                context = this@Builder.context
                actionItemClickListener = this@Builder.actionItemClickListener
                shareInfo = finalShareInfo
                sourceType = this@Builder.sourceType
                preferredPlatform = this@Builder.contentType
                fallbackPlatform = this@Builder.fallbackPlatform
                subjectId = this@Builder.subjectId
                showTitle = this@Builder.showTitle
                showDivider = this@Builder.showDivider
                anchorView = this@Builder.anchorView
                guideAnchorView = this@Builder.guideAnchorView
                scene = this@Builder.scene
                viewClickListeners = this@Builder.viewClickListeners
                requestId = this@Builder.requestId
                icons = this@Builder.icons
                shareText = this@Builder.shareText
                shareType = this@Builder.shareType
                showToast = this@Builder.showToast
                forceShare = this@Builder.forceShare
                useDefaultPlatforms = this@Builder.showCopyFlag
                showCopy = this@Builder.showCopyLink
                posterEnabled = this@Builder.posterEnabled
                extraText = this@Builder.extraText
                //复制链接选项
                if (finalShareInfo.isTracked()) {
                    // The !! throws if no item has the key "copyUrl".
                    this@Builder.actionItems.add(ShareItem.findByKey("copyUrl")!!)
                }
                //新增海报分享
                if (posterEnabled && !ShareConstant.isItemDisabled(contentType)) {
                    this@Builder.actionItems.add(ShareItem.getPosterItem())
                }
                // Runs after the action items are added, and it can replace the builder's
                // platforms list.
                shareItems = createPlatformItems()
                this.actionItems = this@Builder.actionItems
            }
        }

        fun show() {
            build().share()
        }

        private fun createPlatformItems(): MutableList<ShareItem> {
            val shareItems = mutableListOf<ShareItem>()
            if (!skipPlatformConfig) {
                // Platforms from the config replace any added earlier, including through
                // addSupportedPlatforms().
                val shareConfigPlatforms = CMShareManager.shareConfig.getSharePlatforms(contentType)
                if (shareConfigPlatforms.isNotEmpty()) {
                    platforms.clear()
                    platforms.addAll(shareConfigPlatforms)
                } else if (platforms.isEmpty() && autoAddPlatforms) {
                    addSupportedPlatforms()
                }
            }
            //region 封装成了item
            for (platform in platforms) {
                // For example, with platforms [1, 3] and selectedPlatforms [3], only 3 reaches
                // findById and 1 is dropped.
                val shouldShow = if (selectedPlatforms.isNotEmpty()) {
                    selectedPlatforms.contains(platform)
                } else {
                    //判断在当前场景下，是否需要该分享列表
                    ShareConstant.containsItemType(contentType, platform)
                }
                val shareItem = if (shouldShow) {
                    ShareItem.findById(platform)
                } else {
                    null
                }
                // A null result comes either from the filter above or from findById finding no
                // item, and both cases are logged as unsupported.
                if (shareItem == null) {
                    LogUtils.d(
                        "ShareRequest",
                        "Unsupported platform: $platform"
                    )
                }
                shareItem?.let {
                    shareItems.add(it)
                }
            }
            return shareItems
        }
    }

    companion object {}
}
