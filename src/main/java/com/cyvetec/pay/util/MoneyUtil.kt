/*
 * Formats an integer amount in hundredths as a decimal string inside an optional prefix and
 * suffix, using the default locale.
 */
package com.cyvetec.pay.util

import java.util.Locale

class MoneyUtil {
    companion object {
        fun formatAmount(amount: Int, prefix: String? = null, suffix: String? = null): String {
            if (amount == 0) {
                return ""
            }

            val prefixStr = prefix ?: ""
            val suffixStr = suffix ?: ""
            // Exact multiples of 100 drop the decimals, so 1500 gives "15" and 1505 gives "15.05".
            // Zero returns an empty string with no prefix or suffix.
            return if (amount % 100 == 0) {
                prefixStr + String.format(Locale.getDefault(), "%.0f", amount / 100f) + suffixStr
            } else {
                prefixStr + String.format(Locale.getDefault(), "%.2f", amount.toDouble() / 100) + suffixStr
            }
        }
    }
}
