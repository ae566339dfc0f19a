/*
 * Carries the optional navigation action from a click on the retain window.
 */
package com.cyvetec.pay.comic.layer.coupon.event

import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * 点击挽留窗 Action 的 Event
 */
class RetainClickEvent {
    var navAction: ParcelableNavActionModel? = null
}
