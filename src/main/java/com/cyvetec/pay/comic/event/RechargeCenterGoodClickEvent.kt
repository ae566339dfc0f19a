/*
 * Event pairing a clicked good with its pay types; both default to null.
 */
package com.cyvetec.pay.comic.event

import com.cyvetec.comic.rest.model.KKBRechargeGood
import com.cyvetec.comic.rest.model.PayType

class RechargeCenterGoodClickEvent(
    var payTypes: List<PayType>? = null,
    var kkbGood: KKBRechargeGood? = null
)
