/*
 * Wraps a nullable banner list in a single read-only property.
 */
package com.cyvetec.pay.member.personaldressup.data

data class DressUpBannerData(val banners: ArrayList<Banner>?)
