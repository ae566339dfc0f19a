/*
 * Turns an amount in fen into display text, with an optional prefix and suffix around the number.
 */
package com.cyvetec.comic.lib.message.util

import java.util.Locale

class MoneyUtil {

    companion object {

        /**
         * 格式化金额
         *
         * @param money 单位：分
         */
        fun formatPrice(money: Int, prefix: String? = null, suffix: String? = null): String {
            if (money == 0) return ""
            val prefixStr = prefix ?: ""
            val suffixStr = suffix ?: ""
            // Whole yuan drop the decimals, so 1200 gives "12" and 1250 gives "12.50". Zero gives
            // an empty string, not "0".
            return if (money % 100 == 0) {
                "$prefixStr${String.format(Locale.getDefault(), "%.0f", money / 100f)}$suffixStr"
            } else "$prefixStr${String.format(Locale.getDefault(), "%.2f", money.toDouble() / 100)}$suffixStr"
        }
    }
}
