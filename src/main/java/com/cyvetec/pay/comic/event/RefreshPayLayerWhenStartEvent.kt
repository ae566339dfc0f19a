package com.cyvetec.pay.comic.event

class RefreshPayLayerWhenStartEvent
