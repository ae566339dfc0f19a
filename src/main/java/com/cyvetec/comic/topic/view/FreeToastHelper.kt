/*
 * Runs a free-coupon flow for a card: it requests a coupon from the pay service and, when the card
 * isn't already favourited, asks the caller to collect it. It shows one combined toast once both
 * results are in. The two steps finish through callbacks, so each records its outcome as bits in
 * stateFlags and calls showResultToast. That method acts only when both the favourite bit 1 and
 * the coupon bit 16 are set, then clears the flags. Bit 0x40000000 blocks a new flow while one is
 * marked running; showFreeToast adds a login check and a button-text callback, while
 * showCardFreeToast skips login.
 */
package com.cyvetec.comic.topic.view

import android.content.Context
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.rest.model.API.CouponResponse
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.base.listener.ICallback
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.client.homefind.utils.KKHomeFindManager
import com.cyvetec.library.client.homefind.utils.KKHomeFindPreferenceUtils
import com.cyvetec.library.ui.toast.KKToast
import kotlin.math.ceil

/**
 * An instance tracks one flow at a time through stateFlags, so flows that must run side by side
 * need separate instances.
 */
class FreeToastHelper {
    companion object {}

    /**
     * Bit flags: 1 collect handled, 2 collect succeeded, 4 already favourited,
     * 16 coupon request finished, 32 coupon received, 64 coupon assigned,
     * 0x40000000 free toast flow running.
     */
    private var stateFlags: Int = 0


    /**
     * textCallback receives the button text with the coupon's remaining validity after a coupon is
     * assigned or received. requestCollect is handed a completion function that it must call with
     * whether collecting succeeded.
     */
    fun showFreeToast(
        context: Context,
        model: ICardViewModel?,
        textCallback: ((String) -> Unit)?,
        requestCollect: (((Boolean) -> Unit) -> Unit)?
    ) {
        // Returns at once while the running bit is set, that is, until showResultToast clears the
        // flags.
        if (hasState(0x40000000)) return
        // Clears leftover bits before marking the new flow, so stale bits can't satisfy
        // showResultToast early.
        resetState()
        addStateFlag(0x40000000)
        // Falls back to an empty string when the model, card or coupon is missing.
        val couponText = model?.cardViewModel?.coupon?.text ?: ""
        val launchLogin = LaunchLogin(true).setUserId(couponText).setPhone(
            UIUtil.getStringById(R.string.TriggerPageFreeCoupon)
        )
        // If login has to be shown first, the flow stops here and the flags are cleared so a
        // later call can start the flow again.
        if (KKHomeFindManager.login(context, launchLogin)) {
            resetState()
            return
        }
        // If the card is already favourited, handleFavourite sets its bits without calling
        // showResultToast, which leaves the result toast to the coupon callback.
        requestCoupon(context, model?.cardViewModel, textCallback)
        handleFavourite(model?.cardViewModel, requestCollect)
    }

    /**
     * assignedCallback is passed as the received, assigned and failed callback alike, so the
     * caller hears about those three outcomes the same way.
     */
    fun showCardFreeToast(
        context: Context,
        model: CardViewModel?,
        assignedCallback: (() -> Unit)?,
        requestCollect: (((Boolean) -> Unit) -> Unit)?
    ) {
        if (hasState(0x40000000)) return
        resetState()
        addStateFlag(0x40000000)
        handleFavourite(model, requestCollect)
        requestCoupon(
            context,
            model,
            receivedCallback = assignedCallback,
            assignedCallback = assignedCallback,
            failedCallback = assignedCallback
        )
    }

    /**
     * Topic and activity ids fall back to empty strings when absent. The first callback handles
     * only the Boolean result, and the second handles the coupon response.
     */
    private fun requestCoupon(
        context: Context?,
        model: CardViewModel?,
        textCallback: ((String) -> Unit)? = null,
        assignedCallback: (() -> Unit)? = null,
        receivedCallback: (() -> Unit)? = null,
        failedCallback: (() -> Unit)? = null,
    ) {
        FindTabManager.getInstance().callPayService(
            context,
            model?.coupon?.topicId ?: "",
            model?.coupon?.activityId ?: "",
            model?.coupon?.code,
            object : ICallback<Boolean> {
                override fun onCallback(map: Boolean?) {
                    // Only an explicit false counts as failure here; true or null do nothing.
                    if (map != null && !map) {
                        addStateFlag(16)
                        showResultToast()
                        failedCallback?.invoke()
                    }
                }
            },
            object : ICallback<CouponResponse> {
                override fun onCallback(map: CouponResponse?) {
                    val couponResponse = map
                    // A missing response or an internalCode other than 200 marks the coupon step
                    // done without bit 32. The result toast then shows nothing but still clears
                    // the flags once the favourite step is done.
                    if (couponResponse == null || couponResponse.internalCode != 200) {
                        addStateFlag(16)
                        showResultToast()
                        failedCallback?.invoke()
                        return
                    }
                    // Set before branching so that the showResultToast calls below see the coupon
                    // step as finished.
                    addStateFlag(16)
                    // 12: coupon assigned, 0: coupon received
                    when (couponResponse.getAssignResultCode()) {
                        12L -> {
                            // The assigned toast comes first. showResultToast then only clears the
                            // flags, since bit 32 is not set on this path, and only if the
                            // favourite step has already reported.
                            showAssignedToast(model, textCallback, assignedCallback, couponResponse)
                            showResultToast()
                        }
                        0L -> {
                            showReceivedToast(model, textCallback, receivedCallback, couponResponse)
                        }
                        else -> {
                            // Unlike the other branches, this one shows its own failure toast and
                            // does not call showResultToast.
                            KKToast.makeTextWithDuration(
                                UIUtil.getStringById(R.string.free_received_fail),
                                1
                            ).show()
                            failedCallback?.invoke()
                        }
                    }
                }
            }
        )
    }

    /**
     * Both the toast and the button text use the coupon's validity formatted by formatValidTime.
     * The current time is saved for the user under the topic id, which is empty when there is no
     * coupon.
     */
    private fun showAssignedToast(
        model: CardViewModel?,
        textCallback: ((String) -> Unit)?,
        assignedCallback: (() -> Unit)?,
        couponResponse: CouponResponse
    ) {
        addStateFlag(64)
        KKToast.makeTextWithDuration(
            UIUtil.getFormattedString(
                R.string.free_toast_assign_toast_text, couponResponse.getCouponValidMillis().formatValidTime()
            ), 1
        ).show()
        assignedCallback?.invoke()
        textCallback?.invoke(
            UIUtil.getFormattedString(
                R.string.free_toast_assign_button_text, couponResponse.getCouponValidMillis().formatValidTime()
            )
        )
        KKHomeFindPreferenceUtils.saveTimeForKey(
            KKHomeFindManager.getUserId(), System.currentTimeMillis(), model?.coupon?.topicId ?: ""
        )
    }

    private fun showReceivedToast(
        model: CardViewModel?,
        textCallback: ((String) -> Unit)?,
        receivedCallback: (() -> Unit)?,
        couponResponse: CouponResponse
    ) {
        // Bit 32 must be set before showResultToast runs so that it can choose a success toast.
        addStateFlag(32)
        showResultToast()
        receivedCallback?.invoke()
        textCallback?.invoke(
            UIUtil.getFormattedString(
                R.string.free_toast_assign_button_text, couponResponse.getCouponValidMillis().formatValidTime()
            )
        )
        KKHomeFindPreferenceUtils.saveTimeForKey(
            KKHomeFindManager.getUserId(), System.currentTimeMillis(), model?.coupon?.topicId ?: ""
        )
    }

    /**
     * Only an explicit favourite == false asks the caller to collect. A null model, a null
     * favouriteDetail or favourite == true all fall through and count as already favourited.
     */
    private fun handleFavourite(model: CardViewModel?, requestCollect: (((Boolean) -> Unit) -> Unit)?) {
        if (model?.favouriteDetail?.run { favourite } == false) {
            // The lambda is the completion the caller invokes with the collect result. It marks
            // the step handled, adds bit 2 on success and then tries the result toast.
            requestCollect?.invoke {
                addStateFlag(1)
                if (it) {
                    addStateFlag(2)
                }
                showResultToast()
            }
            return
        }

        // Bits 1 and 2 mark the step done and successful. Bit 4 makes showResultToast choose the
        // plain received toast instead of the favourite-and-receive one.
        addStateFlag(1)
        addStateFlag(2)
        addStateFlag(4)
    }

    private fun showResultToast() {
        // Example: collect succeeded (bits 1, 2) and coupon received (16, 32) without bit 4 shows
        // free_fav_and_receive, and with bit 4 it shows free_received_success. Bit 32 without bit
        // 2 also shows free_received_success, and without 32 no toast appears.
        if (hasState(1) && hasState(16)) {
            if (hasState(32) && hasState(2)) {
                if (hasState(4)) {
                    KKToast.makeTextWithDuration(
                        UIUtil.getStringById(R.string.free_received_success), 1
                    ).show()
                } else {
                    KKToast.makeTextWithDuration(
                        UIUtil.getStringById(R.string.free_fav_and_receive), 1
                    ).show()
                }
            } else if (hasState(32)) {
                KKToast.makeTextWithDuration(
                    UIUtil.getStringById(R.string.free_received_success), 1
                ).show()
            }
            // Clearing here also drops the running bit, which lets a new flow start.
            resetState()
        }
    }

    private fun resetState() {
        stateFlags = 0
    }

    private fun hasState(bit: Int): Boolean {
        // True only when every bit of the mask is set; callers pass single bits.
        return (stateFlags and bit) == bit
    }

    private fun addStateFlag(bit: Int) {
        stateFlags = stateFlags or bit
    }

    /**
     * Formats a remaining time in milliseconds as hours plus minutes, rounding the minute part up;
     * a null input stays null.
     */
    private fun Long?.formatValidTime(): String? {
        return this?.let {
            val hour = it / (1000 * 60 * 60)
            // Example: 5,430,000 ms gives 1 hour with 1,830,000 ms left, which is 30.5 minutes and
            // rounds up to 31.
            var minute = ceil((it % (1000 * 60 * 60)) / (1000 * 60).toDouble()).toInt()
            // Rounding up reaches 60 when less than a minute of the hour remains. For example,
            // 3,599,500 ms gives 59.99 minutes, which rounds to 60 and is capped at 59.
            if (minute == 60) {
                minute -= 1
            }
            // Zero hours shows minutes only, and zero minutes shows hours only; otherwise hours
            // are followed by minutes. An input of 0 ms shows the minute string with 0.
            return when {
                hour == 0L -> UIUtil.getFormattedString(R.string.free_toast_time_minute, minute)

                minute == 0 -> UIUtil.getFormattedString(R.string.free_toast_time_hour, hour)

                else -> UIUtil.getFormattedString(R.string.free_toast_time_hour, hour) +
                        UIUtil.getFormattedString(R.string.free_toast_time_minute, minute)
            }
        }
    }
}
