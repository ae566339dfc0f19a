/*
 * Replaces null or empty text with a fixed placeholder, so tracking values are never blank.
 */
package com.cyvetec.pay.util

import android.text.TextUtils

class PayTrackUtil {
    companion object {


        @JvmStatic
        fun textOrDefault(text: String?): String {
            return if (!TextUtils.isEmpty(text)) {
                text!!
            } else {
                "无"
            }
        }
    }
}
