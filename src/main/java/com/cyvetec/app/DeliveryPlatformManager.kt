/*
 * Reports the delivery platform as enabled; the getter always returns true.
 */
package com.cyvetec.app

object DeliveryPlatformManager{
    @JvmStatic
    val isEnabled : Boolean
        get() {
            return true
        }
}
