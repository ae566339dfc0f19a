/*
 * Renders the one-yuan first-recharge offer from the bound rechargeGood: the total coin amount,
 * the bonus percentage, the coin image and an optional top icon. Tapping the whole container logs
 * a click and posts a RechargeCenterGoodClickEvent carrying the bound pay types and good for other
 * code to act on.
 */
package com.cyvetec.pay.kkb.recharge.view.award

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.comic.event.RechargeCenterGoodClickEvent
import com.cyvetec.pay.kkb.recharge.track.RechargeTracker
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.greenrobot.eventbus.EventBus

class KKBFirstRechargeBanner :KKBBaseBanner() {

    override fun getBannerType(): KKBBannerType {
        return KKBBannerType.FIRST_RECHARGE_BANNER_TYPE
    }

    override fun renderContent(bannerParent: ViewGroup) {
        // Inflating with a root attaches the layout and returns bannerParent itself, so the
        // findViewById calls below search the whole container.
        val view = LayoutInflater.from(bannerParent.context)
            .inflate(R.layout.pay_kkb_recharge_center_first_recharge_banner, bannerParent)

        // The total is presentKb plus rechargeValue, with missing values counted as 0; for example
        // 10 + 100 shows "1元抢110KK币".
        view.findViewById<KKTextView>(R.id.goodDesc).setText("1元抢${(rechargeGood?.presentKb ?: 0) + (rechargeGood?.rechargeValue ?: 0)}KK币")
        // The bonus percentage uses integer division, so it truncates: 10 * 100 / 30 shows 33%. A
        // null rechargeValue divides by 1.
        view.findViewById<KKTextView>(R.id.goodDescTips).setText("加送${((rechargeGood?.presentKb ?: 0) * 100)/(rechargeGood?.rechargeValue ?: 1)}%")
        // The bonus tip shows only when presentKb is above zero.
        view.findViewById<KKTextView>(R.id.goodDescTips).setVisibility(if ((rechargeGood?.presentKb ?: 0) > 0) View.VISIBLE else View.GONE)
        FrescoImageHelper.create().load(rechargeGood?.kbImageUrl).into(view.findViewById<KKSimpleDraweeView>(R.id.kkbImage))
        FrescoImageHelper.create().load(rechargeGood?.imageInfo?.topIconImage).into(view.findViewById<KKSimpleDraweeView>(R.id.icon))
        view.findViewById<KKSimpleDraweeView>(R.id.icon).setVisibility(if(rechargeGood?.imageInfo?.topIconImage.isNullOrEmpty()) View.GONE else View.VISIBLE)
        bannerParent.setOnClickListener {
            // The handler returns early whenever TeenageAspect.isClickAllowed returns true, so no
            // tracking and no event happen in that case.
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            RechargeTracker.trackClickRechargeGift(bannerParent.context, "1元（新）", null)
            EventBus.getDefault().post(RechargeCenterGoodClickEvent(payTypes, rechargeGood))
            TrackAspect.onViewClickAfter(it)
        }
    }
}
