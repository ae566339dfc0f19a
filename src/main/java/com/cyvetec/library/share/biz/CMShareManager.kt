/*
 * Shows a share dialog for a ShareRequest and carries the chosen channel through to the social
 * share call, tracking and user feedback. share and shareOrShowDialog both gate on isShareAllowed.
 * They then either build and show the dialog through createShareDialog and showShareDialog, or go
 * straight to handleShareItem when there is exactly one share item and no action items. The object
 * keeps state across calls: dialogBuilder and dialogShowing are set when a dialog is shown and
 * cleared in its dismiss listener, and topAnimation records whether the latest dialog slides in
 * from the top, so that moving to the background can close it. handleShareItem builds ShareParams,
 * runs any handler registered for the share source, and passes the share result on to the
 * request's callback, channel tracking, a debug toast, and either an award dialog or a result
 * toast.
 */
package com.cyvetec.library.share.biz

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.SocialShare
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import com.cyvetec.library.share.biz.kv.KvUtil
import com.cyvetec.library.share.biz.track.ClickShareButtonModel
import com.cyvetec.library.share.biz.track.ShareChannelSelectionModel
import com.cyvetec.library.social.api.SocialException
import com.cyvetec.library.social.api.share.ShareParams
import com.cyvetec.library.social.api.share.SocialShareCallback
import com.cyvetec.library.businessbase.ui.dialog.CustomDialog

/**
 * 分享弹框管理类
 */
object CMShareManager : ActivityRecordMgr.AppVisibleChangeListener {


    /** 弹框构建器  */
    private var dialogBuilder: CustomDialog.Builder? = null

    /** 控制弹框重复显示  */
    private var dialogShowing: Boolean = false

    /** true为从顶部动画进入，false为从底部动画进入  */
    private var topAnimation: Boolean = false

    /**
     * Runs the first time the object is accessed; no code in this object unregisters the listener
     * afterwards.
     */
    init {
        ActivityRecordMgr.getInstance().registerAppVisibleChangeListener(this)
    }

    /**
     * Re-read from the cloud config service on every access; when no "ShareConfig" object is
     * available, a default ShareConfigModel is returned instead of null.
     */
    val shareConfig: ShareConfigModel
        get() = ARouter.getInstance().navigation(ICloudConfigService::class.java).getObjectOrNull(
                "ShareConfig",
                ShareConfigModel::class.java
        )
                ?: ShareConfigModel()

    /**
     * Built once on first lookup. Keys come from the business class map that KKServiceLoader holds
     * for BaseShareHandler, and a value may be null if no service is resolved for that key.
     */
    private val shareHandler: Map<String, BaseShareHandler?> by lazy {
        LinkedHashMap<String, BaseShareHandler?>().also {
            val className = BaseShareHandler::class.java.canonicalName ?: ""
            val clsMaps = KKServiceLoader.getBizClassMap(className)
            clsMaps.forEach { (key, _) ->
                val handler = KKServiceLoader.getServiceByClass(
                        BaseShareHandler::class.java,
                        key
                )
                it[key] = handler
            }
        }
    }

    override fun onInForeground() {}

    /**
     * Only a top-sliding dialog (display mode 1) is dismissed when the app goes to the background;
     * bottom dialogs stay open.
     */
    override fun onInBackground() {
        if (dialogShowing && dialogBuilder != null && topAnimation) {
            dialogBuilder?.dismiss()
        }
    }

    /**
     * Rejects a request while another share dialog is open, and whenever the activity behind
     * request.context is not in the onResume state.
     */
    private fun isShareAllowed(request: ShareRequest): Boolean {
        if (dialogShowing) {//正在展示弹框，不重复触发
            return false
        }
        return (ActivityRecordMgr.getInstance().getActivityState(ActivityUtils.getActivity(request.context))
                == ActivityRecordMgr.ActivityState.onResume)
    }

    /**
     * Always shows the dialog and records the share-button click, with no direct-share shortcut.
     */
    fun share(req: ShareRequest) {
        if (!isShareAllowed(req)) return
        showShareDialog(req)
        trackClickShareButton(req)
    }

    fun shareOrShowDialog(req: ShareRequest) {
        if (!isShareAllowed(req)) return
        // Example: one share item and no action items shares immediately, with no dialog and no
        // click tracking; two share items, or any action item, opens the dialog instead.
        if (req.shareItems.size == 1 && req.actionItems.isEmpty()) {
            handleShareItem(req, req.shareItems[0])
        } else {
            showShareDialog(req)
            trackClickShareButton(req)
        }
    }

    /**
     * 点击分享后打点
     */
    private fun trackClickShareButton(req: ShareRequest) {
        // posterStyle is converted to a string and sent as the from-area field.
        ClickShareButtonModel.create().setContentType(req.contentType).setSubType(req.position)
            .setFromArea(req.posterStyle.toString())
            .setButtonLocation(req.style)
            .setSubjectId(req.subjectId).track()
    }

    private fun showShareDialog(request: ShareRequest) {
        // Storing the builder lets the click listeners and onInBackground dismiss it; the dismiss
        // listener clears it again.
        val builder = createShareDialog(request).also { dialogBuilder = it }
        (builder.findViewById(R.id.share_item_container) as ShareItemContainer).apply {
            setShareItemClickListener(object : OnActionItemClickListener {
                override fun onActionItemClick(view: View, item: ShareItem, i: Int) {
                    handleShareItem(request, item)
                    // Dismissal happens after the share starts, and the dismiss listener then
                    // reopens the dialogShowing gate.
                    dialogBuilder?.dismiss()
                }
            })
            setActionItemClickListener(object : OnActionItemClickListener {
                override fun onActionItemClick(view: View, item: ShareItem, i: Int) {
                    //渠道选择
                    if (item.itemId != 0 && item.itemId != 10) {
                        trackChannelSelection(item.itemId, request, null, null)
                    }
                    // Id 6 copies the link; id 10 starts the poster share and then notifies
                    // onReady; any other id is passed to the caller's action listener.
                    when (item.itemId) {
                        6 -> copyToClipboard(request)
                        10 -> {
                            ShareHelper.handlePosterShare(request)
                            request.onReady?.invoke(request)
                        }
                        else -> request.actionItemClickListener?.onActionItemClick(view, item, i)
                    }
                    dialogBuilder?.dismiss()
                }
            })
        }
        // Set before show so a second share call arriving meanwhile is rejected by isShareAllowed.
        dialogShowing = true
        dialogBuilder?.show()
    }

    /**
     * 按屏幕尺寸测量分享视图并设置布局参数，需要时加上状态条的高度
     */
    private fun measureShareView(view: View, request: ShareRequest) {
        // Width is forced to the screen width, while height may grow up to the screen height, so
        // the view wraps its content vertically.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(), View.MeasureSpec.AT_MOST)
        )
        // These measured params are what createShareDialog passes to
        // CustomDialog.Builder.createFromView.
        view.layoutParams = ViewGroup.LayoutParams(view.measuredWidth, view.measuredHeight)
        // request.context must be an Activity here. Example: measured height 400 plus a status bar
        // height of 60 gives 460.
        if (ActivityUtils.isTranslucentStatusBar(request.context as Activity)) {
            view.layoutParams.height = view.layoutParams.height + ScreenUtils.getStatusBarHeight(request.context)
        }
    }

    private fun createShareDialog(request: ShareRequest): CustomDialog.Builder {
        // A caller-supplied topView replaces the whole default layout, so it must also contain
        // share_item_container.
        val view = request.topView
                ?: LayoutInflater.from(request.context).inflate(R.layout.share_layout, null)

        view.findViewById<ShareItemContainer>(R.id.share_item_container).setData(request)

        // In the else branch share_title is dereferenced without a null check, so a layout that
        // shows the title must contain it.
        if (!request.showTitle) {
            view.findViewById<View>(R.id.share_title)?.visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.share_title).apply {
                if (!request.shareText.isNullOrEmpty()) {
                    text = request.shareText
                }
                // -1 keeps the layout's colour; any other value is applied directly as a colour
                // int.
                if (request.displayType != -1) {
                    setTextColor(request.displayType)
                }
                // icons must hold at least four drawables, in the order left, top, right, bottom.
                if (request.icons != null) {
                    setCompoundDrawablesWithIntrinsicBounds(
                        request.icons!![0], request.icons!![1], request.icons!![2], request.icons!![3]
                    )
                }
            }
        }
        // When showDialog is false, both the cancel button and its divider are hidden.
        if (!request.showDialog) {
            view.findViewById<View>(R.id.share_cancel_btn)?.visibility = View.GONE
            view.findViewById<View>(R.id.share_cancel_btn_divider)?.visibility = View.GONE
        }

        if (request.bottomView != null) {
            // If the layout has no share_top_view, bottomView is not added anywhere.
            view.findViewById<ViewGroup>(R.id.share_top_view)?.addView(request.bottomView)
        }

        // Only display mode 1 is measured; other modes pass whatever layoutParams the view already
        // has.
        if (request.displayMode == 1) {
            measureShareView(view, request)
        }

        val builder = CustomDialog.Builder
                .createFromView(request.context, view, view.layoutParams)
                .setCancelable(true)
                .setOnShowListener(object : DialogInterface.OnShowListener {
                    override fun onShow(b: DialogInterface?) {
                        // 超过展示时长后自动关闭弹框
                        if (request.expireTime > 0) {
                            // The timeout only cancels a dialog that is still showing, so a dialog
                            // closed earlier does not report a second onCancel(0).
                            ThreadPoolUtils.postDelayed(
                                Runnable {
                                    val di = b as Dialog
                                    if (di.isShowing) {
                                        request.shareCallback?.onCancel(0)
                                        di.dismiss()
                                    }
                                }, request.expireTime
                            )
                        }
                        if (b != null) {
                            // Lets the caller reach the dialog and its content view once it is
                            // visible.
                            request.dialogCallback?.onDialogViewClick(b, view)
                        }
                    }
                })
                .setOnCancelListener(object : DialogInterface.OnCancelListener {
                    override fun onCancel(di: DialogInterface?) {
                        // Back-press or outside-touch cancellation is reported as onCancel with
                        // share type 0.
                        request.shareCallback?.onCancel(0)
                    }
                })
                .setDialogButtonClickListener(R.id.share_cancel_btn,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {
                                // Order: dismiss, then the dialog click callback, then onCancel(0)
                                // on the share callback.
                                di?.dismiss()
                                request.dialogCallback?.onDialogClick(di)
                                request.shareCallback?.onCancel(0)
                            }
                        })
                .setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(di: DialogInterface) {
                        // Resetting both fields here re-enables isShareAllowed after any dismissal
                        // that reaches this listener.
                        dialogShowing = false
                        dialogBuilder = null
                    }
                })

        // Extra click listeners supplied by the caller, keyed by view id, are registered after the
        // built-in ones.
        for ((key, value) in request.viewClickListeners) {
            builder.setDialogButtonClickListener(key, value)
        }

        // Modes other than 1 and 2 leave gravity and animation at the builder defaults and keep
        // topAnimation from the previous dialog.
        when (request.displayMode) {
            1 -> {
                builder.setGravity(Gravity.TOP)
                builder.setWindowAnimations(R.style.share_slide_top_anim)
                builder.removeDimming()
                topAnimation = true
            }
            2 -> {
                builder.setGravity(Gravity.BOTTOM)
                builder.setWindowAnimations(R.style.share_slide_bottom_anim)
                topAnimation = false
            }
        }

        return builder
    }

    /**
     * 复制链接到剪切板
     */
    private fun copyToClipboard(request: ShareRequest) {
        //复制链接
        var copyUrl: String? =
                CustomizeShareManager.getCopyUrl(request.contentType, request.subjectId)
        // Falls back to miniProgramPath when no custom copy URL exists for this content type and
        // subject.
        if (copyUrl == null) {
            copyUrl = request.shareInfo.miniProgramPath
        }
        if (copyUrl != null) {
            // extraText is prefixed only when a URL was found; for example, "Read: " plus "u"
            // gives "Read: u".
            copyUrl = request.shareInfo.extraText + copyUrl
        }
        (Global.getSystemService<Any>("clipboard") as? ClipboardManager)?.let {
            // The clipboard is written and the success toast shown only when the system service is
            // a ClipboardManager.
            it.setPrimaryClip(
                    ClipData.newPlainText("copyUrl",
                            ShareParamsFactory.buildShareUrl(6, copyUrl, ""))
                )
            ToastManager.show(ResourcesUtils.getString(R.string.share_copy_succeed_toast), Toast.LENGTH_SHORT)
        }

    }

    /**
     * 构建ShareParams参数并交给SocialShare进行分享
     */
    private fun handleShareItem(request: ShareRequest, item: ShareItem) {
        val shareInfo = request.shareInfo
        // The handler registered under shareInfo.sourceUrl, if there is one, runs before the share
        // params are built.
        shareHandler[shareInfo.sourceUrl]?.handle(item.itemId, request)

        val params = ShareParamsFactory.createParams<ShareParams>(item.itemId, request)
        // Ids 1 through 5 combined with a poster content type turn on the award-coin flow for
        // every outcome below.
        val isSetGetAwardCoinResultPoster =
                ((item.itemId == 1 || item.itemId == 2
                        || item.itemId == 5
                        || item.itemId == 3 ||

                        item.itemId == 4)
                        && ShareHelper.isPosterType(request.contentType))

        // Example: "123-4" becomes "123"; a subject id without a dash is used whole.
        val subjectId: String = request.subjectId.split("-").first()

        if (isSetGetAwardCoinResultPoster) {
            // The award result is loaded before the share starts, so the outcome callbacks can
            // check it afterwards.
            ShareHelper.loadAwardCoinResult(request.contentType, subjectId)
        }

        SocialShare().share(request.context, object : SocialShareCallback {

            override fun onSuccess(shareType: Int) {
                LogUtils.trace(
                        "CMShareManager", "onStart..... " + shareType
                )
                // Success is only forwarded here; tracking and result toasts happen in
                // onShareTypeChanged.
                request.shareCallback?.onSuccess(shareType)
            }

            override fun onShareTypeChanged(shareType: Int) {
                LogUtils.trace(
                        "CMShareManager", "onSucceed..... " + shareType
                )
                // This path counts as a completed share: the channel is tracked as successful, and
                // the user gets either the award dialog or the success toast.
                request.shareCallback?.onShareTypeChanged(shareType)
                ShareTracker.trackShare(shareInfo.miniProgramPath)
                trackChannelSelection(shareType, request, params, null)
                logShareResult(params, null)
                if (isSetGetAwardCoinResultPoster
                        && ShareHelper.isAwardCoinSuccess(request.contentType, subjectId)) {
                    ShareHelper.showAwardCoinDialog(request.context, request.contentType, subjectId)
                } else {
                    showShareSuccessToast(request, shareType)
                }

            }

            override fun onCancel(shareType: Int) {
                LogUtils.trace(
                        "CMShareManager", "onCancel..... " + shareType
                )
                request.shareCallback?.onCancel(shareType)
                // A cancel is tracked and logged as failure reason 8, and no failure toast is
                // shown.
                trackChannelSelection(shareType, request, params, 8)
                //取消，没有出现失败提示
                logShareResult(params, SocialException(8))
                if (isSetGetAwardCoinResultPoster
                        && ShareHelper.isAwardCoinSuccess(request.contentType, subjectId)) {
                    ShareHelper.showAwardCoinDialog(request.context, request.contentType, subjectId)
                }
            }

            // Failure is tracked with the exception code and then shows either the award dialog or
            // a failure toast.
            override fun onFailure(shareType: Int, exception: SocialException) {
                LogUtils.error(
                        "CMShareManager", exception,
                        "onFailure..... " + shareType + "; errCode: " + exception.code + "; message: " + exception.message
                )
                request.shareCallback?.onFailure(shareType, exception)
                trackChannelSelection(shareType, request, params, exception.code)
                logShareResult(params, exception)
                if (isSetGetAwardCoinResultPoster
                        && ShareHelper.isAwardCoinSuccess(request.contentType, subjectId)) {
                    ShareHelper.showAwardCoinDialog(request.context, request.contentType, subjectId)
                } else {
                    showShareFailureToast(request, shareType, exception)
                }

            }

            override fun onError(exception: SocialException) {
                LogUtils.error(
                        "CMShareManager", exception,
                        "onUnknownException..... " + item.itemId
                )
                request.shareCallback?.onError(exception)
                // No share type is supplied here, so the item id is tracked instead and the
                // failure toast receives share type 0.
                trackChannelSelection(item.itemId, request, params, exception.code)
                logShareResult(params, exception)
                if (isSetGetAwardCoinResultPoster
                        && ShareHelper.isAwardCoinSuccess(request.contentType, subjectId)) {
                    ShareHelper.showAwardCoinDialog(request.context, request.contentType, subjectId)
                } else {
                    showShareFailureToast(request, 0, exception)
                }
            }
        }, params)
    }

    /**
     * 开关打开时以Toast展示分享参数信息
     */
    private fun logShareResult(params: ShareParams, exception: SocialException?) {
        // Debug aid: the toast appears only while the share-hint switch in KvUtil is on.
        if (KvUtil.isShareHintSwitchOn()) {
            var message = "ContentType: " + params.width + "\n" +
                    "Platform:" + params.shareType + "\n" +
                    "ShareWay:" + params.duration
            if (exception != null) {
                message += "\nShareFailReason:" + exception.code
            }
            ToastManager.show(message, Toast.LENGTH_LONG)
        }
    }

    private fun showShareSuccessToast(request: ShareRequest, shareType: Int) {
        // showEmptyTip controls whether a success toast is shown at all.
        if (request.showEmptyTip) {
            ToastManager.show(request.context.getString(R.string.kk_share_success))
        }
    }

    private fun showShareFailureToast(request: ShareRequest, shareType: Int, exception: SocialException) {
        // Codes 1 and 2 always show the network-error toast, even when showEmptyTip is false.
        if (exception.code == 1 || exception.code == 2) {
            // 网络异常，请重试
            ToastManager.show("网络异常，请重试")
            return
        }
        if (!request.showEmptyTip) {
            return
        }
        // Share type 8 suppresses the generic failure toast.
        if (shareType != 8) {
            ToastManager.show(request.context.getString(R.string.kk_share_failed))
        }
    }

    /**
     * 渠道选择
     */
    private fun trackChannelSelection(
        shareType: Int,
        request: ShareRequest,
        params: ShareParams? = null,
        errorMsg: Int? = null
    ) {
        // Each call sends exactly one tracking event, assembled from the request's content,
        // position, poster and button fields.
        val model = ShareChannelSelectionModel.create()
            .setSharePlatform(shareType)
            .setContentType(request.contentType)
            .setSubType(request.position)
            .setFromArea(request.posterStyle.toString())
            .setSubjectId(request.subjectId)
            .setPosterPictureId(request.posterText)
            .setButtonLocation(request.style)
        // params is null for dialog action clicks, so the share-way and experiment fields are only
        // filled for actual shares.
        if (params != null) {
            model.setShareWay(params.duration)
                .setShareCopywritingTestSign(params.callbackUrl)
                .setExperimentList(params.imageList)
        }
        // Any error code marks the event as failed; for example, a cancel passes 8 and records
        // success false with reason 8.
        if (errorMsg != null) {
            model.setSuccess(false)
                .setShareFailReason(errorMsg)
        } else {
            model.setSuccess(true)
        }
        model.track()
    }
}
