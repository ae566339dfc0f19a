/*
 * Contract for a banner that reports its type and inflates itself into a given parent.
 */
package com.cyvetec.pay.kkb.recharge.view.award

import android.view.ViewGroup

interface IKKBBaseBanner {
    fun getBannerType(): KKBBannerType
    fun inflateInto(parent: ViewGroup?)

    fun getTag(): String = ""


}
