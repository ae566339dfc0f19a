/*
 * Shows the share UI for a ShareRequest, either sharing straight to a single item or opening a
 * dialog built around ShareItemContainer. share first checks that no dialog is open and that the
 * request's activity is resumed, then picks a path. On the dialog path, showDialog calls
 * buildDialog, and item clicks route back into shareToItem. This singleton keeps the shared state:
 * dialogShowing and currentDialog are set when a dialog shows and cleared by its dismiss listener.
 * topPosition records whether the last scene placed the dialog at the top, which decides whether
 * going to the background dismisses it.
 */
package com.cyvetec.share

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dordero.asia.fareast.R
import com.cyvetec.app.KKConfigManager
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.ui.dialog.CustomDialog
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.track.entity.ClickShareButtonModel
import org.jetbrains.kuaikan.anko.Sdk15PropertiesKt
import org.jetbrains.kuaikan.anko.textColor

object CMShareManager : ActivityRecordMgr.AppVisibleChangeListener {

    private var dialogShowing = false
    private var currentDialog: CustomDialog.Builder? = null
    private var topPosition = false
    private val shareParams = mutableMapOf<String, Any>()

    /**
     * Read from KKConfigManager on every access rather than cached. A missing "ShareConfig" entry
     * gives a fresh default ShareConfigModel.
     */
    val shareConfig get() =
        KKConfigManager.getInstance().getNullableObject("ShareConfig", ShareConfigModel::class.java) ?: ShareConfigModel()

    /**
     * Refuses a second share while a dialog is up, and any share whose activity is not in the
     * onResume state.
     */
    private fun isShareAllowed(req: ShareRequest) = !dialogShowing &&
            ActivityRecordMgr.getInstance().getActivityState(Utility.getActivity(req.context)) == ActivityRecordMgr.ActivityState.onResume

    fun share(req: ShareRequest) {
        if (!isShareAllowed(req)) {
            return
        }
        // Exactly one share item with no action items skips the dialog; the click tracking below
        // only happens on the dialog path.
        if (req.shareItems.size == 1 && req.actionItems.isEmpty()) {
            shareToItem(req, req.shareItems[0])
        } else {
            showDialog(req)
            ClickShareButtonModel.getNewInstance()
                .contentType(req.preferredPlatform)
                .subType(req.fallbackPlatform)
                .buttonLocation(req.sourceType)
                .subjectId(req.subjectId)
                .track()
        }
    }

    override fun onInForeground() {
    }

    /**
     * Only a top-positioned dialog (scene 1) is dismissed here; a bottom one stays open.
     */
    override fun onInBackground() {
        if (dialogShowing) {
            currentDialog?.takeIf { topPosition }?.dismiss()
        }
    }

    private fun showDialog(request: ShareRequest) {
        val dialog = buildDialog(request)
        currentDialog = dialog
        // buildDialog has already filled this container with setData. The listeners are attached
        // afterwards, which works because the container reads them at click time.
        val container = dialog.findViewById(R.id.share_item_container) as ShareItemContainer
        container.setShareItemClickListener { _, item, _ ->
            shareToItem(request, item)
            currentDialog?.dismiss()
        }
        container.setActionItemClickListener { _, _, _ -> currentDialog?.dismiss() }
        // Set before show so that a share call arriving meanwhile is refused; the dismiss listener
        // in buildDialog clears it.
        dialogShowing = true
        currentDialog?.show()
    }

    /**
     * Fixes the view's size before the dialog is created: width exactly the screen width, height
     * at most the screen height. Example: a measured height of 600 px with a 72 px translucent
     * status bar gives 672. The context must be an Activity for the cast.
     */
    private fun adjustViewHeight(view: View, request: ShareRequest) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(), View.MeasureSpec.AT_MOST)
        )
        view.layoutParams = ViewGroup.LayoutParams(view.measuredWidth, view.measuredHeight)
        // 透明状态栏时，高度加上状态栏高度
        if (ActivityUtils.isTranslucentStatusBar(request.context as Activity)) {
            val statusHeight = ScreenUtils.getStatusBarHeight(request.context)
            view.layoutParams.height += statusHeight
        }
    }

    private fun buildDialog(request: ShareRequest): CustomDialog.Builder {
        // A caller-supplied anchorView replaces the default share_layout.
        val view = request.anchorView ?: LayoutInflater.from(request.context).inflate(R.layout.share_layout, null)
        view.findViewById<ShareItemContainer>(R.id.share_item_container).setData(request)
        if (!request.showTitle) {
            view.findViewById<View>(R.id.share_title)?.visibility = View.GONE
        } else {
            val title = view.findViewById<TextView>(R.id.share_title)
            if (!request.shareText.isNullOrEmpty())
                title.text = request.shareText
            // -1 keeps the layout's text color; any other value is applied as a color.
            if (request.shareType != -1)
                title.textColor = request.shareType
            // icons needs at least four entries, used as the left, top, right and bottom
            // drawables.
            request.icons?.apply { title.setCompoundDrawablesWithIntrinsicBounds(this[0], this[1], this[2], this[3]) }
        }
        if (!request.showDivider) {
            view.findViewById<View?>(R.id.share_cancel_btn)?.run { visibility = View.GONE }
            view.findViewById<View?>(R.id.share_cancel_btn_divider)?.run { visibility = View.GONE }
        }
        request.guideAnchorView?.run {
            view.findViewById<ViewGroup>(R.id.share_top_view)?.addView(this)
        }
        // Only scene 1 measures the view, so its layoutParams are set before createFromView reads
        // them.
        if (request.scene == 1) {
            adjustViewHeight(view, request)
        }
        val builder = CustomDialog
            .Builder
            .createFromView(request.context, view, view.layoutParams)
            .setCanceledOnTouchOutside(true)
            .setOnShowListener {
            }.setOnCancelListener {
            }.setDialogButtonClickListener(R.id.share_cancel_btn) { dialog, _ ->
                dialog?.dismiss()
            }.setOnDismissListener {
                // Resets the state so the next share call is allowed again.
                dialogShowing = false
                currentDialog = null
            }
        request.viewClickListeners.iterator().forEach {
            builder.setDialogButtonClickListener(it.key, it.value)
        }
        // Scenes other than 1 and 2 set no gravity or animation, and leave topPosition as the
        // previous dialog left it.
        when (request.scene) {
            1 -> {
                builder.setGravity(Gravity.TOP)
                builder.setWindowAnimations(R.style.slide_top_anim)
                builder.removeDimming()
                topPosition = true
            }
            2 -> {
                builder.setGravity(Gravity.BOTTOM)
                builder.setWindowAnimations(R.style.slide_bottom_anim)
                topPosition = false
            }
        }
        return builder
    }

    private fun shareToItem(request: ShareRequest, item: ShareItem) {
        val shareInfo = request.shareInfo
        val itemType = item.sortOrder
        // Keeps the text before the first '-': "123-abc" gives "123", and an id without '-' is
        // kept whole.
        val subjectId = request.subjectId.split("-").first()
    }


}
