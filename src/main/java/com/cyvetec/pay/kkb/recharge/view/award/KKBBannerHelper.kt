/*
 * Chooses a recharge banner and binds it. The checks run in order: recharge-present banner,
 * total-level banner, banner viewType 1, viewType 2, and then, only when there is no banner, a
 * first-recharge banner. The last case applies when the matching recharge has a good whose
 * realPrice is "1".
 */
package com.cyvetec.pay.kkb.recharge.view.award

import com.cyvetec.comic.rest.model.API.ReChargesResponse
import com.cyvetec.pay.comic.model.RechargeAdBanner
import com.cyvetec.pay.kkb.recharge.event.RefreshRechargeGoodUIEvent

import org.greenrobot.eventbus.EventBus

object KKBBannerHelper {
    fun createBanner(response: ReChargesResponse?, banner: RechargeAdBanner?, rechargeType: Int): IKKBBaseBanner? {
        val kkbActivity = response?.totalActivity

        // Takes the first common recharge of the requested type. Its goods feed the first-recharge
        // case, and its pay types go to bind.
        val recharge = response?.recharges?.firstOrNull { it.commonRecharge() && it.rechargeType == rechargeType }
        val firstGood = recharge?.rechargeGoods?.firstOrNull { it.realPrice == "1"}
        val timeDown = when {
            banner?.isRechargePresentBanner(kkbActivity) == true -> {
                KKBRechargePresentBanner()
            }
            banner?.isTotalLevelBanner(kkbActivity) == true -> {
                KKBMultiRechargeMuliPresentBanner()
            }
            banner?.viewType == 1 -> {
                KKBTopicBanner()
            }
            banner?.viewType == 2 -> {
                KKBAdBanner()
            }
            // Replaces the recharge's goods with a copy that lacks the first-recharge good, then
            // posts RefreshRechargeGoodUIEvent carrying that trimmed recharge.
            banner == null && firstGood != null -> {
                // 剔除掉首充档位
                recharge!!.rechargeGoods = recharge.rechargeGoods!!.toMutableList().apply {
                    remove(firstGood)
                }
                EventBus.getDefault().post(RefreshRechargeGoodUIEvent(recharge))
                KKBFirstRechargeBanner()
            }
            else -> {
                null
            }
        }

        // bind may get a null banner, good or pay types. When no case matched, nothing is bound
        // and null is returned.
        timeDown?.bind(banner, kkbActivity, firstGood, recharge?.payTypes)
        return timeDown
    }
}
