package com.cyvetec.pay.kkb.wallet.record.record.event

/**
 * Carries no fields; posting it alone signals the record info changed.
 */
class RechargeRecordInfoChangeEvent
