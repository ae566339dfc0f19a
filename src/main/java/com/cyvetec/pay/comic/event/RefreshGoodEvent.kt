/*
 * Event whose vipSource defaults to the default VipSource code and triggerPage to null.
 */
package com.cyvetec.pay.comic.event

import com.cyvetec.pay.tripartie.param.VipSource

class RefreshGoodEvent {
    var triggerPage: String? = null
    var vipSource: Int = VipSource.VIP_SOURCE_DEFAULT.vipSource
}
