package com.cyvetec.pay.comic.event

class RefreshPayLayerImmediatelyEvent
