/*
 * Binds a VipBannerModel into a gradient button with an optional tips label. The constructor
 * paints buttonText once with a rounded linear gradient. It also installs a click listener that,
 * as in RechargeVipButtonVH, reads bannerModel when tapped to navigate to its actionTarget and
 * track the click. bindBanner hides the row for a null model. Otherwise it styles the button text
 * and title as one string and shows tips only when iconText has content.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.navigation.model.VipExtraInfo
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.track.MemberTrack

class RechargeVipButtonVHNew(itemView: View) : ButterKnifeViewHolder(itemView), IViewHolderAttachData {
    private var bannerModel: VipBannerModel? = null
    @BindView(R.id.buttonText)
    lateinit var buttonText: TextView
    @BindView(R.id.tips)
    lateinit var tips: TextView


    init {
        // This runs in init, so the lateinit buttonText must already be set, which can only have
        // happened in the ButterKnifeViewHolder constructor that executes first. Otherwise the
        // access throws.
        initBackground()
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val extraInfo = VipExtraInfo()
                extraInfo.setPayId("新权益介绍card")
                NavActionHandler
                    .Builder(itemView.context, bannerModel?.actionTarget)
                    .putExtra("nav_action_triggerPage", "MembershipCenter")
                    .putExtra("nav_action_vipExtraInfo", extraInfo)
                    .execute()

                MemberTrack.TrackMemberClickBuilder.create()
                    .setItemName("新权益介绍card")
                    .track()
            }
        })
    }

    private fun initBackground() {
        itemView.run {
            val bg = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                colors = intArrayOf(
                    UIUtil.parseColorSafe("#8B69F3"),
                    UIUtil.parseColorSafe("#D074FA")
                )
                gradientType = GradientDrawable.LINEAR_GRADIENT
                orientation = GradientDrawable.Orientation.BL_TR

                // The radius is given in dp and converted to pixels for the current screen.
                cornerRadius = 21.5F.dpToPx().toFloat()
            }
            buttonText.background = bg
        }
    }

    override fun bindBanner(model: VipBannerModel?) {
        bannerModel = model
        if (model == null) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        bannerModel?.let {
            // The button text and title are joined with one space, so "A" and "B" become "A B".
            // Unlike RechargeVipButtonVH, both styles use white at size 16, so they differ only in
            // boldness.
            val spanBuilder = KKTextSpanBuilder.addPattern(it.buttonText + " " + it.title)
                .addSplitCharacter('#')
                .addFilterChar('#')
                .setSelectedTextColor(R.color.color_white)
                .setUnselectedTextColor(R.color.color_white)
                .addSplitCharacter('*')
                .addFilterChar('*')
                .setSelectedFontSize(16)
                .setUnselectedFontSize(16)
                .setBold(true)
                .setUnselectedBold(false)

            spanBuilder.applyTo(buttonText)
            // The text is set even when blank. The check below then hides the label for null,
            // empty or whitespace-only iconText, and makes it visible again on recycled holders
            // that were hidden before.
            tips.text = it.iconText
            if (it.iconText.isNullOrBlank()) {
                tips.visibility = View.GONE
            } else {
                tips.visibility = View.VISIBLE
            }
        }
    }
}
