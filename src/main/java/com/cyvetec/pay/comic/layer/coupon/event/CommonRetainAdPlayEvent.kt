package com.cyvetec.pay.comic.layer.coupon.event

class CommonRetainAdPlayEvent
