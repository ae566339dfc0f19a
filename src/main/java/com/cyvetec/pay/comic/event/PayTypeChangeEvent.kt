/*
 * Event carrying the newly chosen pay type, which may be null.
 */
package com.cyvetec.pay.comic.event

import com.cyvetec.comic.rest.model.PayType

class PayTypeChangeEvent(var payType: PayType? = null)
