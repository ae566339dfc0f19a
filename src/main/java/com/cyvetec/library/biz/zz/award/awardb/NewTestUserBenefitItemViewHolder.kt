/*
 * A benefit card that runs the base card binding first and then loads a left icon. The icon URL
 * comes from the task card returned by getTaskCard(), centre cropped at the quarter-screen width
 * option.
 */
package com.cyvetec.library.biz.zz.award.awardb

import android.view.View
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.biz.zz.award.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType

class NewTestUserBenefitItemViewHolder(
    view: View
) : BaseBenefitCardViewHolder(view) {
    val leftIcon: KKSimpleDraweeView by lazy {
        itemView.findViewById(R.id.leftIcon)
    }

    override fun bind(data: ViewItemData<Any?>?) {
        // The base bind runs before the icon request, which reads getTaskCard().
        super.bind(data)
        KKImageRequestBuilder.create(false)
            .setUriFromString(getTaskCard()?.iconUrl)
            .setScaleType(KKScaleType.CENTER_CROP)
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .display(leftIcon)
    }
}
