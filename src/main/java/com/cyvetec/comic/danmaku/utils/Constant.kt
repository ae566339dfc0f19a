/*
 * Shared constants: a fixed play page name and a fixed fallback text.
 */
package com.cyvetec.comic.danmaku.utils

interface Constant {
    companion object {
        fun getPlayPageName(): String {
            return "SvideoPlayPage"
        }

        val fallbackText: String
            get() {
                return "无法获取"
            }
    }
}
