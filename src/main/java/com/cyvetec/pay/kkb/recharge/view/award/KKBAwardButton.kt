/*
 * A text view that acts as the action button for one award level. setData picks a style from the
 * level's assignStatus. A click then claims the award over the network (status 1) or opens the
 * award page (status 5), and reports the click. The businessType read from XML decides which
 * label, if any, the click report carries.
 */
package com.cyvetec.pay.kkb.recharge.view.award

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.API.AwardButton
import com.cyvetec.comic.rest.model.API.KKBtotalLevelInfo
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.kkb.recharge.track.RechargeTracker
import com.cyvetec.pay.net.PayInterface
import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.textColor

class KKBAwardButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    KKTextView(context, attrs, defStyleAttr) {

    /**
     * Stays 0 when there are no XML attributes or when BusinessType is not set.
     */
    private var businessType = 0

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.KKBAwardButton)
            businessType = typedArray.getInt(R.styleable.KKBAwardButton_BusinessType, 0)
            typedArray.recycle()
        }
    }

    fun setData(info: KKBtotalLevelInfo?) {
        info?.let {
            // Without a matching style the button is hidden with INVISIBLE, so it still takes up
            // its space in the layout.
            val button = AwardButton.getAwardStyle(info.assignStatus)
            if (button == null) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                setButtonStyle(button)
                this.setOnClickListener {
                    // Statuses other than 1 and 5 give a listener that does nothing.
                    when (button.status) {
                        1 -> {
                            claimAward(info)
                            trackClick(button, info.levelValue, info.id)
                        }

                        5 -> {
                            AwardViewHelper.openUrl(info.rechargeAwardUrl, this.context)
                            trackClick(button, info.levelValue, info.id)
                        }

                    }
                }

            }
        }
    }

    private fun claimAward(info: KKBtotalLevelInfo?) {
        // A level that needs no fetch skips the request and simply opens its award page.
        if (info != null && !info.needFetchAward) {
            AwardViewHelper.openUrl(info.rechargeAwardUrl, context)
            return
        }

        // TextUtils.isEmpty is also true for a null info, so from here on both info and its id are
        // non-empty, and the !! below does not throw.
        if (TextUtils.isEmpty(info?.id)) {
            return
        }

        PayInterface.inst.getKKBAward(info?.id!!).enqueueWith(object : UiCallBack<EmptyResponse> {
            override fun onSuccessful(response: EmptyResponse) {
                //提示领取成功，跳转
                UIUtil.showToastWithDefaultDuration(
                    context,
                    info?.awardSuccessText ?: "领取成功"
                )
                // The assigned style is applied locally, without reloading the level's data.
                setButtonStyle(AwardButton.AWARD_ASSIGNED)
                // The 2000 ms delay lets the success toast appear before the award page opens.
                this@KKBAwardButton.postDelayed({
                    AwardViewHelper.openUrl(info?.rechargeAwardUrl, this@KKBAwardButton.context)
                }, 2000)
            }

            // On failure nothing changes: the button keeps its claimable style and no message is
            // shown.
            override fun onFailure(e: NetException) {

            }

        }, NetUtil.findUiContext(context))
    }

    private fun setButtonStyle(button: AwardButton) {
        // As a plain text view, findViewById matches only this view itself, and only when its id
        // is buttonText. Otherwise none of the three style changes are applied.
        findViewById<KKBAwardButton>(R.id.buttonText)?.setText(button.showName)
        findViewById<KKBAwardButton>(R.id.buttonText)
            ?.textColor = UIUtil.getColorById(button.color)
        findViewById<KKBAwardButton>(R.id.buttonText)?.background =
            UIUtil.getDrawableById(button.background)
    }

    private fun trackClick(button: AwardButton, level: Int, id: String?) {
        // For multi-present, the report carries the button name and the level id. For
        // recharge-present, it carries the name followed by the formatted level label (for
        // example, level 3 fills that string with 3) and no id. Any other type reports nothing.
        if (businessType == KKBAwardType.KKBAwardMultiPresent.type) {
            RechargeTracker.trackClickRechargeGift(
                context,
                button.showName,
                id
            )
        } else {
            if (businessType == KKBAwardType.KKBAwardRechargePresent.type) {
                RechargeTracker.trackClickRechargeGift(
                    context,
                    button.showName + UIUtil.getFormattedString(
                        R.string.kkb_recharge_level_track_name,
                        level
                    ),
                    null
                )
            }
        }
    }
}
