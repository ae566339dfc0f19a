/*
 * Renders a topic banner entirely from the bound rechargeAdBanner: the label icon, topic image,
 * coupon text, topic name and description. It sets no click handling. If no ad banner is bound,
 * the layout is still inflated, but with null images and texts.
 */
package com.cyvetec.pay.kkb.recharge.view.award

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView

class KKBTopicBanner:KKBBaseBanner() {
    override fun getBannerType(): KKBBannerType {
        return KKBBannerType.TOPIC_BANNER_TYPE
    }

    override fun renderContent(bannerParent: ViewGroup) {
        val context = bannerParent.context
        // When the container has no context, nothing is inflated and the container stays empty.
        if(context != null) {
            val view = LayoutInflater.from(bannerParent.context)
                .inflate(R.layout.pay_kkb_recharge_center_new_topic_banner, bannerParent)
            // The banner root is made visible in code, whatever visibility the layout file gives
            // it.
            view.findViewById<RelativeLayout>(R.id.kkBTopicNewBanner).setVisibility(View.VISIBLE)
            FrescoImageHelper.create().load(rechargeAdBanner?.icon).into(view.findViewById<KKSimpleDraweeView>(R.id.kkbBannerLabelImg))
            FrescoImageHelper.create().load(rechargeAdBanner?.image).into(view.findViewById<KKSimpleDraweeView>(R.id.kkBannerTopicImg))
            view.findViewById<TextView>(R.id.kkbBannerCouponTv).setText(rechargeAdBanner?.mainText)
            view.findViewById<TextView>(R.id.kkbBannerTopicName).setText(rechargeAdBanner?.topicName)
            view.findViewById<TextView>(R.id.kkbBannerDesc).setText(rechargeAdBanner?.desc)
        }
    }
}
