package com.cyvetec.pay.tracker

import com.cyvetec.library.net.model.BaseModel

/** Response of PayInterface.getPayTrackInfo; the server's pay tracking data. */
class PayTrackerInfo : BaseModel()
