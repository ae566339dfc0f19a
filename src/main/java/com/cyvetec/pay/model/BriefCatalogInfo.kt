/*
 * Pairs a brief catalog response with the coupon info shown alongside it; either may be null.
 */
package com.cyvetec.pay.model

import com.cyvetec.comic.briefcatalog.BriefCatalogResponse

class BriefCatalogInfo(
    val catalogResponse: BriefCatalogResponse?,
    val couponInfo: CatalogCouponInfo?
)
