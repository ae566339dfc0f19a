package com.cyvetec.pay.kkb.wallet.view

/**
 * Carries no fields; receiving it alone means the tip should go.
 */
class RemoveTipEvent
