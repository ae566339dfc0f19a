/*
 * Shows a free-coupon pop-up for a recommendation card and handles the user's choice.
 * tryShowDialog skips taps that come too close together, asks the pay service (found through
 * ARouter) for the pop-up data, and builds the dialog only when the response status is 1;
 * otherwise it invokes callback at once. The dialog has a close button plus receive and reject
 * buttons: close and reject save the current time under the user id and the coupon's topicId, and
 * receive either sends a logged-out user to login or shows a free toast that favourites the card's
 * topic. The companion holds currentView, which setupDialogView writes and buildDialog reads, so
 * the two must run in that order.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.rest.model.API.CouponAssignPopUpResponse
import com.cyvetec.comic.topic.fav.BeforeCallback
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.comic.topic.view.FreeToastHelper
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.account.track.entity.LoginSceneModel
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.client.homefind.utils.KKHomeFindManager
import com.cyvetec.library.client.homefind.utils.KKHomeFindPreferenceUtils
import com.cyvetec.library.client.pay.api.provider.external.IPayApiExternalService
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.ui.KKDialog

class FreeCouponAssignDialog {

    companion object {

        /**
         * Replaced on every pop-up, so only the most recently built view is kept.
         */
        private var currentView: CouponAssignView? = null

        /**
         * One shared instance, wrap content in both directions, used as the custom view's size in
         * every dialog.
         */
        private val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        /**
         * callback is invoked when no dialog is shown or reject is pressed, and is also handed to
         * the pay service and to the free toast.
         */
        fun tryShowDialog(
            context: Context, model: CardViewModel?,
            sourceDetail: String?,
            tabName: String?, callback: (() -> Unit)?
        ) {
            // When UIUtil.isClickIntervalElapsed(1000L) is false the method returns with no
            // request and without invoking callback.
            if (!UIUtil.isClickIntervalElapsed(1000L)) {
                return
            }
            requestAssignResponse(context, model, callback) { response ->
                if (response.status == 1) {
                    showDialog(context, model, sourceDetail, tabName, response, callback)
                } else {
                    callback?.invoke()
                }
            }
        }

        private fun requestAssignResponse(
            context: Context,
            model: CardViewModel?,
            callback: (() -> Unit)?,
            block: (response: CouponAssignPopUpResponse) -> Unit
        ) {
            // If no pay service is found, the method returns quietly and neither block nor
            // callback runs.
            val iPayApiExternalService =
                ARouter.getInstance().navigation(IPayApiExternalService::class.java) ?: return

            // Missing coupon fields are sent as zero, e.g. a model without a coupon sends activity
            // 0 and topic 0L; a null response is dropped, so block only ever sees a non-null
            // response.
            iPayApiExternalService.showCouponAssignPopup(
                context,
                model?.coupon?.activityId?.toInt() ?: 0,
                model?.coupon?.topicId?.toLong() ?: 0L,
                callback,
                { response -> response?.let(block) }
            )
        }

        private fun showDialog(
            context: Context, model: CardViewModel?,
            sourceDetail: String?,
            tabName: String?,
            response: CouponAssignPopUpResponse,
            callback: (() -> Unit)?
        ) {
            // setupDialogView must come first because buildDialog sets currentView as the dialog's
            // content.
            setupDialogView(context, response)
            buildDialog(context, model, sourceDetail, tabName, response, callback)
        }

        private fun setupDialogView(
            context: Context,
            response: CouponAssignPopUpResponse
        ) {
            currentView = CouponAssignView(context).also {
                it.setCouponCount(response.count)
                // The two content fields are joined with a newline, e.g. "A" and "B" become
                // "A\nB".
                val stringBuilder = SpannableStringBuilder("${response.content1}\n${response.content2}")
                it.setMessageText(stringBuilder)
                it.loadCouponIcon(response.image_url)
            }
        }

        private fun buildDialog(
            context: Context, model: CardViewModel?,
            sourceDetail: String?,
            tabName: String?,
            response: CouponAssignPopUpResponse,
            callback: (() -> Unit)?
        ) {
            KKDialog.Builder(context).run {
                setTitle(response.title)
                // Touching outside does not dismiss, so the dialog closes only through close,
                // receive or reject.
                setCanceledOnTouchOutside(false)
                // Close tracks the click and saves the time under the topicId (empty string when
                // missing), but unlike reject it does not invoke callback.
                setCloseButton(true) { _, _ ->
                    trackPopupClick(model, tabName, UIUtil.getStringById(R.string.close))
                    KKHomeFindPreferenceUtils.saveTimeForKey(
                        KKHomeFindManager.getUserId(),
                        System.currentTimeMillis(),
                        model?.coupon?.topicId ?: ""
                    )
                }
                setOnShowListener {
                    // Exposure is reported every time the dialog is shown.
                    reportPopupExp(model, tabName)
                }
                // Both option buttons use clickDismiss = true, so the dialog closes on tap before
                // any later login or toast appears.
                addOptionButton(UIUtil.getStringById(R.string.free_dialog_button_receive),
                    clickDismiss = true,
                    listener = object : KKDialog.OnClickListener {
                        override fun onClick(dialog: KKDialog, view: View) {
                            // 免费领取
                            trackPopupClick(model, tabName, UIUtil.getStringById(R.string.free_dialog_button_receive))
                            handleAssignClick(context, model, sourceDetail, tabName, callback)
                        }
                    }
                )
                addOptionButton(UIUtil.getStringById(R.string.free_dialog_button_reject),
                    clickDismiss = true,
                    listener = object : KKDialog.OnClickListener {
                        override fun onClick(dialog: KKDialog, view: View) {
                            // 放弃
                            trackPopupClick(model, tabName, UIUtil.getStringById(R.string.free_dialog_button_reject))
                            // Reject invokes callback first, then saves the time under the same
                            // key as close.
                            callback?.invoke()
                            KKHomeFindPreferenceUtils.saveTimeForKey(
                                KKHomeFindManager.getUserId(),
                                System.currentTimeMillis(),
                                model?.coupon?.topicId ?: ""
                            )
                        }
                    }
                )
                // currentView was set by setupDialogView just before this call.
                setCustomView(currentView, layoutParams)
                show()
            }
        }

        private fun handleAssignClick(
            context: Context,
            model: CardViewModel?, sourceDetail: String?,
            tabName: String?,
            callback: (() -> Unit)?
        ) {
            // Logged-in users see the free toast; the toast gets callback and a block that hands
            // its result function to doFav.
            if (KKHomeFindManager.isLoggedIn()) {
                // 已登录  -> doFav
                FreeToastHelper().showCardFreeToast(context, model, callback) {
                    // it is the toast's result function; doFav calls it with isSucceed once the
                    // favourite action ends.
                    doFav(context, model, sourceDetail, tabName, it)
                }
            } else {
                //未登录  -> LoginPage
                val launch = LaunchLogin(true)
                    .setUserId(model?.coupon?.text ?: "")
                    .setPhone(UIUtil.getStringById(R.string.TriggerPageFreeCoupon))
                // The builder receives the coupon text via setUserId and the trigger-page string
                // via setPhone; callback is not invoked on this path.
                KKHomeFindManager.login(context, launch)
            }
        }

        private fun doFav(
            context: Context, model: CardViewModel?,
            sourceDetail: String?,
            tabName: String?, callback: ((Boolean) -> Unit)?
        ) {
            // Without favouriteDetail or a targetId nothing runs, so the toast's result function
            // is never called.
            model?.favouriteDetail?.also {
                val topicId = it.targetId ?: return
                // triggerPage is only used for tracking: "无" when tabName is null or empty,
                // otherwise the tab's placeholder.
                val triggerPage = if (TextUtils.isEmpty(tabName)) {
                    "无"
                } else {
                    FindTabManager.getTriggerFind2TabPlaceholder(tabName!!)
                }
                // Marks the login scene as a topic favourite from the find page. onCallback clears
                // it with removeModel.
                LoginSceneModel.obtain().sceneFavTopic().setTriggerPage("FindNewPage")
                // The request runs with setSilent(true) and subscribes only when favourite is
                // exactly false; a null or true favourite passes false to setSubscribe.
                FavTopicHelper.create(context)
                    .setTopicId(topicId)
                    .setSource(UIUtil.getStringById(R.string.login_layer_title_subscribe_topic))
                    .setSourceDetail(sourceDetail)
                    .setCallback(object : BeforeCallback {
                        // isFav picks which tracking event is sent, favourite or remove, before
                        // the action runs.
                        override fun onBeforeAction(isFav: Boolean) {
                            if (isFav) {
                                FindTracker.trackFavTopic(
                                    topicId,
                                    model.groupViewModel?.title,
                                    model.title,
                                    model.groupViewModel?.recommendSource,
                                    triggerPage,
                                    tabName
                                )
                            } else {
                                FindTracker.trackRemoveFavTopic(
                                    topicId,
                                    model.groupViewModel?.title,
                                    model.title,
                                    triggerPage
                                )
                            }
                        }

                        override fun onCallback(isFav: Boolean, isSucceed: Boolean) {
                            LoginSceneModel.removeModel()
                            // Only isSucceed is passed on; isFav is not forwarded.
                            callback?.invoke(isSucceed)
                        }
                    })
                    .setSilent(true)
                    .setSubscribe(it.favourite == false)
                    .execute()
            }
        }

        /**
         * Shared by close, receive and reject; each sends a PopupClick event with the tab, the
         * coupon's topic id and the button label.
         */
        private fun trackPopupClick(model: CardViewModel?, tabName: String?, buttonName: String?) {
            KKTracker.with(null)
                .eventName("PopupClick")
                .addParam("TabModuleType", tabName)
                .addParam("TopicID", model?.coupon?.topicId)
                .addParam("ButtonName", buttonName)
                .toSensor(true)
                .track()
        }

        private fun reportPopupExp(model: CardViewModel?, tabName: String?) {
            // Exposure event carrying the tab name and the coupon's topic id.
            PopupExpModel().apply {
                setTabName(tabName)
                setTopicId(model?.coupon?.topicId)
            }.track()
        }
    }
}
