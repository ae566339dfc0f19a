package com.cyvetec.pay.comic.event

class H5RefreshPayPageEvent
