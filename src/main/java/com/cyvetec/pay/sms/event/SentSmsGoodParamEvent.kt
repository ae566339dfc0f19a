/*
 * Event that carries a SmsPayParam, read back through getSmsPayParam.
 */
package com.cyvetec.pay.sms.event

import com.cyvetec.pay.tripartie.param.SmsPayParam

class SentSmsGoodParamEvent(private val smsPayParam: SmsPayParam) {
    fun getSmsPayParam() = smsPayParam
}
