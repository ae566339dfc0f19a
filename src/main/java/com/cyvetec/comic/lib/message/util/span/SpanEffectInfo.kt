/*
 * Says where an effect applies: a split character, an index range or a regex.
 */
package com.cyvetec.comic.lib.message.util.span

data class SpanEffectInfo(val splitStr: Char? = null, val startIndex: Int = -1, val endIndex: Int = -1, val pattern: String? = null) {
    companion object {}
}
