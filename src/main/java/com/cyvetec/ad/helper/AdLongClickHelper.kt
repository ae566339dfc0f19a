/*
 * Handles a long press on an ad feed item. It places the feedback menu vertically at the press
 * point, kept within the view's bounds, and horizontally at the view's centre. It hides the soft
 * keyboard, then sends an AdFeedbackBuilder with dislike and report entries. Choosing an entry
 * shows a login-dependent tip and reports the choice together with the item's adapter position.
 */
package com.cyvetec.ad.helper

import android.app.Activity
import android.content.Context
import android.view.View
import com.cyvetec.ad.AdFeedbackBuilder
import com.cyvetec.ad.IHolderAdapterPosition
import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.getLocationX
import com.cyvetec.library.businessbase.util.getLocationY
import com.cyvetec.library.businessbase.util.hideSoftInput
import com.cyvetec.utils.FeedBackClickUtil

class AdLongClickHelper {
    companion object {
        /**
         * 广告长按调出菜单
         *
         * @param context 调用反馈接口的context
         * @param adFeedModel 广告feed信息
         * @param view 被长按的view
         * @param clickViewHeight 被长按处相对于view的高度
         * @param adapterPositionGetter 该广告feed的position功能接口
         *
         */
        fun onLongClick(context: Context, adFeedModel: AdFeedModel, view: View,
                        clickViewHeight: Int, adapterPositionGetter: IHolderAdapterPosition) {
            val parentX = view.getLocationX()
            val xCenter = parentX + view.width / 2
            val starY = view.getLocationY()
            val menuHeight = dp2px(38)
            // Worked example: starY 200, view height 600 and menuHeight 100 px give top 300 and
            // bottom 700. A press at 50 gives 250, which is raised to 300. A press at 580 gives
            // 780, which is lowered to 700.
            val top = starY + menuHeight
            val bottom = view.height + starY - menuHeight
            var showY = starY + clickViewHeight
            // If the view is shorter than two menu heights, bottom is less than top. Because this
            // branch is tested first, showY then never ends up below top.
            if (showY < top) {
                showY = top
            } else if (showY > bottom) {
                showY = bottom
            }
            // The keyboard is hidden only when the context is an Activity; any other context skips
            // this step.
            val activity = context as? Activity
            activity?.run {
                hideSoftInput(this)
            }
            // The clamped Y value is passed to setScene, and xCenter is passed to setPosition.
            AdFeedbackBuilder.createBuilder(adFeedModel)
                .setContext(context)
                .setAdapterPositionGetter(adapterPositionGetter)
                .setShowDislikeEntry(true)
                .setShowReportEntry(true)
                .setPosition(xCenter)
                .setFeedbackListener { positionId: Int, message: String ->
                    showReduceContentTip()
                    // The adapter position is read when the user picks an entry, not at the time
                    // of the long press.
                    FeedBackClickUtil.reportFeedBack(adFeedModel, adapterPositionGetter.getAdapterPosition(),
                        positionId, message)
                }
                .setScene(showY)
                .send()
        }


        /**
         * If no account provider can be found, the user is treated as not logged in and gets the
         * longer tip that prompts them to log in.
         */
        fun showReduceContentTip() {
            val accountService = ARouter.getInstance()
                .navigation(IKKAccountDataProvider::class.java)
            val logined = accountService
                ?.isLoggedIn() ?: false
            val tip = if (logined) {
                "将减少这类内容"
            } else {
                "将减少这类内容，登录后推荐更了解你"
            }
            UIUtil.showToast(tip)
        }
    }
}
