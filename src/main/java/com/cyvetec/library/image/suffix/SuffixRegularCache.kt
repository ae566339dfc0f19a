/*
 * Memoizes a Pattern's full-match result for each input string in a concurrent map, so each
 * distinct value is matched once.
 */
package com.cyvetec.library.image.suffix

import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

/**
 * 后缀正则缓存
 */
internal class SuffixRegularCache(private val pattern: Pattern) {
    private val matchCache = ConcurrentHashMap<String, Boolean>()

    fun matches(value: String) = matchCache[value] ?: pattern.matcher(value).matches().also {
        matchCache[value] = it
    }
}
