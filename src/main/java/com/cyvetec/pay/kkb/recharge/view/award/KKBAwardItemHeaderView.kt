/*
 * Header view for an accumulated-recharge activity. The constructor inflates the header layout and
 * reads BusiType. setData then fills in the title, the recharged amount, and a "more" link;
 * tapping the link opens the activity's awardUrl and reports a click. BusiType selects both the
 * title and the tracked label.
 */
package com.cyvetec.pay.kkb.recharge.view.award

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.API.KKBAccumActivity
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.kkb.recharge.track.RechargeTracker

class KKBAwardItemHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var businessType = 0

    init {
        // Inflation happens in init, so the views that setData looks up already exist.
        inflate(context, R.layout.pay_kkb_multi_recharge_banner_header, this)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.KKBAwardItemHeaderView)
            businessType = typedArray.getInt(R.styleable.KKBAwardItemHeaderView_BusiType, 0)
            typedArray.recycle()
        }
    }

    fun setData(activity: KKBAccumActivity?) {
        activity?.run {
            // For any BusiType other than the two handled below, moreTip stays null. The title is
            // then left as inflated, and the click is reported with a null label.
            var moreTip: String? = null

            if (businessType == KKBAwardType.KKBAwardMultiPresent.type) {
                findViewById<KKTextView>(R.id.awardTitle)?.text =
                    UIUtil.getStringById(R.string.kkb_recharge_banner_header_current_level)
                moreTip = UIUtil.getStringById(R.string.kkb_recharge_more_tip)
            } else if (businessType == KKBAwardType.KKBAwardRechargePresent.type) {
                findViewById<KKTextView>(R.id.awardTitle)?.text =
                    UIUtil.getStringById(R.string.kkb_recharge_banner_header_has_recharged)
                // The recharge-present label is the shared "more" tip followed by the header track
                // name.
                moreTip = UIUtil.getStringById(R.string.kkb_recharge_more_tip) + UIUtil.getStringById(
                    R.string.kkb_recharge_header_track_name
                )
            }
            // The amount text is set for every business type, using rechargeValue as the format
            // argument.
            findViewById<KKTextView>(R.id.awardMoney)?.text = UIUtil.getFormattedString(
                R.string.kkb_recharge_level_tip,
                rechargeValue
            )

            // Each setData call replaces the listener, so a tap uses the awardUrl and moreTip from
            // the latest call.
            findViewById<KKTextView>(R.id.awardGrowthMore)?.setOnClickListener {
                AwardViewHelper.openUrl(awardUrl, context)
                RechargeTracker.trackClickRechargeGift(context, moreTip, null)
            }
        }
    }
}
