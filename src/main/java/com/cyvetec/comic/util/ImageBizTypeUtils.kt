/*
 * Joins "comic" and each key with underscores into one type string; a null key is appended as the
 * text null.
 */
package com.cyvetec.comic.util

import com.cyvetec.library.businessbase.util.Utility

object ImageBizTypeUtils {
    @JvmStatic
    fun buildImageBizType(vararg keys: String?): String {
        return StringBuilder().let {
            it.append("comic")
            for (i in 0 until Utility.size(keys)) {
                it.append('_').append(keys[i])
            }
            it.toString()
        }
    }
}
