/*
 * Shows one CouponInfo as a list row inflated from item_list_spend_coupon: an icon image, the
 * coupon amount, title, subtitle and a corner badge. The badge background is built once per holder
 * in the constructor. bind runs for each data item, looks the child views up again and copies the
 * fields of data into them.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible

import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.image.proxy.IKKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.pay.model.CouponInfo

internal class SpendCouponListViewHolder(parent: ViewGroup) : BaseViewHolder<CouponInfo>(parent, R.layout.item_list_spend_coupon){
    init {
        val iconText = itemView.findViewById<TextView>(R.id.iconText)
        val bgCorner = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // setColors with an offsets array needs API 29. From Q onward the badge gets a
            // four-stop gradient placed at 0, 15%, 82% and 100% of its length, and older devices
            // get one solid color, the third of the four.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setColors(
                    intArrayOf(
                        ResourcesUtils.parseColor("#FFC13B", Color.BLACK),
                        ResourcesUtils.parseColor("#FF2E58", Color.BLACK),
                        ResourcesUtils.parseColor("#FF0E67", Color.BLACK),
                        ResourcesUtils.parseColor("#FF00CE", Color.BLACK)
                    ),
                    floatArrayOf(0.0f, 0.15f, 0.82f, 1.0f)
                )
            } else {
                setColor(ResourcesUtils.parseColor("#FF0E67", Color.BLACK))
            }
        }
        val offset = 16.dpToPx()
        val radio = 2.dpToPx()
        // GradientDrawable takes radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. Three corners are therefore rounded at 16dp and the bottom-left corner at
        // 2dp.
        bgCorner.cornerRadii = floatArrayOf(
            offset.toFloat(), offset.toFloat(), offset.toFloat(), offset.toFloat(),
            offset.toFloat(), offset.toFloat(), radio.toFloat(), radio.toFloat()
        )
        bgCorner.gradientType = GradientDrawable.LINEAR_GRADIENT
        bgCorner.orientation = GradientDrawable.Orientation.TL_BR
        iconText.background = bgCorner
    }

    override fun bind() {
        KKImageRequestBuilder.with()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setUriFromString(data.iconUrl)
            .display(itemView.findViewById<View>(R.id.kkbIcon) as IKKSimpleDraweeView)

        itemView.findViewById<TextView>(R.id.couponAmount).text = data.kkbCnt.toString()

        itemView.findViewById<TextView>(R.id.couponTile).text = data.title

        itemView.findViewById<TextView>(R.id.couponSubTitle).text = data.subtitle

        val iconTextView = itemView.findViewById<TextView>(R.id.iconText)
        iconTextView.text = data.cornerText
        // The badge is hidden when cornerText is null, empty or whitespace-only and shown
        // otherwise, which keeps recycled rows consistent.
        iconTextView.isVisible = !data.cornerText.isNullOrBlank()

    }
}
