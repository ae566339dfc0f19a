/*
 * Keeps per-target share state in memory and drives poster sharing. Share config and award-coin
 * results are fetched through ShareBizInterface and cached under a "shareType-targetId" key. The
 * lookup methods read only those caches, so they return null or false until the matching load call
 * has succeeded. loadAwardCoinResult chains into loadShareConfig and prefetches the award image
 * that showAwardCoinDialog later displays. handlePosterShare races the poster URL request against
 * a 2-second timer, and whichever settles first decides between opening the poster page and
 * showing a network error.
 */
package com.cyvetec.library.share.biz

import android.content.Context
import com.cyvetec.client.library.webagent.KKWebAgent
import com.cyvetec.library.base.utils.HttpUrlUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.net.util.NullUiContext
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.share.biz.net.ShareAwardCoinResult
import com.cyvetec.library.share.biz.net.ShareBizInterface
import com.cyvetec.library.share.biz.net.ShareConfigResponse
import com.cyvetec.library.share.biz.net.ShareH5PosterResponse
import com.cyvetec.library.share.biz.track.ClickShareButtonModel
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.library.ui.loading.IKKProgressLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.library.webview.controller.HybridConfig
import com.cyvetec.library.webview.model.HybridParam

object ShareHelper {

    /**
     * Keyed by shareType and targetId joined with a dash, e.g. shareType 4 and targetId "88" give
     * "4-88"; entries are written or removed only from the loadShareConfig callbacks.
     */
    private var shareConfigCache = HashMap<String, ShareConfigResponse>()
    /**
     * Same key format; filled by loadAwardCoinResult on success, and a failed reload leaves the
     * earlier entry in place.
     */
    private var shareAwardCoinCache = HashMap<String, ShareAwardCoinResult>()

    /**
     * 通用缓存
     */
    private var genericCache = HashMap<String, Any>()

    /**
     * 加载分享控制配置，回调是否为激励分享，如果发生异常清除缓存结果
     */
    fun loadShareConfig(shareType: Int, targetId: String, listener: ShareAwardCoinListener?) {
        val key = shareType.toString() + "-" + targetId
        ShareBizInterface.shareBizClient.getShareConfig(shareType, targetId).enqueueWith(object : UiCallBack<ShareConfigResponse> {
            override fun onSuccessful(response: ShareConfigResponse) {
                shareConfigCache.put(key, response)

                // A null isExcite counts as not incentivised.
                listener?.onResult(response.isExcite ?: false)
            }

            override fun onFailure(e: NetException) {
                // Dropping the entry on failure makes isExcited and getShareConfig report false
                // or null instead of an earlier, possibly stale config.
                shareConfigCache.remove(key)

                listener?.onResult(false)
            }
        }, NullUiContext.nullContext)
    }

    /**
     * 加载分享奖励信息，成功后刷新分享配置并预取奖励图片
     */
    fun loadAwardCoinResult(shareType: Int, targetId: String) {
        val key = shareType.toString() + "-" + targetId
        ShareBizInterface.shareBizClient.getShareAwardCoinResult(shareType, targetId).enqueueWith(object : UiCallBack<ShareAwardCoinResult> {
            override fun onSuccessful(response: ShareAwardCoinResult) {
                shareAwardCoinCache.put(key, response)

                // Re-fetches the config for the same key with no listener, so only
                // shareConfigCache is updated.
                loadShareConfig(shareType, targetId, null)

                val awardImageUrl = response.awardInfo?.awardImageUrl
                if (!awardImageUrl.isNullOrEmpty()) {
                    // Fetches the award image to disk ahead of time, so showAwardCoinDialog can
                    // show it from the cached result.
                    KKImageRequestBuilder.newBuilder(false)
                            .setWidthOption(ImageWidth.FULL_SCREEN)
                            .setUriFromString(awardImageUrl)
                            .fetchToDisk(null)
                }
            }

            // Failure is ignored, so isAwardCoinSuccess keeps answering from any earlier cached
            // result.
            override fun onFailure(e: NetException) {

            }
        }, NullUiContext.nullContext)
    }


    fun getShareConfig(shareType: Int, targetId: String): ShareConfigResponse? {
        return shareConfigCache.get(shareType.toString() + "-" + targetId)
    }

    fun isExcited(shareType: Int, targetId: String): Boolean {
        return shareConfigCache.get(shareType.toString() + "-" + targetId)?.isExcite ?: false
    }

    /**
     * False when nothing is cached for the key or isSuccess is null.
     */
    fun isAwardCoinSuccess(shareType: Int, targetId: String): Boolean {
        return shareAwardCoinCache.get(shareType.toString() + "-" + targetId)?.isSuccess ?: false
    }

    /**
     * Does nothing unless a cached result exists with awardInfo and an http image URL; the page
     * event is tracked only after the dialog is built.
     */
    fun showAwardCoinDialog(context: Context, shareType: Int, targetId: String) {
        val shareAwardCoinResult = shareAwardCoinCache.get(shareType.toString() + "-" + targetId)

        if (shareAwardCoinResult != null) {
            val info = shareAwardCoinResult.awardInfo ?: return
            val awardImageUrl = info.awardImageUrl
            if (!HttpUrlUtil.isHttpUrl(awardImageUrl)) {
                return
            }

            ShareAwardCoinSuccessDialog.create(context)
                    .setImageUri(awardImageUrl)
                    .setButtonColor(ResourcesUtils.parseColor(info.buttonColor, R.color.color_282028))
                    .setButtonText(info.buttonTitle ?: context.resources.getString(R.string.i_got_it))
                    .setNavAction(info.action)
                    .build()

            //激励分享弹出霸屏页
            KKTrackAgent.getInstance().trackModel(ReadRewardPageModel(EventType.ReadRewardPage))
        }
    }

    /**
     * Returns silently when the request has no context or subjectId.
     */
    fun handlePosterShare(request: ShareRequest) {
        val context = request.context ?: return
        val subjectId = request.subjectId ?: return
        val contentType = request.contentType
        val position = request.position
        val style = request.style
        val loadingView: IKKProgressLoading? = KKLoadingBuilder.NormalLoadingBuilder(context)
                .build() as IKKProgressLoading?
        var showingLoading = false
        var loadSuccess = false
        // For contentType 1 only the part before the first dash is sent, e.g. "123-5" becomes
        // "123"; a subjectId with no dash is sent whole.
        val targetId = if (contentType == 1) {
            subjectId.split("-").first()
        } else {
            subjectId
        }
        ShareBizInterface.shareBizClient.getH5Poster(contentType, targetId)
                .enqueue(object : UiCallBack<ShareH5PosterResponse> {
                    override fun onSuccessful(response: ShareH5PosterResponse) {
                        loadingView?.dismiss()
                        LogUtils.info("ShareHelper", "get h5 poster url success: ${response.url}  author=" +
                                "${response.author}")
                        // A successful response without an http URL opens nothing and leaves
                        // loadSuccess false, so the timer still shows the network error at 2
                        // seconds.
                        if (!showingLoading && HttpUrlUtil.isHttpUrl(response.url)) {
                            loadSuccess = true
                            KKWebAgent.open(context, HybridConfig().withParam(
                                    HybridParam(addTrackingParams(response.url, request))))
                            //点击分享按钮上报
                            ClickShareButtonModel.create().setContentType(contentType).setButtonLocation(resolveButtonLocation(request.style, request.contentType))
                                    .setSubjectId(subjectId).setFromArea(request.posterStyle.toString())
                                    .setSubType(position).setIsAuthor(response.author).track()
                        }
                    }

                    override fun onFailure(e: NetException) {
                        loadingView?.dismiss()
                        LogUtils.errorFormat("ShareHelper", "get h5 poster url fail.")
                        showNetworkError()
                    }
                })
        loadingView?.show()
        //2秒内未加载成功则提示网络异常，之后不再打开海报页
        ThreadPoolUtils.postDelayed(object : Runnable {
            override fun run() {
                if (!loadSuccess) {
                    loadingView?.dismiss()
                    showNetworkError()
                    showingLoading = true
                }
            }
        }, 2000)
    }

    /**
     * Appends from_area, button_location and poster_source in that order; a null url is returned
     * unchanged.
     */
    private fun addTrackingParams(url: String?, request: ShareRequest): String? {
        var url = url
        if (url != null) {
            url = UriUtils.appendQueryParam(url, "from_area", request.posterStyle)
            url = UriUtils.appendQueryParam(url, "button_location", resolveButtonLocation(request.style, request.contentType))
            var posterSource = ResourcesUtils.getString(R.string.post_detail_top_right)
            // Style 3 selects the screenshot source string; every other style keeps the top-right
            // string.
            if (request.style == 3) {
                posterSource = ResourcesUtils.getString(R.string.post_detail_screen_shot)
            }
            url = UriUtils.appendQueryParam(url, "poster_source", posterSource)
        }
        return url
    }

    private fun showNetworkError() {
        val error = KKToast.makeTextWithStringAndDuration("网络异常，请重试")
        error.show()
    }

    /**
     * Returns 9 only when style is 3 and contentType is 4, otherwise 7; the same value goes into
     * the poster URL and the click tracking, so both agree.
     */
    private fun resolveButtonLocation(style: Int, contentType: Int): Int {
        return if (style == 3 && contentType == 4) {
            9
        } else 7
    }

    /**
     * 是否是海报类型分享
     */
    fun isPosterType(shareType: Int): Boolean {
        // Only types 1, 4 and 12 count as poster shares.
        return shareType == 1
                || shareType == 4
                || shareType == 12
    }

    /**
     * AwardCoin Listener
     */
    interface ShareAwardCoinListener {
        /**
         * Receives true only when the config loaded and its isExcite is true; every failure
         * reports false.
         */
        fun onResult(showAwardCoin: Boolean)
    }
}
