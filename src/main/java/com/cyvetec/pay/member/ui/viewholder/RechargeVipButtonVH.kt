/*
 * Binds a VipBannerModel into a clickable row: the title is styled into leftText through
 * KKTextSpanBuilder, the button text goes to rightText, and a null model hides the whole row. The
 * click listener is installed once in the constructor and reads bannerModel only when tapped, so
 * it acts on the most recently bound model. It navigates to that model's actionTarget with a fixed
 * trigger page and VipExtraInfo, then sends a click track event whose item name is the same string
 * used as the pay id.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.navigation.model.VipExtraInfo
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.track.MemberTrack

class RechargeVipButtonVH(itemView: View) : ButterKnifeViewHolder(itemView), IViewHolderAttachData {
    private var bannerModel: VipBannerModel? = null
    @BindView(R.id.leftText)
    lateinit var leftText: TextView
    @BindView(R.id.rightText)
    lateinit var rightText: TextView


    init {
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

    override fun bindBanner(model: VipBannerModel?) {
        bannerModel = model
        // On null, only the row is hidden. The texts keep what an earlier binding put there, and
        // the click listener now sees a null bannerModel.
        if (model == null) {
            itemView.visibility = View.GONE
            return
        }
        // Needed because a recycled holder may have been hidden by an earlier null binding.
        itemView.visibility = View.VISIBLE
        bannerModel?.let {
            // '#' and '*' are both registered as split and filter characters. Here the selected
            // and unselected styles differ in color, in size (17 vs 14) and in boldness.
            val spanBuilder = KKTextSpanBuilder.addPattern(it.title)
                .addSplitCharacter('#')
                .addFilterChar('#')
                .setSelectedTextColor(R.color.color_FFE120)
                .setUnselectedTextColor(R.color.color_white)
                .addSplitCharacter('*')
                .addFilterChar('*')
                .setSelectedFontSize(17)
                .setUnselectedFontSize(14)
                .setBold(true)
                .setUnselectedBold(false)

            spanBuilder.applyTo(leftText)

            rightText.text = it.buttonText
        }
    }
}
