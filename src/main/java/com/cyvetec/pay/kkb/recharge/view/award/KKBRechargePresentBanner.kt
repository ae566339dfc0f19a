/*
 * Renders the limited-time recharge-present activity using only the first entry of
 * accumActivity.rechargePresentBanner: the header, bubble texts, timing tip, action button, level
 * image and level-value label. It also stores that level's value, so getTag returns, for example,
 * "6元档位" after a level of 6 has been rendered.
 */
package com.cyvetec.pay.kkb.recharge.view.award

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.KKTextView

class KKBRechargePresentBanner: KKBBaseBanner() {
    /**
     * Stays 0 until a render with a level has run, so getTag returns "0元档位" before that.
     */
    private var levelValue = 0
    override fun getTag(): String {
        return "${levelValue}元档位"
    }

    override fun getBannerType(): KKBBannerType {
        return KKBBannerType.RECHARGE_PRESENT_BANNER_TYPE
    }

    override fun renderContent(bannerParent: ViewGroup) {
        if(accumActivity == null) {
            return
        }
        // Only the first level is used. A null or empty list leaves the container empty.
        val level = accumActivity?.rechargePresentBanner?.getOrNull(0)
        // Copies the activity's timing text onto the level object. This changes the shared model,
        // and the timing tip and button then read the text from the level.
        level?.activityTimingText = accumActivity?.activityTimingText
        if(level != null) {
            val view = LayoutInflater.from(bannerParent.context)
                .inflate(R.layout.pay_kkb_multi_recharge_banner_item, bannerParent)
            view.findViewById<KKBAwardItemHeaderView>(R.id.rechargeHeader).setData(accumActivity)
            view.findViewById<KKTextView>(R.id.bubbleText).setText(level.levelName ?: "")
            view.findViewById<KKTextView>(R.id.bubbleSubText).setText(level.levelAwardText ?: "")
            view.findViewById<KKTextView>(R.id.awardActivityTimingTips).setText(level.activityTimingText ?: "")
            view.findViewById<KKBAwardButton>(R.id.buttonText).setData(level)
            FrescoImageHelper.create().load(level.rechargeLevelImage).placeHolder(R.drawable.ic_common_placeholder_f5f5f5)
                    .into(view.findViewById<KKSimpleDraweeView>(R.id.topicImage))
            view.findViewById<KKTextView>(R.id.leftImage).setText(UIUtil.getFormattedString(R.string.kkb_recharge_banner_img_txt, level.levelValue))
            // Stored after the views are filled, so getTag always describes the most recently
            // rendered level.
            levelValue = level.levelValue
        }
    }
}
