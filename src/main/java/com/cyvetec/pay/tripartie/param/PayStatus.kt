package com.cyvetec.pay.tripartie.param

/**
 * Where a membership payment stands; stored by its ordinal.
 */
enum class PayStatus {
    /**
     * Stored by ordinal, so a new status must go at the end; reordering would remap stored values.
     */
    NONE_PAY,
    START_PAY,
    END_PAY
}
