package com.cyvetec.comic.topic

import com.cyvetec.comic.rest.model.API.CouponResponse

/**
 * Asks the catalog to show a toast: [action] 0 shows the coupon toast of [toastType] with
 * [toastMessage], 1 shows loading.
 */
class ToastEvent(
    val action: Int,
    val toastType: Int,
    val toastMessage: CouponResponse? = null
)
