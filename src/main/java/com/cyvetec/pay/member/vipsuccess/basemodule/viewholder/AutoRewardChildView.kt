/*
 * Shows one reward as an image, a title and a content line, inflating its own layout into this
 * LinearLayout in either constructor. bindReward sizes the image by whether the reward is a
 * limited award. A limited award gets a 36 dp image with a background and 1 dp padding; any other
 * reward gets 60 dp with neither. The picture is then loaded center-cropped.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule.viewholder

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.pay.member.model.VipReward
import kotlinx.android.synthetic.main.auto_reward_gift_view.view.*

class AutoRewardChildView : LinearLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Both constructors must inflate, since bindReward reads the synthetic child views that
        // this call adds.
        inflate(context, R.layout.auto_reward_gift_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.auto_reward_gift_view, this)
    }

    fun bindReward(data: VipReward?) {
        // A null reward leaves the view showing its previous content.
        data ?: return
        val imageWidth = if (data.isLimitedAward()) 36 else 60
        val realImageWidth = imageWidth.dpToPx()
        val bg: Drawable? = if (data.isLimitedAward()) UIUtil.getDrawableById(R.drawable.bg_auto_reward_gift_topic) else null
        val realPadding = if (data.isLimitedAward()) 1.dpToPx() else 0
        // Size, background and padding are set on every bind for both kinds of reward, so a reused
        // view that showed the other kind is reset.
        autoRewardGiftImage.layoutParams.width = realImageWidth
        autoRewardGiftImage.layoutParams.height = realImageWidth
        autoRewardGiftImage.background = bg
        autoRewardGiftImage.setPadding(realPadding, realPadding, realPadding, realPadding)
        KKImageRequestBuilder.newBuilder()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setUriFromString(data.pic)
            .setScaleType(KKScaleType.CENTER_CROP)
            .display(autoRewardGiftImage)
        autoRewardGiftTitle.text = data.title
        autoRewardGiftContent.text = data.content
    }
}
