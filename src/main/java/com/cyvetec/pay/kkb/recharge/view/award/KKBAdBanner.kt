/*
 * Draws an advertisement banner. It inflates a layout into the parent, makes the image view
 * visible, loads the banner image into it, and opens the banner's action target when the image is
 * tapped.
 */
package com.cyvetec.pay.kkb.recharge.view.award

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.navaction.NavActionHandler

class KKBAdBanner : KKBBaseBanner() {

    override fun getBannerType(): KKBBannerType = KKBBannerType.AD_BANNER_TYPE

    override fun renderContent(bannerParent: ViewGroup) {
        // If the parent has no context, nothing is inflated.
        bannerParent.context?.let { context ->
            LayoutInflater.from(context).inflate(R.layout.pay_kkb_recharge_center_old_banner, bannerParent).apply {
                findViewById<KKSimpleDraweeView>(R.id.mAdBanner)?.visibility = View.VISIBLE
                findViewById<KKSimpleDraweeView>(R.id.mAdBanner)?.setOnClickListener {
                    // The navigation carries a trigger-page extra naming the recharge page as
                    // where the tap came from.
                    NavActionHandler.Builder(context, rechargeAdBanner?.actionTarget).putExtra(
                        "nav_action_triggerPage", "RechargePage"
                    ).execute()
                }
                FrescoImageHelper.create().load(rechargeAdBanner?.image)
                    .into(findViewById(R.id.mAdBanner))
            }
        }
    }
}
