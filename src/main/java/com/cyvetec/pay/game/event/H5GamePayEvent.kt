/*
 * Holds the two payment type codes, readable anywhere but settable only inside this companion.
 */
package com.cyvetec.pay.game.event

class H5GamePayEvent {
    companion object {
        var kkbPayType: Int = 1
            private set

        var rmbPayType: Int = 2
            private set
    }
}
