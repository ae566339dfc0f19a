/*
 * Maps a numeric structure type to a Chinese label. Type 6 is split further by the anime and
 * connect flags, and any unmatched or null type yields 无.
 */
package com.cyvetec.community.consume.feed.model

object PostUtils {
    /**
     * 结构类型：用于描述结构属性
     */
    fun describeStructure(
        structureType: Int?,
        rxScene: Boolean,
        aiScene: Boolean?,
        connectScene: Int,
        animeScene: Int
    ): String {
        var result = "无"
        return when (structureType) {
            0 -> "长文"
            7 -> "图集"
            6 -> {
                // The anime flag is checked first: animeScene 1 with connectScene 1 gives 视频漫剧集,
                // while animeScene 0 with connectScene 1 gives 合成视频.
                if (animeScene == 1) "视频漫剧集" else {
                    if (connectScene == 1) "合成视频" else "结构化视频"
                }
            }
            8 -> "长图"
            5 -> "配音"
            11 -> "对话小说"
            else -> result
        }
    }
}
