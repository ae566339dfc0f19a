package com.cyvetec.community.ugc.soundvideo

/**
 * Tabs of the word-label category page of short videos, each with the value a navigation action
 * passes as its target id.
 */
enum class WordTabCategory(val tabValue: Int) {
    /**
     * 音频分类
     */
    AudioCategory(1)
}
