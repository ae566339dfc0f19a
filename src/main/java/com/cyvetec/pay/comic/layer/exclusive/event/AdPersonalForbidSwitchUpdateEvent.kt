package com.cyvetec.pay.comic.layer.exclusive.event

class AdPersonalForbidSwitchUpdateEvent
