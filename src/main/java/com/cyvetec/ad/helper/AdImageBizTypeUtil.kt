/*
 * Builds a key from "kk-ad" followed by each given part, with each part preceded by an underscore.
 */
package com.cyvetec.ad.helper

import com.cyvetec.library.businessbase.util.Utility

object AdImageBizTypeUtil {

    @JvmStatic
    fun buildKey(vararg keys: String): String {
        return StringBuilder().apply {
            append("kk-ad")
            // Example: buildKey("feed", "cover") gives "kk-ad_feed_cover".
            for (i in 0 until Utility.size(keys)) {
                append('_').append(keys[i])
            }
        }.toString()
    }
}
