/*
 * Holds one integer value, starting at 2, writable only inside the object.
 */
package com.cyvetec.comic.business.reward

object RewardConstants {
    var value: Int = 2
        private set
    private val FLAG_ONE: Int = 1
    private val FLAG_THREE: Int = 3
}
