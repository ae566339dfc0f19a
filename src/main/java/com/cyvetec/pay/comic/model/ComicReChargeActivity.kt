/*
 * Wraps one recharge activity tip text, with hand-written equality, hash and string forms based
 * only on that text.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

class ComicReChargeActivity(
    @SerializedName("comicbuy_charge_tips")
    val comicBuyTips: String? = null
) {
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            when (other) {
                is ComicReChargeActivity -> {
                    comicBuyTips == other.comicBuyTips
                }
                else -> {
                    false
                }
            }
        }
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for a null tip, so two instances with null tips hash
        // alike and also compare equal.
        return comicBuyTips.hashCode()
    }

    override fun toString(): String {
        return "ComicReChargeActivity(comicBuyTips=$comicBuyTips)"
    }

}
