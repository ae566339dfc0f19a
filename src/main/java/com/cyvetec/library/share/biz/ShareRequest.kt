/*
 * Gathers what a share needs (platform items, extra action items, share info, callbacks, dialog
 * and poster options) and hands it to CMShareManager. Builder collects settings, and build()
 * copies them into a new ShareRequest, appends copy-link and poster action items when enabled,
 * then resolves the platform items. share() passes the request to
 * CMShareManager.shareOrShowDialog, while shareNow() calls CMShareManager.share. Both first stop
 * an empty request unless empty items are allowed. Builder.show() and Builder.share() combine
 * build() with those two calls.
 */
package com.cyvetec.library.share.biz

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.View
import com.cyvetec.library.base.inteceptor.Interceptor
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.social.api.SocialException
import com.cyvetec.library.social.api.SocialUtils
import com.cyvetec.library.social.api.share.ShareParams
import com.cyvetec.library.social.api.share.SocialShareCallback

class ShareRequest {

    /**
     * Every lateinit field is assigned in Builder.build(). A request made any other way must set
     * them before share() or shareNow(), or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shareItems: List<ShareItem>
    lateinit var actionItems: MutableList<ShareItem>
    lateinit var shareInfo: CMShareInfo
    lateinit var context: Context
    var actionItemClickListener: OnActionItemClickListener? = null
    var shareCallback: SocialShareCallback? = null
    var contentType: Int = -1
    var position: Int = -1
    lateinit var subjectId: String
    var style: Int = 0
    var topView: View? = null
    var bottomView: View? = null
    var dialogCallback: ShareDialogCallback? = null
    var showTitle: Boolean = true
    var showDialog: Boolean = true
    /**
     * The empty-items toast in share() and shareNow() appears only when this equals 2, which is
     * also the Builder default.
     */
    var displayMode: Int = 2
    var expireTime: Long = -1
    /**
     * build() copies the builder's entries in with putAll, so this map is a different instance
     * from the builder's map.
     */
    val shareParams: MutableMap<Int, ShareParams> = mutableMapOf()
    var interceptor: Interceptor<out ShareParams>? = null
    lateinit var viewClickListeners: Map<Int, DialogInterface.OnClickListener>
    var icons: Array<Drawable?>? = null
    var shareText: String? = null
    var showEmptyTip: Boolean = true
    /**
     * It is private, so only code in this file can set it. When true, an empty request still shows
     * the tip but then goes on to CMShareManager instead of failing.
     */
    private var allowEmptyItems: Boolean = false
    /**
     * Builder defaults this to -1, so requests made by build() carry -1 unless setDisplayType was
     * called.
     */
    var displayType: Int = 0

    /**
     * 是否开启生成分享长图海报
     */
    var posterEnabled: Boolean = false

    /**
     * 分享长图海报支持跳转文案
     */
    var posterText: String? = null

    /**
     * 分享长图海报支持风格类型
     */
    var posterStyle: Int = 0

    /**
     * 生成分享长图海报结果回调
     */
    var onReady: ((ShareRequest) -> Unit)? = null

    /**
     * With no share items and no action items, the tip toast shows only in display mode 2 with
     * showEmptyTip on. The callback then gets onFailure with type 0 and a SocialException with
     * code 7, and the method returns before the manager is reached.
     */
    fun share() {
        if (shareItems.isEmpty() && actionItems.isEmpty()) {
            if (displayMode == 2 && showEmptyTip) {
                ToastManager.show(context.getString(R.string.kk_share_no_platform_tip))
            }
            if (!allowEmptyItems) {
                shareCallback?.onFailure(0, SocialException(7, "No supported items"))
                return
            }
        }
        CMShareManager.shareOrShowDialog(this)
    }

    /**
     * Same empty-items guard as share(), but a non-empty request goes to CMShareManager.share
     * rather than shareOrShowDialog.
     */
    fun shareNow() {
        if (shareItems.isEmpty() && actionItems.isEmpty()) {
            if (displayMode == 2 && showEmptyTip) {
                ToastManager.show(context.getString(R.string.kk_share_no_platform_tip))
            }
            if (!allowEmptyItems) {
                shareCallback?.onFailure(0, SocialException(7, "No supported items"))
                return
            }
        }
        CMShareManager.share(this)
    }

    /**
     * Every setter returns this for chaining. build() adds to actionItems and gives that same list
     * to the request. A second build() on one Builder therefore appends the copy-link and poster
     * items again, and both requests share the list.
     */
    class Builder(private val context: Context) {
        private val platforms: MutableList<Int> = mutableListOf()
        private val shareParams: MutableMap<Int, ShareParams> = mutableMapOf()
        private val actionItems: MutableList<ShareItem> = mutableListOf()
        private val viewClickListeners: MutableMap<Int, DialogInterface.OnClickListener> = mutableMapOf()

        private var actionItemClickListener: OnActionItemClickListener? = null
        private var shareCallback: SocialShareCallback? = null
        private var shareInfo: CMShareInfo? = null
        private var contentType = -1
        private var position = -1
        private var subjectId: String = ""
        private var style: Int = 0
        private var topView: View? = null
        private var bottomView: View? = null
        private var dialogCallback: ShareDialogCallback? = null
        private var showTitle: Boolean = true
        private var showDialog: Boolean = true
        private var displayMode: Int = 2
        private var expireTime: Long = -1
        /**
         * When non-empty, this replaces ShareConstant.containsItemType as the test of whether a
         * resolved platform id is kept.
         */
        private var platformFilter: MutableList<Int> = mutableListOf()
        private var interceptor: Interceptor<ShareParams>? = null
        private var icons: Array<Drawable?>? = null
        private var shareText: String? = null
        private var showEmptyTip = true
        private var allowEmptyItems = false
        /**
         * When true, buildPlatformItems uses only the ids already in platforms, without asking
         * shareConfig or adding the defaults.
         */
        private var skipPlatformLookup = false
        private var useDefaultPlatforms = true
        private var displayType = -1
        private var posterEnabled = false
        private var posterText: String? = null
        private var posterStyle: Int = 0
        private var onReady: ((ShareRequest) -> Unit)? = null

        fun setPosterEnabled(enabled: Boolean): Builder {
            this.posterEnabled = enabled
            return this
        }

        fun setDisplayType(type: Int): Builder {
            this.displayType = type
            return this
        }

        /**
         * @param text 分享标题文案
         */
        fun setShareText(text: String?): Builder {
            this.shareText = text
            return this
        }

        /**
         * Fills four slots in argument order, and a resource id of zero or less leaves its slot
         * null. For example, setIcons(a, 0, b, -1) gives [drawable a, null, drawable b, null].
         */
        fun setIcons(iconRes1: Int, iconRes2: Int, iconRes3: Int, iconRes4: Int): Builder {
            val icons = arrayOfNulls<Drawable>(4)
            var icon: Drawable?
            Array(4) { 0 }.forEachIndexed { index, _ ->
                val iconRes = arrayOf(iconRes1, iconRes2, iconRes3, iconRes4)[index]
                icon = if (iconRes > 0) {
                    this.context.resources.getDrawable(iconRes)
                } else {
                    null
                }
                icons[index] = icon
            }
            this.icons = icons
            return this
        }

        fun setInterceptor(value: Interceptor<ShareParams>?): Builder {
            this.interceptor = value
            return this
        }

        fun setActionItemClickListener(listener: OnActionItemClickListener?): Builder {
            this.actionItemClickListener = listener
            return this
        }

        fun setShareCallback(listener: SocialShareCallback): Builder {
            this.shareCallback = listener
            return this
        }

        fun setShareInfo(shareInfo: CMShareInfo?): Builder {
            this.shareInfo = shareInfo
            return this
        }

        /**
         * Appends ShareConstant.getItemTypes(contentType) and skips ids already present, so call
         * it after setContentType. buildPlatformItems may still clear this list when shareConfig
         * returns channels.
         */
        fun addSupportedPlatforms(): Builder {
            val apiTypes = ShareConstant.getItemTypes(contentType)
            apiTypes.forEach {
                if (!platforms.contains(it)) {
                    platforms.add(it)
                }
            }
            return this
        }

        fun setContentType(type: Int): Builder {
            this.contentType = type
            return this
        }

        fun setPosition(pos: Int): Builder {
            this.position = pos
            return this
        }

        /**
         * A null id keeps the earlier value. Because it starts as "", the request's lateinit
         * subjectId is always set.
         */
        fun setSubjectId(id: String?): Builder {
            if (id != null) {
                this.subjectId = id
            }
            return this
        }

        fun setStyle(value: Int): Builder {
            this.style = value
            return this
        }

        /**
         * These ids go into platformFilter, not into platforms. They narrow which resolved
         * platforms survive instead of adding new ones.
         */
        fun addPlatforms(vararg platforms: Int): Builder {
            platforms.forEach {
                platformFilter.add(it)
            }
            return this
        }

        fun setTopView(view: View?): Builder {
            this.bottomView = view
            return this
        }

        fun setShowTitle(show: Boolean): Builder {
            this.showTitle = show
            return this
        }

        fun setShowDialog(show: Boolean): Builder {
            this.showDialog = show
            return this
        }

        fun setDisplayMode(mode: Int): Builder {
            this.displayMode = mode
            return this
        }

        fun setExpireTime(time: Long): Builder {
            this.expireTime = time
            return this
        }

        fun addActionItem(item: ShareItem): Builder {
            actionItems.add(item)
            return this
        }

        /**
         * Unless lookup is skipped, configured channels for contentType replace the list. An empty
         * config falls back to the supported defaults only if the list is empty and defaults are
         * allowed. Each id is then kept only if it is supported and its channel is available. For
         * example, with an empty config, no platforms and a filter of [2], the defaults for
         * contentType are loaded and only id 2 can survive.
         */
        private fun buildPlatformItems(): MutableList<ShareItem> {
            val rst = mutableListOf<ShareItem>()
            if (!skipPlatformLookup) {
                //配置计算获取对应渠道
                val channels = CMShareManager.shareConfig.getPlatforms(contentType)
                if (channels.isNotEmpty()) {
                    platforms.clear()
                    platforms.addAll(channels)
                } else if (platforms.isEmpty() && useDefaultPlatforms) {
                    addSupportedPlatforms()
                }
            }
            platforms.forEach { id ->
                val supportediItemType = if (platformFilter.isNotEmpty()) {
                    platformFilter.contains(id)
                } else {
                    ShareConstant.containsItemType(contentType, id)
                }
                val isAvailable = supportediItemType && SocialUtils.isShareChannelAvailable(context, id)
                val platform = if (isAvailable) {
                    ShareItem.copyById(id)
                } else null
                // Logs ids rejected as unsupported or unavailable, and also ids for which
                // ShareItem.copyById returned null.
                if (platform == null) {
                    LogUtils.d(TAG, "Unsupported platform: $id")
                }
                if (platform != null){
                    rst.add(platform)
                }
            }
            return rst
        }

        /**
         * A null shareInfo becomes a fresh CMShareInfo, so request.shareInfo is never left unset
         * and its tipEnabled can be read below.
         */
        fun build(): ShareRequest {
            val request = ShareRequest()
            request.context = context
            request.actionItemClickListener = actionItemClickListener
            request.shareCallback = shareCallback
            val shareInfo = this.shareInfo ?: CMShareInfo()
            request.shareInfo = shareInfo
            request.style = style
            request.contentType = contentType
            request.position = position
            request.subjectId = subjectId
            request.dialogCallback = dialogCallback
            request.showTitle = showTitle
            request.showDialog = showDialog
            request.topView = topView
            request.bottomView = bottomView
            request.displayMode = displayMode
            request.viewClickListeners = viewClickListeners
            request.expireTime = expireTime
            request.shareParams.putAll(shareParams)
            request.interceptor = interceptor
            request.icons = icons
            request.shareText = shareText
            request.displayType = displayType
            request.showEmptyTip = showEmptyTip
            request.allowEmptyItems = allowEmptyItems
            //渠道海报参数
            request.posterEnabled = posterEnabled
            request.posterText = posterText
            request.posterStyle = posterStyle
            request.onReady = onReady
            // The copy-link item goes in before the poster. The !! throws if ShareItem.ofKey finds
            // no "copyUrl" item.
            if (shareInfo.tipEnabled) {
                actionItems.add(ShareItem.ofKey("copyUrl")!!)
            }
            // The poster item is added only when posters are enabled and
            // ShareConstant.isAnyAppInstalled(contentType) reports true.
            if (posterEnabled && ShareConstant.isAnyAppInstalled(contentType)){
                val poster = ShareItem.createPoster()
                actionItems.add(poster)
            }
            // Platform resolution runs last and reads contentType, platforms, platformFilter and
            // context from the builder.
            request.shareItems = buildPlatformItems()
            request.actionItems = actionItems
            return request
        }

        /**
         * Builds the request and takes the path that may show the share dialog.
         */
        fun show() {
            build().share()
        }

        /**
         * Builds the request and calls CMShareManager.share directly.
         */
        fun share() {
            build().shareNow()
        }

    }

    companion object {
        const val TAG = "ShareRequest"
    }

}
