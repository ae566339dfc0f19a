/*
 * A full-screen dimmed overlay, built in code with Anko, that tells the user a payment failed or
 * was cancelled and offers retry, another way on, and close. Texts and visibility are chosen once
 * at build time from param.rechargeResult and param.page. Click handlers read param when they run.
 * The retry and close buttons call detach first. The close button then moves PayFlowManager to
 * Cancel or Error. attachTo and detach add and remove the overlay from a host ViewGroup, and each
 * does nothing when the overlay is already in that state.
 */
package com.cyvetec.pay.kkb.tripartie.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.getColor
import com.cyvetec.library.pay.api.RechargeResult
import com.cyvetec.pay.kkb.recharge.activity.RechargeCenterActivity
import com.cyvetec.pay.kkb.recharge.param.launch.RechargeCenterParam
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.param.PayErrorDialogParam
import com.cyvetec.pay.tripartie.param.PayFlow
import com.cyvetec.pay.tripartie.param.RechargePage
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColor
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageResource
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.sdk15.listeners.onClick
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.verticalLayout

class PayCustomDialog: RelativeLayout {
  /**
   * Null when built through the AttributeSet constructors. Every read uses ?., so a null param
   * falls into the else branches: fail title, tip shown, "see all" link, Error flow on close.
   */
  var param: PayErrorDialogParam? = null

  constructor(context: Context?, param: PayErrorDialogParam):
    super(context) {
    // Must be set before buildUi, because the layout reads param while it is being built.
    this.param = param
    buildUi()
  }

  constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) { buildUi() }
  constructor(context: Context?, attrs: AttributeSet?, defaultStyle: Int): super(context, attrs, defaultStyle) { buildUi() }


  /**
   * createDelegate makes this view the parent of every view created in the block.
   */
  fun buildUi(): AnkoContext<PayCustomDialog> = AnkoContext.createDelegate(this).apply {
    relativeLayout {
      layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
      backgroundColor = UIUtil.getColorById(R.color.color_66000000)
      // A clickable full-size layer consumes touches, so taps do not reach the views under the
      // overlay.
      isClickable = true
      verticalLayout {
        verticalLayout {
          backgroundResource = R.drawable.view_pay_custom_bg
          imageView {
            imageResource = R.drawable.ic_recharge_failed
            scaleType = ImageView.ScaleType.FIT_XY
          }.lparams(width = dip(50), height = dip(50)) {
            topMargin = dip(27.5f)
            gravity = Gravity.CENTER_HORIZONTAL
          }
          textView {
            // Only USER_CANCEL gets the cancel title. Every other result, including a null param,
            // gets the fail title.
            text = when (param?.rechargeResult) {
              RechargeResult.USER_CANCEL -> {
                ResourcesUtils.getString(R.string.pay_dialog_pay_cancel)
              }
              else -> {
                ResourcesUtils.getString(R.string.pay_dialog_pay_fail)
              }
            }
            includeFontPadding = false
            textSize = 18f
            textColor = getColor(R.color.color_G0)
          }.lparams {
            topMargin = dip(7)
            gravity = Gravity.CENTER_HORIZONTAL
          }
          textView {
            text = ResourcesUtils.getString(R.string.pay_dialog_pay_fail_tip)
            textSize = 12f
            textColor = getColor(R.color.color_G3)
            // The tip line is hidden only for a user cancel.
            visibility = when (param?.rechargeResult) {
              RechargeResult.USER_CANCEL -> View.GONE
              else -> View.VISIBLE
            }
          }.lparams {
            topMargin = dip(10)
            gravity = Gravity.CENTER_HORIZONTAL
          }
          textView {
            backgroundResource = R.drawable.pay_custom_bg
            text = ResourcesUtils.getString(R.string.pay_dialog_pay_retry)
            textSize = 14f
            textColor = getColor(R.color.color_442509)
            gravity = Gravity.CENTER

            onClick {
              // The overlay is removed before retryAction runs, so the retry starts with the
              // dialog gone.
              detach()
              param?.retryAction?.invoke()
            }
          }.lparams {
            topMargin = dip(20)
            gravity = Gravity.CENTER_HORIZONTAL
          }
          textView {
            text = when (param?.page) {
              RechargePage.RECHARGE_CENTER -> {
                ResourcesUtils.getString(R.string.pay_dialog_pay_fail_re_select)
              }
              else -> {
                ResourcesUtils.getString(R.string.pay_dialog_pay_see_all)
              }
            }
            textSize = 14f
            textColor = getColor(R.color.color_6F93BD)
            onClick {
              when {
                // On the recharge center page this link only closes the dialog. Elsewhere it opens
                // RechargeCenterActivity and leaves the overlay attached.
                param?.page == RechargePage.RECHARGE_CENTER -> detach()
                else -> {
                  val rechargeCenterParam = RechargeCenterParam()
                  // paySource falls back to 1 when param or its dialogType is null.
                  rechargeCenterParam.paySource = param?.dialogType ?: 1
                  rechargeCenterParam.from = "ComicPage"
                  RechargeCenterActivity.start(context, rechargeCenterParam)
                }
              }
            }
          }.lparams {
            topMargin = dip(12.5f)
            bottomMargin = dip(23)
            gravity = Gravity.CENTER_HORIZONTAL
          }
        }.lparams(width = dip(270))
        imageView {
          imageResource = R.drawable.grab_kk_coin_close

          onClick {
            detach()
            // A user cancel switches the flow to Cancel, and any other result switches it to
            // Error.
            if (param?.rechargeResult == RechargeResult.USER_CANCEL) {
              PayFlowManager.switchFlow(PayFlow.Cancel)
            } else {
              PayFlowManager.switchFlow(PayFlow.Error)
            }
          }
        }.lparams(width = dip(27), height = dip(27)) {
          topMargin = dip(23)
          gravity = Gravity.CENTER_HORIZONTAL
        }
      }.lparams {
        gravity = Gravity.CENTER
      }
    }
  }

  fun attachTo(parentView: ViewGroup?) {
    // With no host there is nothing to attach to, so the call only logs.
    if (parentView == null) {
      LogUtil.logTagged("PayFlowManager", "pay custom dialog -> parentView is null")
      return
    }
    // Adding only when there is no parent keeps the view from being added twice. Android's addView
    // throws if the child already has a parent.
    if (parent == null) {
      // 未附加到parentView上，则添加到parentView上
      val params = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
      LogUtil.logTagged("PayFlowManager", "pay custom dialog -> do add parentView ")
      parentView.addView(this, params)
    }
    // This runs on every non-null call, including right after the add above.
    LogUtil.logTagged("PayFlowManager", "pay custom dialog -> already has parentView ")
  }

  fun detach() {
    // Several buttons call detach, so calls after the first return here without doing anything.
    if (parent == null) {
      // 未附加到parentView上，则不处理移除
      return
    }
    // If the parent is not a ViewGroup, nothing is removed, but the log line is still written.
    val parentView = parent as? ViewGroup
    parentView?.removeView(this)
    LogUtil.logTagged("PayFlowManager", "pay custom dialog -> remove view ")
  }
}
