/*
 * Holds the data that a recharge-center banner is drawn from and drives its rendering. bind stores
 * the ad banner, activity, recharge good and pay types. inflateInto then clears the given
 * container and hands it to the subclass's renderContent. bind must run first for renderContent to
 * see any data.
 */
package com.cyvetec.pay.kkb.recharge.view.award

import android.view.ViewGroup
import com.cyvetec.comic.rest.model.API.KKBAccumActivity
import com.cyvetec.comic.rest.model.KKBRechargeGood
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.pay.comic.model.RechargeAdBanner

abstract class KKBBaseBanner :IKKBBaseBanner{
    /**
     * Each of these fields is assigned only by bind; subclasses can read them but cannot set them.
     */
    protected var rechargeAdBanner: RechargeAdBanner? = null
        private set
    protected var accumActivity: KKBAccumActivity? = null
        private set
    protected var payTypes: List<PayType>? = null
        private set
    protected var rechargeGood: KKBRechargeGood? = null
        private set

    override fun getTag(): String {
        return super.getTag()
    }

    open fun bind(adBanner: RechargeAdBanner?, activity: KKBAccumActivity?,rechargeGood : KKBRechargeGood?, payTypes : List<PayType>?) {
        this.accumActivity = activity
        this.rechargeAdBanner = adBanner
        this.payTypes = payTypes
        this.rechargeGood = rechargeGood
    }

    override fun inflateInto(group: ViewGroup?) {
        // A null container is ignored; otherwise old children are removed so repeated renders
        // never stack layouts.
        group?.let {
            it.removeAllViews()
            renderContent(it)
        }
    }

    abstract fun renderContent(bannerParent: ViewGroup)
}
