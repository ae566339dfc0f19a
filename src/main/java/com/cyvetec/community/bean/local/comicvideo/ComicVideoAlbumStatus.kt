/*
 * Maps integer album status codes to named states, each with a description and a display prefix.
 */
package com.cyvetec.community.bean.local.comicvideo

enum class ComicVideoAlbumStatus(val status: Int, val desc: String, val showText: String) {
    Unkown(0, "未知状态", "更新至第"),
    Coming(1, "即将上线", "更新至第"),
    Normal(2, "正常", "更新至第"),
    End(3, "完结", "共"),
    Stop(4, "停更", "更新至第");

    companion object {
        /**
         * This is a linear scan over the values, and any code that matches no entry, such as 9,
         * falls back to Unkown.
         */
        fun enumOf(status: Int): ComicVideoAlbumStatus {
            values().forEach { if (it.status == status) return it }
            return Unkown
        }
    }
}
