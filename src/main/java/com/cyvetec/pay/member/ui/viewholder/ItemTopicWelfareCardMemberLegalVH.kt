/*
 * Shows one benefit entry of a welfare card: an icon picked by the benefit's numeric type, its
 * title, and an amount text styled in two sizes and colors. bind only stores the banner and calls
 * refreshView, which reads that field, so a null banner leaves the views as an earlier bind set
 * them.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.comic.model.BenefitChildBanner

class ItemTopicWelfareCardMemberLegalVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var benefitBanner: BenefitChildBanner? = null

    fun bind(banner: BenefitChildBanner?) {
        benefitBanner = banner
        refreshView()
    }

    private fun refreshView() {
        itemView.run {
            benefitBanner?.let {
                // icon chosen by the benefit type code
                findViewById<ImageView>(R.id.iconImage).setImageDrawable(
                    when (it.type) {
                        6 -> {
                            UIUtil.getDrawableById(R.drawable.pay_ic_voucher)
                        }
                        7 -> {
                            UIUtil.getDrawableById(R.drawable.pay_ic_member_discount)
                        }
                        8 -> {
                            UIUtil.getDrawableById(R.drawable.pay_ic_member_free)
                        }
                        15 -> {
                            UIUtil.getDrawableById(R.drawable.pay_ic_present_vip)
                        }
                        9 -> {
                            UIUtil.getDrawableById(R.drawable.pay_ic_member_exclusive)
                        }
                        11 -> {
                            UIUtil.getDrawableById(R.drawable.pay_ic_member_egg_card)
                        }
                        12 -> {
                            UIUtil.getDrawableById(R.drawable.pay_ic_member_love_card)
                        }
                        13 -> {
                            UIUtil.getDrawableById(R.drawable.pay_ic_kkb)
                        }
                        14 -> {
                            UIUtil.getDrawableById(R.drawable.pay_ic_member_growth)
                        }
                        else -> {
                            // Any type not listed above, such as 10, falls back to the same
                            // voucher drawable as type 6.
                            UIUtil.getDrawableById(R.drawable.pay_ic_voucher)
                        }
                    }
                )
                findViewById<KKTextView>(R.id.legalTitle).text = it.title

                // The content is split at '#' characters, which are filtered out of the shown
                // text; segments the builder marks as selected get size 20 bold text in
                // color_6E50FF, and the rest get size 10 regular text in color_1E1E1E.
                KKTextSpanBuilder.create(it.content)
                    .addSplitCharacter('#')
                    .addFilterChar('#')
                    .setSelectedFontSize(20)
                    .setSelectedTextColor(R.color.color_6E50FF)
                    .setUnselectedFontSize(10)
                    .setUnselectedTextColor(R.color.color_1E1E1E)
                    .setBold(true)
                    .setUnselectedBold(false)
                    .applyTo(findViewById<KKTextView>(R.id.amountText))
            }
        }
    }
}
