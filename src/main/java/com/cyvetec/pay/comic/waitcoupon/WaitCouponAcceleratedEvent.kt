package com.cyvetec.pay.comic.waitcoupon

/**
 * Declares no fields or methods, so an instance carries only its type.
 */
class WaitCouponAcceleratedEvent
