package com.cyvetec.pay.comic.event

import com.cyvetec.pay.tripartie.core.flow.H5PayResult

/**
 * h5页面充值后,给h5发送回调
 *
 */
class SendCallBackEvent(val callBackId: String?, val h5PayResult: H5PayResult)
