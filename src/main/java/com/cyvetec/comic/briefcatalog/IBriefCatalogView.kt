/*
 * Contract for the brief catalog screen: showing and dismissing it against an Activity, a loading
 * state, the catalog with a login flag and coupon info, related topics, a coupon for a given
 * catalog position, and the current position.
 */
package com.cyvetec.comic.briefcatalog

import android.app.Activity

import com.cyvetec.comic.rest.model.API.CouponResponse
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.pay.model.CatalogCouponInfo

interface IBriefCatalogView {

    fun showLoading()

    fun show(activity: Activity)

    fun showCatalog(showLoginPage: Boolean, briefCatalogResponse: BriefCatalogResponse?, couponInfo: CatalogCouponInfo?)

    fun showTopics(topics: List<Topic>?)


    fun showCoupon(catalogPosition: Int, couponResponse: CouponResponse?)


    fun dismiss(activity: Activity)

    fun hideLoading()

    fun getCurrentPosition(): Int

}
